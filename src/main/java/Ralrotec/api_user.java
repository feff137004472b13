/*
 * Models a user record that Gson parses and that code can also fill in through the setters before
 * serializing it back out. Each of its ten private fields has a getter and setter pair, and its
 * keys repeat tblApi_mostary's with p added.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class api_user {
    @SerializedName("a")
    @Expose
    private String a;
    @SerializedName("bd")
    @Expose
    private String bd;
    @SerializedName("c")
    @Expose
    private String c;
    @SerializedName("fn")
    @Expose
    private String fn;
    @SerializedName("g")
    @Expose
    private String g;
    /**
     * id is a String, so compare ids with equals rather than ==, which checks object identity.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ln")
    @Expose
    private String ln;
    @SerializedName("m")
    @Expose
    private String m;
    /**
     * p is the only key here that tblApi_mostary lacks, so JSON parsed into that class leaves this
     * value out.
     */
    @SerializedName("p")
    @Expose
    private String p;
    @SerializedName("t")
    @Expose
    private String t;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

}
