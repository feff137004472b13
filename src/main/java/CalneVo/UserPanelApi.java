package CalneVo;

public class UserPanelApi {
    public static RguestApi2 getRulesApi()
    {
        // Retrofit requires the trailing '/', and this URL counts only on first use. The setting
        // userpanel.url points the app at another server.
        return UserPanelRetrofit.getClient(System.getProperty("userpanel.url", "https://userpanel.example/UserPanel/")).create(RguestApi2.class);
    }
}
