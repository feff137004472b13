/*
 * Pairs an int index with a string; with no setters, code outside the package can set them only
 * through the constructor.
 */
package app.records;

public class Labeled
{
    int index;
    String text;

    public Labeled()
    {
    }

    public Labeled(int index, String text)
    {
        this.index = index;
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public int getIndex()
    {
        return index;
    }
}
