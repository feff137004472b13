package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.a.a;

/**
 * Fields are private with no accessors, so only reflection such as Gson's can fill or read them.
 */
public class tblApi_mostary {
    @SerializedName("a")
    @Expose
    @a private String a;
    @SerializedName("bd")
    @Expose
    @a private String bd;
    @SerializedName("c")
    @Expose
    @a private String c;
    @SerializedName("fn")
    @Expose
    @a private String fn;
    @SerializedName("g")
    @Expose
    @a private String g;
    @SerializedName("id")
    @Expose
    @a private String id;
    @SerializedName("ln")
    @Expose
    @a private String ln;
    @SerializedName("m")
    @Expose
    @a private String m;
    @SerializedName("t")
    @Expose
    @a private String t;
}
