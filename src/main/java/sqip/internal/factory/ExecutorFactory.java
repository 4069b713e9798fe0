/*
 * Stateless Dagger factory for an ExecutorService: create always returns the one shared INSTANCE,
 * and get() goes through provideExecutor to provideExecutorService, which asks AppModule and
 * rejects a null result.
 */
package sqip.internal.factory;

import java.util.concurrent.ExecutorService;

public final class ExecutorFactory implements dagger.internal.Factory<ExecutorService> {
    /**
     * Holds no fields, so one instance can serve every component.
     */
    private static final ExecutorFactory INSTANCE = new ExecutorFactory();

    @Override
    public ExecutorService get() {
        return provideExecutor();
    }

    public static ExecutorFactory create() {
        return INSTANCE;
    }

    public static ExecutorService provideExecutor() {
        return provideExecutorService();
    }

    /**
     * Calls AppModule on every request. VerificationComponent wraps this factory with DoubleCheck.provider.
     */
    public static ExecutorService provideExecutorService() {
        ExecutorService service = AppModule.provideExecutorService();
        dagger.internal.Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
