/*
 * Mutable holder for a batch's sequence number, status code, title and code, built empty and
 * filled by setters or set all at once through the four-argument constructor.
 */
package app.records;

public class Batch
{
    int sequence;
    int status;
    String title;
    String code;

    /**
     * Leaves sequence and status at 0 and title and code null until setters run.
     */
    public Batch()
    {
    }

    public Batch(int sequence, int status, String title, String code)
    {
        this.sequence = sequence;
        this.status = status;
        this.title = title;
        this.code = code;
    }


    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getTitle()
    {
        return title;
    }

    public String getCode()
    {
        return code;
    }
}
