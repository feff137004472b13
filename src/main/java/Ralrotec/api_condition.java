package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.a.a;

import java.util.Comparator;

/**
 * Fields are package-private, so code in Ralrotec can read cn and did directly even though
 * neither has a getter.
 */
public class api_condition {

    // descending order of priority
    public static Comparator<api_condition> PRIORITY_ORDER = new Comparator<api_condition>() {
        @Override
        public int compare(api_condition itemPri_01, api_condition itemPri_02) {
            long rankA = itemPri_01.getPriority();
            long rankB = itemPri_02.getPriority();
            // Comparing B with A puts higher priority first. With 5 and 2 this gives a negative
            // number, so 5 sorts ahead, and equal priorities give 0.
            return Long.compare(rankB, rankA);
        }
    };
    /**
     * It has no SerializedName or Expose, so a Gson that skips unexposed fields never fills it. It
     * stays 0 until setPriority is called.
     */
    long priority;
    @SerializedName("apd")
    @Expose
    @a String apd;
    @SerializedName("apt")
    @Expose
    @a String apt;
    @SerializedName("cid")
    @Expose
    @a String cid;
    @SerializedName("cn")
    @Expose
    @a String cn;
    @SerializedName("cr")
    @Expose
    @a String cr;
    @SerializedName("dm")
    @Expose
    @a String dm;
    @SerializedName("did")
    @Expose
    @a String did;
    @SerializedName("dn")
    @Expose
    @a String dn;
    @SerializedName("e")
    @Expose
    @a String e;
    @SerializedName("id")
    @Expose
    @a String id;
    @SerializedName("pa")
    @Expose
    @a String pa;
    @SerializedName("pd")
    @Expose
    @a String pd;
    @SerializedName("pm")
    @Expose
    @a String pm;
    @SerializedName("pn")
    @Expose
    @a String pn;
    @SerializedName("ppd")
    @Expose
    @a String ppd;
    @SerializedName("ppt")
    @Expose
    @a String ppt;
    @SerializedName("pt")
    @Expose
    @a String pt;
    @SerializedName("dpt")
    @Expose
    @a String dpt;
    @SerializedName("dpd")
    @Expose
    @a String dpd;
    @SerializedName("ex")
    @Expose
    @a String ex;
    @SerializedName("tc")
    @Expose
    @a String tc;

    public String getApd() {
        return apd;
    }

    /**
     * Call this on every item before sorting with PRIORITY_ORDER, or unset items all compare as 0.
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
