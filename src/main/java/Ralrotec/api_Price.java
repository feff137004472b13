/*
 * Receives one price entry parsed by Gson: the fields are private, set only through reflection and
 * then read through getters. Several Java names differ from their JSON keys, such as price into
 * PriceFinal and explain into Ex, so the @SerializedName string, not the field name, decides the
 * mapping.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class api_Price {
    @SerializedName("explain")
    @Expose
    private String Ex;
    @SerializedName("img")
    @Expose
    private String Img;
    @SerializedName("pid")
    @Expose
    private String Pid;
    @SerializedName("pos")
    @Expose
    private String Pos;
    @SerializedName("price")
    @Expose
    private String PriceFinal;
    @SerializedName("ptid")
    @Expose
    private String Ptid;
    @SerializedName("title")
    @Expose
    private String Title;
    @SerializedName("titlept")
    @Expose
    private String TitlePt;
    @SerializedName("unit")
    @Expose
    private String Unit;
    /**
     * WeightFrom and WeightTo stay Strings, so code checking a weight against this range must
     * parse them first; comparing them as text would put "10" before "9".
     */
    @SerializedName("weightfrom")
    @Expose
    private String WeightFrom;
    @SerializedName("weightto")
    @Expose
    private String WeightTo;

    public String getEx() {
        return Ex;
    }
    public String getImg() {
        return Img;
    }
    public String getPid() {
        return Pid;
    }
    public String getPos() {
        return Pos;
    }
    public String getPriceFinal() {
        return PriceFinal;
    }
    public String getPtid() {
        return Ptid;
    }
    public String getTitle() {
        return Title;
    }
    public String getTitlePt() {
        return TitlePt;
    }
    public String getUnit() {
        return Unit;
    }
    public String getWeightFrom() {
        return WeightFrom;
    }
    public String getWeightTo() {
        return WeightTo;
    }

}
