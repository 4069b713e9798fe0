/*
 * Turns the Application into SharedPreferences via SqipModule.preferences, resolving both on every
 * call with nothing cached. get() uses the stored provider and providePreferencesFromProvider uses
 * one supplied by the caller. Each then runs providePreferences, so the null check covers every
 * route.
 */
package sqip.internal;

import android.app.Application;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PreferencesFactory implements Factory<SharedPreferences> {

    /**
     * This field is the factory's only state; it is final and set once in the constructor.
     */
    private final Provider<Application> applicationProvider;

    public PreferencesFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static PreferencesFactory create(Provider<Application> applicationProvider) {
        return new PreferencesFactory(applicationProvider);
    }

    /**
     * Calls SqipModule.preferences(application) each time. The result passes through Preconditions.checkNotNull
     * with a no-null message before it is returned.
     */
    public static SharedPreferences providePreferences(Application application) {
        SharedPreferences preferences = SqipModule.preferences(application);
        dagger.internal.Preconditions.checkNotNull(preferences, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return preferences;
    }

    @Override
    public SharedPreferences get() {
        // The Application is fetched first, so a failure in that provider stops the call before
        // SqipModule runs.
        return providePreferences(applicationProvider.get());
    }

    public static SharedPreferences providePreferencesFromProvider(Provider<Application>
                                                                           applicationProvider) {
        return providePreferences(applicationProvider.get());
    }
}
