package sqip.internal;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import n.f_2;
import n.s;
import p.b.b_2;
import sqip.internal.di.ResponseModel;

/**
 * Depends on the n.s value that RetrofitFactory produces. SqipModule.converter derives the
 * ResponseBody to ResponseModel converter from it.
 */
public final class ConverterFactory
        implements b_2<f_2<ResponseBody, ResponseModel>> {

    private final Provider<s> serviceProvider;

    public ConverterFactory(Provider<s> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static ConverterFactory create(Provider<s> serviceProvider) {
        return new ConverterFactory(serviceProvider);
    }

    public static f_2<ResponseBody, ResponseModel> provideConverter(
            s service) {
        f_2<ResponseBody, ResponseModel> converter = SqipModule.converter(service);
        p.b.c_2.a(converter, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return converter;
    }

    @Override
    public f_2<ResponseBody, ResponseModel> get() {
        // The provider is consulted on each call, so each converter is built from whatever n.s it
        // returns at that moment.
        return provideConverter(serviceProvider.get());
    }

    public static f_2<ResponseBody, ResponseModel> provideConverterFromProvider(
            Provider<s> serviceProvider) {
        return provideConverter(serviceProvider.get());
    }
}
