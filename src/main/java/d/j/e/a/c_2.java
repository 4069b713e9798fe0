package d.j.e.a;

import android.app.Application;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/** The HTTP client's set-up taken from the Application: a response cache in its cache directory. */
public final class c_2 {
  private final Cache cache;

  public c_2(Application application) {
    cache = new Cache(new File(application.getCacheDir(), "sqip_http"), 1024 * 1024);
  }

  public OkHttpClient.Builder newClientBuilder() {
    return new OkHttpClient.Builder().cache(cache);
  }
}
