package sqip.internal.factory;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import sqip.internal.SqipModule;

/** What the factories of the event logging are made from. */
public final class AppModule {
  private AppModule() {
  }

  public static Api provideApi(Retrofit retrofit) {
    return retrofit.create(Api.class);
  }

  public static JsonAdapter<Callback> provideCallback(Moshi moshi) {
    return moshi.adapter(Callback.class);
  }

  /** One background thread, so events are sent one after another. */
  public static ExecutorService provideExecutorService() {
    return Executors.newSingleThreadExecutor();
  }

  public static Retrofit provideRetrofit(OkHttpClient client, Moshi moshi, String baseUrl) {
    return SqipModule.retrofit(client, moshi, baseUrl);
  }
}
