package sqip.internal;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * A two-step chain: the Application yields SharedPreferences via PreferencesFactory, then
 * SqipModule.preferenceString reads the String from them.
 */
public final class PreferenceStringFactory implements Factory<String> {

    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStringFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static PreferenceStringFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferenceStringFactory(preferencesProvider);
    }

    public static String providePreferenceString(SharedPreferences preferences) {
        String string = SqipModule.preferenceString(preferences);
        dagger.internal.Preconditions.checkNotNull(string, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return string;
    }

    @Override
    public String get() {
        // The preferences are fetched and read again on every call, and no value is kept.
        return providePreferenceString(preferencesProvider.get());
    }

    public static String provideStringFromProvider(Provider<SharedPreferences> preferencesProvider) {
        return providePreferenceString(preferencesProvider.get());
    }
}
