/*
 * Mutable record of one movement entry: int ordinal, rank, quantity, total and version, a long
 * timestamp, and string label, unit, note, memo, source and destination. It is filled either
 * through the long constructor or field by field with setters, and getters return the stored
 * values unchanged.
 */
package app.records;

public class Movement
{
    /**
     * Every number but the timestamp is an int, so a quantity or total above 2,147,483,647 wraps
     * around to a negative value.
     */
    long timestamp;
    int total;
    String source;
    String unit;
    String memo;
    int version;
    String label;
    int quantity;
    String note;

    int rank;
    String destination;
    int ordinal;

    /**
     * Leaves every number at 0 and every string null, so getters return those until setters run.
     */
    public Movement()
    {
    }

    /**
     * Arguments are positional and many share a type, so swapping two int or two String arguments
     * still compiles and quietly stores each value in the other field; check each call against the
     * parameter list.
     */
    public Movement(int index, int ordinal, int rank, String label, int quantity, String unit, String note, int total, long timestamp, String memo, int version, String source, String destination)
    {
        this.ordinal = ordinal;
        this.rank = rank;
        this.label = label;
        this.quantity = quantity;
        this.unit = unit;
        this.note = note;
        this.total = total;
        this.timestamp = timestamp;
        this.memo = memo;
        this.version = version;
        this.source = source;
        this.destination = destination;
    }

    public int getOrdinal()
    {
        return this.ordinal;
    }

    public void setOrdinal(int ordinal)
    {
        this.ordinal = ordinal;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public int getQuantity()
    {
        return this.quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public int getRank()
    {
        return this.rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getMemo()
    {
        return memo;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public int getTotal()
    {
        return total;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public String getUnit()
    {
        return this.unit;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getSource()
    {
        return source;
    }

    public String getDestination()
    {
        return destination;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public String getNote()
    {
        return this.note;
    }

    public int getVersion()
    {
        return version;
    }

}
