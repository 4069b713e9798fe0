/*
 * Produces the install id by handing the SharedPreferences from its provider to
 * SqipModule.installId on each call. get() and provideInstallIdFromProvider both funnel into
 * provideInstallId, so a null id always raises the same NullPointerException.
 */
package sqip.internal;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A two-step chain: the Application yields SharedPreferences via PreferencesFactory, then
 * SqipModule.installId reads the install id from them.
 */
public final class PreferenceStringFactory implements Factory<String> {

    /**
     * This provider is asked once per get(). Neither the preferences nor the id are kept between
     * calls, so each call reads the id through SqipModule again.
     */
    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStringFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferenceStringFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferenceStringFactory(preferencesProvider);
    }

    public static String provideInstallId(SharedPreferences preferences) {
        String installId = SqipModule.installId(preferences);
        dagger.internal.Preconditions.checkNotNull(installId, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return installId;
    }

    @Override
    public String get() {
        return provideInstallId(preferencesProvider.get());
    }

    public static String provideInstallIdFromProvider(Provider<SharedPreferences> preferencesProvider) {
        return provideInstallId(preferencesProvider.get());
    }
}
