package sqip.internal;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import sqip.internal.di.ResponseModel;

/**
 * Depends on the Retrofit value that RetrofitFactory produces. SqipModule.converter derives the
 * ResponseBody to ResponseModel converter from it.
 */
public final class ConverterFactory
        implements Factory<Converter<ResponseBody, ResponseModel>> {

    private final Provider<Retrofit> retrofitProvider;

    public ConverterFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static ConverterFactory create(Provider<Retrofit> retrofitProvider) {
        return new ConverterFactory(retrofitProvider);
    }

    public static Converter<ResponseBody, ResponseModel> provideConverter(
            Retrofit retrofit) {
        Converter<ResponseBody, ResponseModel> converter = SqipModule.converter(retrofit);
        dagger.internal.Preconditions.checkNotNull(converter, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return converter;
    }

    @Override
    public Converter<ResponseBody, ResponseModel> get() {
        // The provider is consulted on each call, so each converter is built from whatever Retrofit it
        // returns at that moment.
        return provideConverter(retrofitProvider.get());
    }

    public static Converter<ResponseBody, ResponseModel> provideConverterFromProvider(
            Provider<Retrofit> retrofitProvider) {
        return provideConverter(retrofitProvider.get());
    }
}
