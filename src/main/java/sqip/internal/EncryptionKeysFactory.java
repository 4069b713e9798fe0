package sqip.internal;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;

/**
 * Its Moshi value is the second argument RetrofitFactory passes to SqipModule.retrofit.
 */
public final class EncryptionKeysFactory implements Factory<Moshi> {

    private static final EncryptionKeysFactory INSTANCE = new EncryptionKeysFactory();

    public static EncryptionKeysFactory getInstance() {
        return INSTANCE;
    }

    /**
     * SqipModule.moshi() takes no input, so each result depends only on that method.
     */
    public static Moshi provideMoshi() {
        Moshi moshi = SqipModule.moshi();
        dagger.internal.Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return moshi;
    }

    @Override
    public Moshi get() {
        return provideMoshi();
    }

    public static Moshi provide() {
        return provideMoshi();
    }
}
