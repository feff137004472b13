/*
 * Receives one price type from JSON via Gson and exposes it read-only through getters; it shares
 * the img, pos, ptid and title keys with api_Price.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class api_PriceType {

    @SerializedName("img")
    @Expose
    private String Img;
    @SerializedName("pos")
    @Expose
    private String Pos;
    @SerializedName("ptid")
    @Expose
    private String Ptid;
    @SerializedName("title")
    @Expose
    private String Title;

    public String getImg() {
        return Img;
    }

    public String getPos() {
        return Pos;
    }

    public String getPtid() {
        return Ptid;
    }

    public String getTitle() {
        return Title;
    }

}
