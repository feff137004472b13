/*
 * Holds the four decoded fields of one price type. The constructor sets pos, but pos has no
 * getter, so outside this package only ptid, title and img can be read.
 */
package records;

/**
 * One price type as shown in the PriceType grid, with every field already decoded.
 */
public class PriceTypeRecord
{
    String ptid;
    String title;
    String pos;
    String img;

    public PriceTypeRecord(String ptid, String title, String pos, String img)
    {
        this.ptid = ptid;
        this.title = title;
        this.pos = pos;
        this.img = img;
    }

    public String getPtid()
    {
        return ptid;
    }

    public String getTitle()
    {
        return title;
    }

    public String getImg()
    {
        return img;
    }
}
