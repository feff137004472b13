/*
 * Holds one request as a Gson-mapped record: each public field is bound to its JSON key by
 * @SerializedName, and rds nests the list of RequestDetail items. Its keys match most of
 * api_condition's, though that class also carries cr and did and keeps its fields package-private.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Request {

    /**
     * Gson leaves a field untouched when its key is missing, so rds stays null rather than empty
     * in that case and a loop over it needs a null check.
     */
    @SerializedName("rds")
    @Expose
    public List<RequestDetail> rds;
    @SerializedName("apd")
    @Expose
    public String apd;
    @SerializedName("apt")
    @Expose
    public String apt;
    @SerializedName("cid")
    @Expose
    public String cid;
    @SerializedName("cn")
    @Expose
    public String cn;
    @SerializedName("dm")
    @Expose
    public String dm;
    @SerializedName("dn")
    @Expose
    public String dn;
    @SerializedName("e")
    @Expose
    public String e;
    @SerializedName("ex")
    @Expose
    public String ex;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("pa")
    @Expose
    public String pa;
    @SerializedName("pd")
    @Expose
    public String pd;
    @SerializedName("pm")
    @Expose
    public String pm;
    @SerializedName("pn")
    @Expose
    public String pn;
    @SerializedName("ppd")
    @Expose
    public String ppd;
    @SerializedName("ppt")
    @Expose
    public String ppt;
    @SerializedName("pt")
    @Expose
    public String pt;
    @SerializedName("dpt")
    @Expose
    public String dpt;
    @SerializedName("dpd")
    @Expose
    public String dpd;
    @SerializedName("tc")
    @Expose
    public String tc;

}
