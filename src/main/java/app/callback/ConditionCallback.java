package app.callback;

/**
 * Outcome of a plan-limit check: onSuccess with the checked value when it passes, onFailure when
 * it does not.
 */
public interface ConditionCallback {
    boolean onSuccess(Object result);

    boolean onFailure();
}
