/*
 * Builds one shared Retrofit client on the first request and returns that same client afterwards,
 * so the URL passed on the first call sticks and later URLs are ignored; String replies stay raw
 * text, and other types go through lenient Gson.
 */
package CalneVo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ClientRetrofit {
    private static Retrofit retrofit;
    public static Retrofit getClient(String url)
    {
        if (retrofit==null)
        {
            Gson gson = new GsonBuilder().setLenient().create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
