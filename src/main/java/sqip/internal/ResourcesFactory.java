/*
 * Supplies the Application's Resources by calling ApplicationContext.getResources with the
 * Application from its provider, on every call and without caching. get() and
 * provideResourcesFromProvider both end in provideResources, which throws NullPointerException
 * with the standard message when no Resources come back.
 */
package sqip.internal;

import android.app.Application;
import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ResourcesFactory implements Factory<Resources> {

    private final Provider<Application> applicationProvider;

    public ResourcesFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ResourcesFactory create(Provider<Application> applicationProvider) {
        return new ResourcesFactory(applicationProvider);
    }

    public static Resources provideResources(Application application) {
        // This lookup goes through ApplicationContext rather than SqipModule, which most sibling
        // factories use.
        Resources resources = ApplicationContext.getResources(application);
        dagger.internal.Preconditions.checkNotNull(resources, "Cannot return null from "
                + "a non-@Nullable @Provides method");
        return resources;
    }

    @Override
    public Resources get() {
        return provideResources(applicationProvider.get());
    }

    public static Resources provideResourcesFromProvider(Provider<Application> applicationProvider) {
        return provideResources(applicationProvider.get());
    }
}
