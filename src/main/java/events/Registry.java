package events;

import java.util.concurrent.Executor;

/**
 * Subscribers register for one event class, optionally with the executor they run on.
 */
public interface Registry {
    void register(Class cls, Executor executor, Subscriber subscriber);

    void register(Class cls, Subscriber subscriber);
}
