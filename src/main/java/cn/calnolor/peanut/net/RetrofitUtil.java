/*
 * Builds the one ApiService the app shares: an OkHttp client with a header interceptor, Gson for
 * bodies and RxJava3 call adapters. The service is created when the class first loads, so the base
 * URL is read only at that moment. The token, by contrast, is read again for every request.
 */
package cn.calnolor.peanut.net;

import cn.calnolor.peanut.app.MyApp;
import cn.calnolor.peanut.tool.SPUtils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * Built during class initialization, so setting peanut.api.url after the first use of this
     * class changes nothing.
     */
    public static ApiService retrofitService = getService(getBaseUrl(), ApiService.class);

    /**
     * The member server's address: system property peanut.api.url, else the production address.
     */
    public static String getBaseUrl() {
        return System.getProperty("peanut.api.url", "http://api.service.example");
    }

    public static ApiService getRetrofitService() {
        return retrofitService;
    }

    /**
     * Every request carries the stored token (empty when logged out) as header "token".
     */
    public static <T> T getService(String baseUrl, Class<T> c) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read per request so login and logout apply without rebuilding the client. It
                    // goes through MyApp's instance, so the application must be created before the
                    // first request.
                    String token = SPUtils.Companion.getData("token", "", MyApp.Companion.getInstance().getPackageName());
                    // header replaces any token header already on the request. A null token
                    // becomes empty text, so the header is always present.
                    return chain.proceed(chain.request().newBuilder().header("token", token == null ? "" : token).build());
                })
                .build();
        // A base URL with path segments must end in '/', or Retrofit throws while building.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(c);
    }
}
