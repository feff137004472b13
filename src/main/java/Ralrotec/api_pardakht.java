package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.a.a;

/**
 * Read-only model filled by Gson. fb has no getter, so only classes in this package can reach it,
 * through the package-private field.
 */
public class api_pardakht {

    @SerializedName("eb")
    @Expose
    @a String eb;
    @SerializedName("elf")
    @Expose
    @a String elf;
    @SerializedName("en")
    @Expose
    @a String en;
    @SerializedName("fb")
    @Expose
    @a String fb;
    @SerializedName("fn")
    @Expose
    @a String fn;
    @SerializedName("p")
    @Expose
    @a String p;
    @SerializedName("pd")
    @Expose
    @a String pd;
    @SerializedName("pt")
    @Expose
    @a String pt;
    @SerializedName("r")
    @Expose
    @a String r;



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
