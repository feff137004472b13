/*
 * Groups a country, city and province with a list of Person entries; city and province can be
 * changed later, while country and the list are fixed at construction.
 */
package app.records;

import java.util.List;

public class Order
{
    private List<Person> items;
    private String country;
    private String city;
    private String province;


    public Order(String country, String city, String province, List<Person> items)
    {
        this.country = country;
        this.city = city;
        this.province = province;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show through getItems.
        this.items = items;

    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }


    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }


    public List<Person> getItems()
    {
        return items;
    }

    public String getCountry()
    {
        return country;
    }
}
