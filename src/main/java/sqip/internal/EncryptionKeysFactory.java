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
     * SqipModule.encryptionKeys() takes no input, so each result depends only on that method.
     */
    public static Moshi provideKeys() {
        Moshi keys = SqipModule.encryptionKeys();
        dagger.internal.Preconditions.checkNotNull(keys, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return keys;
    }

    @Override
    public Moshi get() {
        return provideKeys();
    }

    public static Moshi provide() {
        return provideKeys();
    }
}
