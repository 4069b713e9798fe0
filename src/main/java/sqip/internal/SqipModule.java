package sqip.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.lang.annotation.Annotation;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import sqip.internal.di.ResponseModel;

/**
 * What the factories of the payments wiring are made from: the app's preferences, install id,
 * locale and application id, the HTTP client, JSON and Retrofit.
 */
public final class SqipModule {
  private static final String INSTALL_ID = "install_id";

  private SqipModule() {
  }

  public static HttpClientSetup clientSetup(Application application) {
    return new HttpClientSetup(application);
  }

  public static SharedPreferences preferences(Application application) {
    return application.getSharedPreferences("sqip", Context.MODE_PRIVATE);
  }

  /** The install id: made once, then read from the preferences. */
  public static String installId(SharedPreferences preferences) {
    String installId = preferences.getString(INSTALL_ID, null);
    if (installId == null) {
      installId = UUID.randomUUID().toString();
      preferences.edit().putString(INSTALL_ID, installId).apply();
    }
    return installId;
  }

  @SuppressWarnings("deprecation")
  public static Locale locale(Application application) {
    return application.getResources().getConfiguration().locale;
  }

  public static OkHttpClient okHttpClient(HttpClientSetup clientSetup, InterceptorChain interceptorChain,
      GzipRequestInterceptor gzipRequestInterceptor) {
    return clientSetup.newClientBuilder()
        .addInterceptor(interceptorChain)
        .addNetworkInterceptor(gzipRequestInterceptor)
        .build();
  }

  /** The Moshi all JSON bodies go through; Kotlin classes by their properties. */
  public static Moshi moshi() {
    return new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
  }

  public static Retrofit retrofit(OkHttpClient client, Moshi moshi, String baseUrl) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build();
  }

  /** Reads the error bodies of the card nonce service. */
  public static Converter<ResponseBody, ResponseModel> converter(Retrofit retrofit) {
    return retrofit.responseBodyConverter(ResponseModel.class, new Annotation[0]);
  }

  public static ConnectivityManager connectivityManager(Application application) {
    return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /** The application id the host app is registered under, from its manifest. */
  public static String applicationId(Application application) {
    return new ConfigLoader(application).getString(ConfigLoader.APPLICATION_ID);
  }
}
