/*
 * Holds a device's int serial plus a name and tag, created empty and set field by field or given
 * all three at construction.
 */
package app.records;

public class Device
{
    String tag;
    String name;
    int serial;

    public Device()
    {
    }

    /**
     * Arguments come in serial, name, tag order, which differs from the field declaration order.
     */
    public Device(int serial, String name, String tag)
    {
        this.serial = serial;
        this.name = name;
        this.tag = tag;
    }

    public int getSerial()
    {
        return serial;
    }

    public void setSerial(int serial)
    {
        this.serial = serial;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }
}
