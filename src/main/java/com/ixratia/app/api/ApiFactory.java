/*
 * Builds Retrofit service proxies for the app's API interfaces from one shared Retrofit instance.
 * That instance is rebuilt only when AppConfig.apiBaseUrl() returns a different address. Every
 * request passes through an interceptor that reads the current token at send time and adds it as
 * the Authorization header, so sign-in and sign-out take effect without rebuilding the client.
 */
package com.ixratia.app.api;

import android.text.TextUtils;

import com.ixratia.app.app.AppConfig;
import com.ixratia.app.module.userCredits.CreditApi;
import com.ixratia.app.utils.AccountManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各个 API 的实例, 都在 {@link AppConfig#apiBaseUrl()} 上; 登录用户的 token 放在请求头 "Authorization" 里
 */
public class ApiFactory {

    public static final ApiFactory INSTANCE = new ApiFactory();

    /**
     * Guarded by the class lock of create(). It is null until the first service is requested.
     */
    private static Retrofit retrofit;

    public static ApiService newsApi() {
        return create(ApiService.class);
    }

    public static PersonalAPI getPersonalAPI() {
        return create(PersonalAPI.class);
    }

    public static UserAPI getUserAPI() {
        return create(UserAPI.class);
    }

    public static LoginNetAPI getLoginNetAPI() {
        return create(LoginNetAPI.class);
    }

    public static PayAPI getPayAPI() {
        return create(PayAPI.class);
    }

    public static CreditApi getCreditAPI() {
        return create(CreditApi.class);
    }

    private static synchronized <T> T create(Class<T> api) {
        String baseUrl = AppConfig.apiBaseUrl();
        // Comparing against the cached base URL lets a changed ixratia.api property take effect on
        // the next service request. Proxies created earlier stay bound to the old instance.
        // Connect timeout is 15 s and read timeout 20 s.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(ApiFactory::authorize)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        // Returns a new proxy on every call.
        return retrofit.create(api);
    }

    private static Response authorize(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = AccountManager.UserManager.getInstance().getToken();
        // When the token is null or empty, the request goes out unchanged, with no Authorization
        // header.
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
