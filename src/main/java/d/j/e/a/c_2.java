package d.j.e.a;

import android.app.Application;

import okhttp3.OkHttpClient;

/** The HTTP client's set-up, made once from the Application: where each client builder starts. */
public final class c_2 {
  public c_2(Application application) {
  }

  public OkHttpClient.Builder newClientBuilder() {
    return new OkHttpClient.Builder();
  }
}
