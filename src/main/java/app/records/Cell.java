/*
 * Plain mutable holder of string fields (caption, label, hint, tooltip, color, icon), int fields
 * (width, height, depth, row id) and a long creation time; only the implicit default constructor
 * exists, so every value arrives through a setter.
 */
package app.records;

public class Cell
{
    /**
     * Strings start null and numbers start 0; no getter or setter checks or converts a value, so
     * nulls and negative sizes pass through unchanged.
     */
    String tooltip;
    int depth;
    String caption;
    int height;
    String hint;
    String color;
    int rowId;
    int width;
    /**
     * A long, unlike the other numbers, so it can hold values beyond the int range of
     * 2,147,483,647.
     */
    long createdAt;
    String label;
    String icon;

    public String getColor()
    {
        return color;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public int getWidth()
    {
        return width;
    }

    public void setRowId(int rowId)
    {
        this.rowId = rowId;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getCaption()
    {
        return caption;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getTooltip()
    {
        return tooltip;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public int getRowId()
    {
        return rowId;
    }

    public String getLabel()
    {
        return label;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public String getHint()
    {
        return hint;
    }

    public int getHeight()
    {
        return height;
    }

}
