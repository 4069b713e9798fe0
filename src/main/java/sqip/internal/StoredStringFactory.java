/*
 * Supplies the application id as a String, taken from SqipModule.applicationId for the Application
 * its provider returns. Each call to get() or provideApplicationIdFromProvider repeats that lookup
 * and then the null check inside provideApplicationId. No value is stored.
 */
package sqip.internal;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StoredStringFactory implements Factory<String> {

    private final Provider<Application> applicationProvider;

    public StoredStringFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static StoredStringFactory create(Provider<Application> applicationProvider) {
        return new StoredStringFactory(applicationProvider);
    }

    /**
     * Delegates to SqipModule.applicationId(application) on every call.
     */
    public static String provideApplicationId(Application application) {
        String applicationId = SqipModule.applicationId(application);
        // A null id stops here with NullPointerException and this message, so consumers of this
        // factory's String never receive null.
        dagger.internal.Preconditions.checkNotNull(applicationId, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return applicationId;
    }

    @Override
    public String get() {
        return provideApplicationId(applicationProvider.get());
    }

    public static String provideApplicationIdFromProvider(Provider<Application> applicationProvider) {
        return provideApplicationId(applicationProvider.get());
    }
}
