/*
 * Holds six strings that Gson maps to the short JSON keys given in each SerializedName; there are
 * no setters, so code outside this package only reads them.
 */
package app.records;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transfer
{
    @Expose
    @SerializedName("pt")
    String type;

    @Expose
    @SerializedName("pd")
    String description;

    @Expose
    @SerializedName("m")
    String mode;

    @Expose
    @SerializedName("rid")
    String requestId;

    /**
     * Created and dueDate stay raw strings with no date parsing here, so callers must parse and
     * validate them themselves.
     */
    @Expose
    @SerializedName("cr")
    String created;

    @Expose
    @SerializedName("dn")
    String dueDate;

    public String getCreated()
    {
        return created;
    }

    public String getDueDate()
    {
        return dueDate;
    }

    public String getMode()
    {
        return mode;
    }

    public String getDescription()
    {
        return description;
    }

    public String getType()
    {
        return type;
    }

    public String getRequestId()
    {
        return requestId;
    }
}
