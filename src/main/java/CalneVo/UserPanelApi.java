package CalneVo;

public class UserPanelApi {
    public static RguestApi2 getRulesApi()
    {
        // Retrofit requires the trailing '/', and this URL counts only on first use.
        return UserPanelRetrofit.getClient("https://userpanel.example/UserPanel/").create(RguestApi2.class);
    }
}
