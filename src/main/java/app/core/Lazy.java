package app.core;

import javax.inject.Provider;

/**
 * Calls the wrapped provider at most once and caches the result, even a null one.
 */
public class Lazy implements Provider {
    /**
     * The private sentinel marks "not yet computed", so a null from the provider still counts as
     * initialized.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider provider;
    private volatile Object value = UNINITIALIZED;

    public Lazy(Provider provider) {
        this.provider = provider;
    }

    // Double-checked lazy initialization; the provider is dropped once used
    @Override
    public Object get() {
        Object obj = this.value;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.value;
                if (obj == obj2) {
                    obj = this.provider.get();
                    this.value = obj;
                    this.provider = null;
                }
            }
        }
        return obj;
    }
}
