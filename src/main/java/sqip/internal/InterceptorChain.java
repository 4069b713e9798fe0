package sqip.internal;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Adds the headers every request of the SDK carries: install id, language and client version. */
public final class InterceptorChain implements Interceptor {
  /** The version of this SDK, which the payments API checks. */
  public static final String CLIENT_VERSION = "1.0.0";

  private final String installId;
  private final Locale locale;

  public InterceptorChain(String installId, Locale locale) {
    this.installId = installId;
    this.locale = locale;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request().newBuilder()
        .header("X-Install-Id", installId)
        .header("Accept-Language", locale.toLanguageTag())
        .header("X-Client-Version", CLIENT_VERSION)
        .build());
  }
}
