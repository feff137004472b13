package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.a.a;

import java.util.List;

/**
 * Fields are public and written directly. Each JSON key is fixed by its SerializedName, so
 * renaming a field keeps the wire format, but changing the string does not.
 */
public class Request {

    /**
     * The keys match api_condition's, except that this class lacks cr and did.
     */
    @SerializedName("rds")
    @Expose
    @a
    public List<RequestDetail> rds;
    @SerializedName("apd")
    @Expose
    @a
    public String apd;
    @SerializedName("apt")
    @Expose
    @a
    public String apt;
    @SerializedName("cid")
    @Expose
    @a
    public String cid;
    @SerializedName("cn")
    @Expose
    @a
    public String cn;
    @SerializedName("dm")
    @Expose
    @a
    public String dm;
    @SerializedName("dn")
    @Expose
    @a
    public String dn;
    @SerializedName("e")
    @Expose
    @a
    public String e;
    @SerializedName("ex")
    @Expose
    @a
    public String ex;
    @SerializedName("id")
    @Expose
    @a
    public String id;
    @SerializedName("pa")
    @Expose
    @a
    public String pa;
    @SerializedName("pd")
    @Expose
    @a
    public String pd;
    @SerializedName("pm")
    @Expose
    @a
    public String pm;
    @SerializedName("pn")
    @Expose
    @a
    public String pn;
    @SerializedName("ppd")
    @Expose
    @a
    public String ppd;
    @SerializedName("ppt")
    @Expose
    @a
    public String ppt;
    @SerializedName("pt")
    @Expose
    @a
    public String pt;
    @SerializedName("dpt")
    @Expose
    @a
    public String dpt;
    @SerializedName("dpd")
    @Expose
    @a
    public String dpd;
    @SerializedName("tc")
    @Expose
    @a
    public String tc;

}
