/*
 * Declares the single form-posted rules call, resolved against the user-panel base URL.
 */
package CalneVo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RguestApi2 {
    @FormUrlEncoded
    @POST("Admin/RulesApp")
    Call<String> rulesapp(@Field("id") String id);
}
