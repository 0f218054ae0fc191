package io.zenbedor.app.data.reloaded.api.proxies;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import app.di3.AppModuleBaseUrlFactory;
import app.di3.AppModuleImpl;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.reloaded.api.services.ApiService;
import io.zenbedor.app.data.util.AuthorizationHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds clients of the new API on the app's base URL, AppModule.provideBaseUrl. Each call builds
 * a new client, with the same interceptors and timeouts as the post-labels client.
 */
public class ApiProxy {

    public static String baseUrl() {
        return AppModuleBaseUrlFactory.proxy(new AppModuleImpl(MyApplication.getInstance()));
    }

    public static ApiService newApiService() {
        return newRetrofit(baseUrl()).create(ApiService.class);
    }

    public static Retrofit newRetrofit(String baseUrl) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(
                (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        long requestTimeout = 30000;
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new AuthorizationHeaderInterceptor())
                .readTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                .build();

        // Answers reach the callbacks on the main thread, as on a device, wherever the app runs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
