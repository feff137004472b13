package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.a.a;

/**
 * Fields are public and also have accessors. pid has none and confirm has only a getter, so both
 * are set directly or by Gson.
 */
public class RequestDetail {

    @SerializedName("id")
    @Expose
    @a
    public String id;
    @SerializedName("n")
    @Expose
    @a
    public String n;
    @SerializedName("p")
    @Expose
    @a
    public String p;
    @SerializedName("pid")
    @Expose
    @a
    public String pid;
    @SerializedName("pname")
    @Expose
    @a
    public String pname;
    @SerializedName("ptid")
    @Expose
    @a
    public String ptid;
    @SerializedName("ptname")
    @Expose
    @a
    public String ptname;
    @SerializedName("rid")
    @Expose
    @a
    public String rid;
    @SerializedName("u")
    @Expose
    @a
    public String u;
    @SerializedName("confirm")
    @Expose
    @a
    public String confirm;
    @SerializedName("pf")
    @Expose
    @a
    public String pf;

    /**
     * Returns null when the JSON had no "confirm" key, since Gson leaves absent fields unset.
     */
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
