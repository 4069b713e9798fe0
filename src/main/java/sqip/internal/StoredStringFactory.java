package sqip.internal;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a String, as do StringProviderFactory, ApiKeyFactory and PreferenceStringFactory. The
 * binding, not the type, decides which of them a Provider<String> receives.
 */
public final class StoredStringFactory implements Factory<String> {

    private final Provider<Application> applicationProvider;

    public StoredStringFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static StoredStringFactory create(Provider<Application> applicationProvider) {
        return new StoredStringFactory(applicationProvider);
    }

    /**
     * Delegates to SqipModule.storedString(application) on every call.
     */
    public static String provideString(Application application) {
        String string = SqipModule.storedString(application);
        dagger.internal.Preconditions.checkNotNull(string, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return string;
    }

    @Override
    public String get() {
        return provideString(applicationProvider.get());
    }

    public static String provideStringFromProvider(Provider<Application> applicationProvider) {
        return provideString(applicationProvider.get());
    }
}
