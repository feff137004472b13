/*
 * Holds a contact's name, phone and email as plain strings with matching getters and setters; no
 * value is checked, and all three start null.
 */
package app.records;

public class Contact
{
    String name;
    String phone;
    String email;

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }
}
