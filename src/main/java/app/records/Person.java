/*
 * Holds a person's title, first and last names, suffix and nickname, with getters only, so code
 * outside the package cannot change them after construction.
 */
package app.records;

public class Person
{
    String title;
    String nickname;
    String last;
    String suffix;
    String first;

    /**
     * Every argument is a String and positional, so the order must match the parameter list
     * exactly; a swapped pair compiles without error.
     */
    public Person(String titleShort, String identifier, String title, String first, String zone, String codeNumber, String last, String extra, String suffix, String nickname)
    {
        this.title = title;
        this.first = first;
        this.last = last;
        this.suffix = suffix;
        this.nickname = nickname;

    }

    public String getNickname()
    {
        return nickname;
    }

    public String getLast()
    {
        return last;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public String getTitle()
    {
        return title;
    }

    public String getFirst()
    {
        return first;
    }


}
