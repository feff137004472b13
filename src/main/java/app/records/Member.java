package app.records;

import android.graphics.Bitmap;

/**
 * No constructor is declared, so id starts at 0 and the names and address start null.
 */
public class Member
{
    int id;
    String name;
    String family;
    String mobile;
    /**
     * The picture given to setImage is not kept: this class has no Bitmap field.
     */
    String address;

    public String getAddress()
    {
        return address;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setImage(Bitmap b)
    {
        ;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getFamily()
    {
        return family;
    }

    public void setFamily(String family)
    {
        this.family = family;
    }

    public int getId()
    {
        return id;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setPassword(String password)
    {
        ;
    }
}
