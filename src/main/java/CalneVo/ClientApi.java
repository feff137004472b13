package CalneVo;

public class ClientApi {

    public static RguestApi getClientApi(String...ip)
    {
        // Retrofit requires the trailing '/'; RguestApi paths resolve relative to it.
        return ClientRetrofit.getClient("https://clientservice.example/clientapi/").create(RguestApi.class);
    }
}
