package callbacks;

/**
 * Result of an asynchronous load: a value or an error message.
 */
public interface ResultCallback<T> {

    default boolean onSuccess(T result) {
        return false;
    }

    default boolean onError(String message) {
        return false;
    }
}
