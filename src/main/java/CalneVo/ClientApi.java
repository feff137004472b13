package CalneVo;

public class ClientApi {

    public static RguestApi getClientApi(String...ip)
    {
        // Retrofit requires the trailing '/'; RguestApi paths resolve relative to it. The setting
        // clientapi.url points the app at another server.
        return ClientRetrofit.getClient(System.getProperty("clientapi.url", "https://clientservice.example/clientapi/")).create(RguestApi.class);
    }
}
