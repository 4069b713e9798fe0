/*
 * Supplies, through Dagger's Factory, a converter taken from the Retrofit its provider gives, so
 * VerificationFlow.Controller can read a failed response's body as a VerificationResponse.
 */
package sqip.internal.verification;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

import dagger.internal.Factory;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Reads the error bodies of the verifications API. */
public final class ResponseConverterFactory implements Factory<Converter<ResponseBody, VerificationResponse>> {
  private final Provider<Retrofit> retrofitProvider;

  public ResponseConverterFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ResponseConverterFactory create(Provider<Retrofit> retrofitProvider) {
    return new ResponseConverterFactory(retrofitProvider);
  }

  @Override
  public Converter<ResponseBody, VerificationResponse> get() {
    // The empty annotation array asks Retrofit for the first converter factory that handles
    // VerificationResponse with no annotations; each get asks anew.
    return retrofitProvider.get().responseBodyConverter(VerificationResponse.class, new Annotation[0]);
  }
}
