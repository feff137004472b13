/*
 * Read-only Gson model for a bank entry, filled by reflection and read through getters.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class api_bank {
    @SerializedName("bid")
    @Expose
    private String bid;
    @SerializedName("bn")
    @Expose
    private String bn;
    @SerializedName("def")
    @Expose
    private String def;
    @SerializedName("fl")
    @Expose
    private String fl;
    /**
     * id is private with no getter, so code outside this class cannot read it, though Gson still
     * parses and serializes it.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("n")
    @Expose
    private String n;

    public String getBid() {
        return bid;
    }

    public String getBn() {
        return bn;
    }

    public String getDef() {
        return def;
    }

    public String getFl() {
        return fl;
    }

    public String getN() {
        return n;
    }

}
