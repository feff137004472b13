/*
 * Mutable profile of one entry: an int index and count, plus strings for name, code, status,
 * address, phone, fax, email, website, region, district, town, street and postal. It is built
 * empty and filled with setters, or given everything through the fifteen-argument constructor, and
 * getters hand back fields unchanged.
 */
package app.records;

public class Profile
{
    String address;
    String district;
    String code;
    String fax;
    String postal;
    String phone;
    int index;
    String name;
    String email;
    String status;
    int count;
    String region;
    String town;
    String street;
    String website;

    /**
     * Leaves index and count at 0 and every string null.
     */
    public Profile()
    {
    }

    /**
     * All fifteen arguments are positional and thirteen are strings, so a swapped pair such as
     * phone and fax compiles and stores each in the other field; the order is index, name, code,
     * count, address, phone, email, website, status, fax, region, district, town, street, postal.
     */
    public Profile(int index, String name, String code, int count, String address, String phone, String email, String website, String status, String fax, String region, String district, String town, String street, String postal)
    {
        this.index = index;
        this.name = name;
        this.code = code;
        this.count = count;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.website = website;
        this.status = status;
        this.fax = fax;
        this.region = region;
        this.district = district;
        this.town = town;
        this.street = street;
        this.postal = postal;

    }


    public String getStatus()
    {
        return status;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Index and postal have getters but no setters, so after construction only code in this
     * package can change them.
     */
    public int getIndex()
    {
        return index;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getAddress()
    {
        return address;
    }

    public void setStreet(String street)
    {
        this.street = street;
    }

    public String getStreet()
    {
        return street;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getEmail()
    {
        return email;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public int getCount()
    {
        return this.count;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public String getWebsite()
    {
        return this.website;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getRegion()
    {
        return region;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public String getPhone()
    {
        return this.phone;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public String getPostal()
    {
        return postal;
    }

    public void setTown(String town)
    {
        this.town = town;
    }

    public String getDistrict()
    {
        return district;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getFax()
    {
        return fax;
    }

    public String getTown()
    {
        return town;
    }

    public String getCode()
    {
        return this.code;
    }

}
