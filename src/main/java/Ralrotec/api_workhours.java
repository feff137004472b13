/*
 * Wraps the single JSON key wh, parsed by Gson and read through getWh.
 */
package Ralrotec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class api_workhours {
    @SerializedName("wh")
    @Expose
    private String wh;

    public String getWh() {
        return wh;
    }
}
