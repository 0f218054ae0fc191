package app.core;

import javax.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds providers until the first get() and then resolves them into a concurrent set. After that,
 * add() resolves each provider at once.
 */
class LazySet implements Provider {
    private volatile Set pending;
    private volatile Set resolved = null;

    LazySet(Collection collection) {
        Set newSetFromMap = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pending = newSetFromMap;
        newSetFromMap.addAll(collection);
    }

    static LazySet of(Collection collection) {
        // Throws ClassCastException when the collection is not a Set.
        return new LazySet((Set) collection);
    }

    /**
     * The caller must hold the lock and must already have created resolved. Pending is nulled so
     * it is walked only once.
     */
    private synchronized void resolvePending() {
        for (Provider provider : (Set<Provider>) this.pending) {
            this.resolved.add(provider.get());
        }
        this.pending = null;
    }

    /**
     * Locks on the same monitor as get(), so each provider lands in exactly one of the two sets.
     */
    synchronized void add(Provider provider) {
        if (this.resolved == null) {
            this.pending.add(provider);
        } else {
            this.resolved.add(provider.get());
        }
    }

    // Resolves all pending providers on first access
    @Override
    public Set get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    this.resolved = Collections.newSetFromMap(new ConcurrentHashMap());
                    resolvePending();
                }
            }
        }
        // The returned view is read-only for callers but still shows later add() calls.
        return Collections.unmodifiableSet(this.resolved);
    }
}
