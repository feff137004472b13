package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.a.a;

public class api_bank {
    @SerializedName("bid")
    @Expose
    @a private String bid;
    @SerializedName("bn")
    @Expose
    @a private String bn;
    @SerializedName("def")
    @Expose
    @a private String def;
    @SerializedName("fl")
    @Expose
    @a private String fl;
    /**
     * id has no getter, so outside this class only Gson sees it. Gson still reads and writes the
     * "id" key.
     */
    @SerializedName("id")
    @Expose
    @a private String id;
    @SerializedName("n")
    @Expose
    @a private String n;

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
