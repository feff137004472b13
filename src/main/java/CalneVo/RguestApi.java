/*
 * Declares the client-service endpoints as Retrofit calls, built by ClientApi on the shared
 * ClientRetrofit client. Most methods post form fields whose keys equal the parameter names; one
 * posts a JSON object instead. Each returned Call does nothing until execute or enqueue runs it,
 * and may run only once. Paths carry no leading slash, so they are appended to the base URL's
 * path. Replies typed String arrive as raw body text through the scalars converter, while Object
 * and list replies are parsed by lenient Gson.
 */
package CalneVo;

import Ralrotec.api_condition;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RguestApi {
    /**
     * Form-encoded calls send every non-null argument as a URL-encoded key=value pair; Retrofit
     * drops a field whose argument is null, so passing null leaves that key out of the body rather
     * than sending an empty value.
     */
    @FormUrlEncoded
    @POST("srchcustomer")
    Call<String> srchcustomer(@Field("fn")String fn,
                              @Field("ln")String ln,
                              @Field("bd")String bd,
                              @Field("m")String m);

    @FormUrlEncoded
    @POST("rstcustomer")
    Call<String> rstcustomer(@Field("t")String t,
                             @Field("p")String p);

    @FormUrlEncoded
    @POST("fndcustomer")
    Call<String> fndcustomer(@Field("m")String m,
                             @Field("p")String p);

    @FormUrlEncoded
    @POST("addcustomer")
    Call<String> addcustomer(@Field("fn")String fn,
                             @Field("ln")String ln,
                             @Field("bd")String bd,
                             @Field("m")String m,
                             @Field("t")String t,
                             @Field("a")String a,
                             @Field("c")String c,
                             @Field("p")String p);

    @FormUrlEncoded
    @POST("updcustomerpwd")
    Call<String> updcustomerpwd(@Field("id")String id,
                                @Field("p")String p,
                                @Field("pwd")String pwd);

    @FormUrlEncoded
    @POST("updcustomerpic")
    Call<String> updcustomerpic(@Field("id")String id,
                                @Field("pic")String pic);

    @POST("workhours")
    Call<Object> getWorkHours();

    @POST("prices")
    Call<Object> getPrices();

    @POST("pricetypes2")
    Call<Object> getPriceTypes2();

    /**
     * Object replies come back from Gson as plain structures: JSON objects as maps, arrays as
     * lists and every number as a Double, so a reply id of 7 reads as 7.0.
     */
    @FormUrlEncoded
    @POST("prices2")
    Call<Object> getPrices2(@Field("id")String id);

    /**
     * customerbank and updcustomerbank send the same six keys; only the path differs.
     */
    @FormUrlEncoded
    @POST("customerbank")
    Call<String> customerbank(@Field("id")String id,
                                @Field("bid")String bid,
                                @Field("n")String n,
                                @Field("bn")String bn,
                                @Field("def")String def,
                                @Field("fl")String fl);

    @FormUrlEncoded
    @POST("updcustomerbank")
    Call<String> updcustomerbank(@Field("id")String id,
                              @Field("bid")String bid,
                              @Field("n")String n,
                              @Field("bn")String bn,
                              @Field("def")String def,
                              @Field("fl")String fl);

    @FormUrlEncoded
    @POST("delcustomerbank")
    Call<String> delcustomerbank(@Field("bid")String bid);

    @FormUrlEncoded
    @POST("customerbanks")
    Call<Object> customerbanks(@Field("id")String id);


    /**
     * Sends one detail row as form fields; sendJsonRequestDetailsCustomer posts to a different
     * path with a JSON body instead.
     */
    @FormUrlEncoded
    @POST("addrequestsdetailscustomersone")
    Call<String> addrequestsdetailscustomersone(@Field("rid")String rid,
                                        @Field("cid")String cid,
                                        @Field("ptid")String ptid,
                                        @Field("ptname")String ptname,
                                        @Field("pid")String pid,
                                        @Field("pname")String pname,
                                        @Field("u")String u,
                                        @Field("n")String n,
                                        @Field("p")String p,
                                        @Field("pf")String pf);

    @FormUrlEncoded
    @POST("currentrequestscustomers")
    Call<Object> currentrequestscustomers(@Field("cid") String cid);

    /**
     * Shares its path and its four keys with archiverequestscustomers_notification; this variant
     * leaves the reply as generic Gson output.
     */
    @FormUrlEncoded
    @POST("archiverequestscustomers")
    Call<Object> archiverequestscustomers(@Field("cid")String cid,
                                    @Field("pdf") String pdf,
                                    @Field("pdt") String pdt,
                                    @Field("e") String e);

    /**
     * Reuses the archiverequestscustomers path but has Gson bind the reply straight into a list of
     * api_condition. The reply must therefore be a JSON array whose elements fit that class, or
     * the call fails with a conversion error.
     */
    @FormUrlEncoded
    @POST("archiverequestscustomers")
    Call<ArrayList<api_condition>> archiverequestscustomers_notification(@Field("cid")String cid,
                                       @Field("pdf") String pdf,
                                       @Field("pdt") String pdt,
                                       @Field("e") String e);

    @FormUrlEncoded
    @POST("fndrequestsdetailscustomers")
    Call<Object> fndrequestsdetailscustomers(@Field("rid") String rid);

    /**
     * Eight form keys are sent here; the argument order must match the parameter list, because all
     * of them are Strings and the compiler cannot catch a swap.
     */
    @FormUrlEncoded
    @POST("updaterequestscustomers")
    Call<String> updaterequestscustomers(@Field("id") String id,
                                         @Field("cid") String cid,
                                         @Field("pn") String pn,
                                         @Field("pm") String pm,
                                         @Field("pa") String pa,
                                         @Field("ppd") String ppd,
                                         @Field("ppt") String ppt,
                                         @Field("tc") String tc);

    /**
     * delrequestscustomers sends both id and cid, as do confirmrequestscustomers and the picture
     * and plate lookups.
     */
    @FormUrlEncoded
    @POST("delrequestscustomers")
    Call<String> delrequestscustomers(@Field("id")String id,
                                      @Field("cid") String cid);

    @FormUrlEncoded
    @POST("updaterequestsdetailscustomers")
    Call<String> updaterequestsdetailscustomers(@Field("id") String id,
                                                @Field("rid") String rid,
                                                @Field("cid") String cid ,
                                                @Field("ptid") String ptid,
                                                @Field("ptname") String ptname,
                                                @Field("pid") String pid,
                                                @Field("pname") String pname,
                                                @Field("u") String u,
                                                @Field("n") String n,
                                                @Field("p") String p,
                                                @Field("pf") String pf);

    @FormUrlEncoded
    @POST("delrequestsdetailscustomers")
    Call<String> delrequestsdetailscustomers(@Field("id")String id,
                                             @Field("rid")String rid,
                                             @Field("cid")String cid);

    @FormUrlEncoded
    @POST("confirmrequestscustomers")
    Call<String> confirmrequestscustomers(@Field("id")String id,
                                          @Field("cid")String cid);



    @FormUrlEncoded
    @POST("customerpays")
    Call<Object> customerpays(@Field("id")String id,
                                          @Field("fr")String fr,
                                          @Field("to")String to);

    /**
     * checkoutsadd and fndcheckouts share the id and t keys, and each reply is read as raw text.
     */
    @FormUrlEncoded
    @POST("checkoutsadd")
    Call<String> checkoutsadd(@Field("id")String id,
                              @Field("t")String t,
                              @Field("p")String p);

    @FormUrlEncoded
    @POST("fndcheckouts")
    Call<String> fndcheckouts(@Field("id")String id,
                              @Field("t")String t);

    @FormUrlEncoded
    @POST("updcustomer")
    Call<String> updcustomer(@Field("id")String id,
                             @Field("fn")String fn,
                             @Field("ln")String ln,
                             @Field("bd")String bd,
                             @Field("m")String m,
                             @Field("t")String t,
                             @Field("a")String a,
                             @Field("c")String c);

    @FormUrlEncoded
    @POST("getrequestscustomerspicdriver")
    Call<Object> getrequestscustomerspicdriver(@Field("id") String id,
                                               @Field("cid") String cid);

    @FormUrlEncoded
    @POST("getrequestscustomersplatedriver ")
    Call<String> getrequestscustomersplatedriver(@Field("id")String id,
                                                 @Field("cid") String cid);

    /**
     * The Content-Type header is set by hand. The Gson converter serializes the JsonObject body,
     * because the scalars converter handles only strings and primitive types and passes this type
     * on.
     */
    @Headers({"Content-Type: application/json"})
    @POST("addrequestsdetailscustomers")
    Call<String> sendJsonRequestDetailsCustomer (@Body JsonObject body);

    @FormUrlEncoded
    @POST("friendsadd")
    Call<String> friendsadd(@Field("id")String id,
                            @Field("m")String m);
    /**
     * The reply is returned as unparsed text, even when it is a bare number.
     */
    @FormUrlEncoded
    @POST("fndversioncode")
    Call<String> fndversioncode(@Field("t")String t);

    /**
     * fndnotifications takes a fr/to pair like customerpays, while newnotifications takes only id
     * and t; both replies are generic Gson output.
     */
    @FormUrlEncoded
    @POST("fndnotifications")
    Call<Object> fndnotifications(@Field("id")String id,
                                  @Field("t")String t,
                                  @Field("fr")String fr,
                                  @Field("to")String to);
    @FormUrlEncoded
    @POST("newnotifications")
    Call<Object> newnotifications(@Field("id")String id,
                                  @Field("t")String t);
}
