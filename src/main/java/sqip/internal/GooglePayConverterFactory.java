/*
 * A Dagger factory that, on each get, asks the provided Retrofit instance for its converter from a
 * response body to GooglePayResult.
 */
package sqip.internal;

import java.lang.annotation.Annotation;

import javax.inject.Provider;

import dagger.internal.Factory;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import sqip.internal.googlepay.GooglePayResult;

/** Reads the error bodies of the wallet-token nonce service. */
public final class GooglePayConverterFactory implements Factory<Converter<ResponseBody, GooglePayResult>> {
  private final Provider<Retrofit> retrofitProvider;

  public GooglePayConverterFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static GooglePayConverterFactory create(Provider<Retrofit> retrofitProvider) {
    return new GooglePayConverterFactory(retrofitProvider);
  }

  @Override
  public Converter<ResponseBody, GooglePayResult> get() {
    // The empty annotation array means the converter is chosen by the target type alone, from
    // Retrofit's registered converter factories.
    return retrofitProvider.get().responseBodyConverter(GooglePayResult.class, new Annotation[0]);
  }
}
