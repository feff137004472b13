/*
 * Gson-mapped record with the same keys as api_user minus p; its fields are private with no
 * accessors, so only reflection-based code such as Gson can read or set them.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class tblApi_mostary {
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
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("ln")
    @Expose
    private String ln;
    @SerializedName("m")
    @Expose
    private String m;
    @SerializedName("t")
    @Expose
    private String t;
}
