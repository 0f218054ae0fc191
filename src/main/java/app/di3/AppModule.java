/*
 * Supplies application-wide objects: the Application as a Context, a fixed preferences file name
 * and the server base address. It also builds a ContentResolver and SharedPreferences from a
 * context, and a Retrofit-built PostLabelsApiService. Several methods just return their argument
 * under an interface type. The AppModule*Factory classes call these methods and reject null
 * results, and AppModuleImpl is the concrete subclass of this abstract class.
 */
package app.di3;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import app.scheduler4.AppSchedulerProvider;
import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.AppRemoteDataSourceImpl;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsApiService;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.util.AuthorizationHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class AppModule {


  /**
   * provideContext returns it, and providePostLabelsApi reads its debuggable flag.
   */
  private final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  Context provideContext() {
    return application;
  }

  String providePreferencesName(){
    // Fixed file name. Opening SharedPreferences under a different name reads a different file, so
    // changing it leaves earlier saved values unread.
    return "app_pref_name";
  }

  /**
   * The one setting of the server address: the system property zenbedor.baseUrl, else the
   * service's own URL.
   */
  String provideBaseUrl(){
    // System.getProperty falls back to the default when the property is unset. A supplied value
    // needs a trailing slash, since providePostLabelsApi appends api/AutoSchedule/ to it directly.
    return System.getProperty("zenbedor.baseUrl", "https://backend.example/service-api/");
  }

  ContentResolver provideContentResolver(Context context){
    return context.getContentResolver();
  }

  SchedulerProvider provideBinding(AppSchedulerProvider appSchedulerProvider){
    return appSchedulerProvider;
  }

  SharedPreferences provideSharedPreferences(Context context, String name){
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  LocalDataSource provideLocalDataSource(LocalDataSourceImpl localDataSource){
    return localDataSource;
  }

  RemoteDataSource provideRemoteDataSource(AppRemoteDataSourceImpl remoteDataSource){
    return remoteDataSource;
  }

  DataRepository provideDataRepository(DataRepositoryImpl dataRepository){
    return dataRepository;
  }

  PreferencesHelper providePreferencesHelper(AppPreferencesHelper appPreferencesHelper){
      return  appPreferencesHelper;
  }

  PostLabelsApiService providePostLabelsApi(String baseUrl) {
    // BODY level, set only in debuggable builds, logs the headers and bodies of every request and
    // response.
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
    httpLoggingInterceptor.setLevel(
        (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
            ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

    // Interceptors run in the order added, so the logger sees each request before
    // AuthorizationHeaderInterceptor handles it and does not show what that interceptor changes.
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(new AuthorizationHeaderInterceptor());
    // 30000 ms, that is 30 seconds, for both read and connect. The write timeout is not set and
    // keeps the OkHttp default.
    long requestTimeout = 30000;
    httpClient.readTimeout(requestTimeout, TimeUnit.MILLISECONDS)
        .connectTimeout(requestTimeout, TimeUnit.MILLISECONDS);

    // Gson maps JSON bodies, and the RxJava2 adapter lets service methods return RxJava 2 types.
    // Retrofit rejects a base URL without a trailing slash, which the appended path supplies.
    Retrofit retrofit = new Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(baseUrl+"api/AutoSchedule/")
        .client(httpClient.build())
        .build();

    // Each call builds a new OkHttpClient and Retrofit instance before creating the service proxy.
    return retrofit.create(PostLabelsApiService.class);
  }


}
