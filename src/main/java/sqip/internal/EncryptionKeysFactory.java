package sqip.internal;

import d.j.f.s;
import p.b.b_2;

/**
 * Its d.j.f.s value is the second argument RetrofitFactory passes to SqipModule.retrofit.
 */
public final class EncryptionKeysFactory implements b_2<s> {

    private static final EncryptionKeysFactory INSTANCE = new EncryptionKeysFactory();

    public static EncryptionKeysFactory getInstance() {
        return INSTANCE;
    }

    /**
     * SqipModule.encryptionKeys() takes no input, so each result depends only on that method.
     */
    public static s provideKeys() {
        s keys = SqipModule.encryptionKeys();
        p.b.c_2.a(keys, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return keys;
    }

    @Override
    public s get() {
        return provideKeys();
    }

    public static s provide() {
        return provideKeys();
    }
}
