/*
 * Gson model for a record with nine string keys, readable through getters or, since the fields are
 * package-private, directly from other Ralrotec classes.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class api_pardakht {

    @SerializedName("eb")
    @Expose
    String eb;
    @SerializedName("elf")
    @Expose
    String elf;
    @SerializedName("en")
    @Expose
    String en;
    /**
     * fb has no getter, so package-private access is the only way other classes in Ralrotec can
     * read it.
     */
    @SerializedName("fb")
    @Expose
    String fb;
    @SerializedName("fn")
    @Expose
    String fn;
    @SerializedName("p")
    @Expose
    String p;
    @SerializedName("pd")
    @Expose
    String pd;
    @SerializedName("pt")
    @Expose
    String pt;
    @SerializedName("r")
    @Expose
    String r;



    public String getEb() {
        return eb;
    }

    public String getElf() {
        return elf;
    }

    public String getEn () {
        return en;
    }


    public String getFn() {
        return fn;
    }

    public String getP() {
        return p;
    }

    public String getPd() {
        return pd;
    }

    public String getPt () {
        return pt;
    }

    public String getR() {
        return r;
    }
}
