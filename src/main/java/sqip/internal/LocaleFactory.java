/*
 * Supplies the Locale that SqipModule.locale picks for the Application. The Locale is resolved
 * again on every get() rather than cached, so a later call can yield a different Locale if the
 * module's answer changes.
 */
package sqip.internal;

import android.app.Application;

import java.util.Locale;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LocaleFactory implements Factory<Locale> {

  private final Provider<Application> applicationProvider;

  public LocaleFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static LocaleFactory create(Provider<Application> applicationProvider) {
    return new LocaleFactory(applicationProvider);
  }

  @Override public Locale get() {
    return provideLocale(applicationProvider.get());
  }

  public static Locale provideLocale(Application application) {
    Locale locale = SqipModule.locale(application);
    // A null Locale ends here as a NullPointerException carrying this message.
    dagger.internal.Preconditions.checkNotNull(locale, "Cannot return null from a non-@Nullable @Provides method");
    return locale;
  }

  public static Locale provideLocaleFromProvider(Provider<Application> applicationProvider) {
    return provideLocale(applicationProvider.get());
  }
}
