package sqip.internal;

import android.app.Application;

import okhttp3.OkHttpClient;

/** The HTTP client's set-up, made once from the Application: where each client builder starts. */
public final class HttpClientSetup {
  public HttpClientSetup(Application application) {
  }

  public OkHttpClient.Builder newClientBuilder() {
    return new OkHttpClient.Builder();
  }
}
