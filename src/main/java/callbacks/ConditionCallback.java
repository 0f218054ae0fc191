package callbacks;

/**
 * Outcome of a check or an asynchronous step. Every method is optional; the boolean a method
 * returns tells the caller whether the callback handled the outcome itself.
 */
public interface ConditionCallback<T> {

    default boolean onSuccess(T result) {
        return false;
    }

    default boolean onFailure() {
        return false;
    }

    default boolean onEmpty() {
        return false;
    }

    default boolean onCancel() {
        return false;
    }

    default boolean shouldAbort() {
        return false;
    }

    default boolean shouldSkip() {
        return false;
    }
}
