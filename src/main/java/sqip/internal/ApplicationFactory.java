/*
 * Hands out the Application held by ApplicationContext and fails fast on null. getInstance() and
 * create() return the same stateless instance. get() and provide() both read ApplicationContext
 * again on each call.
 */
package sqip.internal;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {

    private static final ApplicationFactory INSTANCE = new ApplicationFactory();

    public static ApplicationFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The same instance; the Google Pay and verification components ask for it by this name.
     */
    public static ApplicationFactory create() {
        return INSTANCE;
    }

    public static Application provideApplication() {
        Application application = ApplicationContext.getApplication();
        // If ApplicationContext.getApplication() returns null, this throws NullPointerException
        // with the message below. No null Application ever leaves this factory.
        dagger.internal.Preconditions.checkNotNull(application, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return application;
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public static Application provide() {
        return provideApplication();
    }
}
