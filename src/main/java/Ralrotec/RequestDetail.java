/*
 * Maps one entry of a Request's rds list to and from JSON through Gson, which fills the fields by
 * reflection. All fields are public, so the getters and setters are only one way in; pid has
 * neither and is reached directly.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestDetail {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("n")
    @Expose
    public String n;
    @SerializedName("p")
    @Expose
    public String p;
    @SerializedName("pid")
    @Expose
    public String pid;
    @SerializedName("pname")
    @Expose
    public String pname;
    @SerializedName("ptid")
    @Expose
    public String ptid;
    @SerializedName("ptname")
    @Expose
    public String ptname;
    @SerializedName("rid")
    @Expose
    public String rid;
    @SerializedName("u")
    @Expose
    public String u;
    /**
     * confirm arrives as a String rather than a boolean, so callers of getConfirm must compare
     * whatever the server sends as text.
     */
    @SerializedName("confirm")
    @Expose
    public String confirm;
    @SerializedName("pf")
    @Expose
    public String pf;

    public String getConfirm() {
        return confirm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public void setPtname(String ptname) {
        this.ptname = ptname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }
}
