/*
 * Carries one condition record parsed by Gson plus a local priority used to rank records. priority
 * has no @SerializedName or @Expose, so it is set after parsing via setPriority and then read by
 * PRIORITY_ORDER when a list is sorted. Its JSON keys largely mirror Request's, adding cr and did.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Fields are package-private, so code in Ralrotec can read cn and did directly even though
 * neither has a getter.
 */
public class api_condition {

    // descending order of priority
    public static Comparator<api_condition> PRIORITY_ORDER = new Comparator<api_condition>() {
        @Override
        public int compare(api_condition first, api_condition second) {
            // Long.compare is used rather than subtracting, since Long.MAX_VALUE minus -1
            // overflows to a negative value and would flip the order.
            long rankA = first.getPriority();
            long rankB = second.getPriority();
            // Comparing B with A puts higher priority first. With 5 and 2 this gives a negative
            // number, so 5 sorts ahead, and equal priorities give 0.
            return Long.compare(rankB, rankA);
        }
    };
    /**
     * Starts at 0 until setPriority is called, so an unranked condition sorts after any positive
     * priority and ahead of any negative one. With Gson built to exclude unexposed fields this is
     * neither read from nor written to JSON; otherwise Gson binds it to a key named priority.
     */
    long priority;
    @SerializedName("apd")
    @Expose
    String apd;
    @SerializedName("apt")
    @Expose
    String apt;
    @SerializedName("cid")
    @Expose
    String cid;
    @SerializedName("cn")
    @Expose
    String cn;
    @SerializedName("cr")
    @Expose
    String cr;
    @SerializedName("dm")
    @Expose
    String dm;
    @SerializedName("did")
    @Expose
    String did;
    @SerializedName("dn")
    @Expose
    String dn;
    @SerializedName("e")
    @Expose
    String e;
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("pa")
    @Expose
    String pa;
    @SerializedName("pd")
    @Expose
    String pd;
    @SerializedName("pm")
    @Expose
    String pm;
    @SerializedName("pn")
    @Expose
    String pn;
    @SerializedName("ppd")
    @Expose
    String ppd;
    @SerializedName("ppt")
    @Expose
    String ppt;
    @SerializedName("pt")
    @Expose
    String pt;
    @SerializedName("dpt")
    @Expose
    String dpt;
    @SerializedName("dpd")
    @Expose
    String dpd;
    @SerializedName("ex")
    @Expose
    String ex;
    @SerializedName("tc")
    @Expose
    String tc;

    public String getApd() {
        return apd;
    }

    /**
     * Must be called before sorting with PRIORITY_ORDER for the order to reflect anything but the
     * default 0.
     */
    public void setPriority(long priority) {
        this.priority= priority;
    }

    public String getApt() {
        return apt;
    }

    public String getCid() {
        return cid;
    }

    public String getCr() {
        return cr;
    }

    public String getDm() {
        return dm;
    }

    public String getDn() {
        return dn;
    }

    public String getE() {
        return e;
    }

    public String getId() {
        return id;
    }

    public String getPa() {
        return pa;
    }

    public String getPd() {
        return pd;
    }

    public String getPm() {
        return pm;
    }

    public String getPn() {
        return pn;
    }

    public String getPpd() {
        return ppd;
    }

    public String getPpt() {
        return ppt;
    }

    public String getPt() {
        return pt;
    }
    public long getPriority() {
        return priority;
    }

    public String getTc() {
        return tc;
    }
}
