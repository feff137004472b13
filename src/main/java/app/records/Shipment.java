/*
 * Holds an int rank, level and slot, a long timestamp and a string label, filled either through
 * setters on an empty instance or all at once through the constructor.
 */
package app.records;

public class Shipment
{
    int rank;
    int level;
    int slot;
    long timestamp;
    String label;

    public Shipment()
    {
    }

    /**
     * Rank, level and slot share the int type and sit side by side, so passing them in the wrong
     * order compiles and stores each value in another field.
     */
    public Shipment(int index, int rank, int level, int slot, long timestamp, String label)
    {
        this.rank = rank;
        this.level = level;
        this.slot = slot;
        this.timestamp = timestamp;
        this.label = label;

    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public int getRank()
    {
        return rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setSlot(int slot)
    {
        this.slot = slot;
    }

    public String getLabel()
    {
        return label;
    }

    public int getSlot()
    {
        return slot;
    }

}
