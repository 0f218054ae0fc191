package callbacks;

/**
 * An action to run once a check or a task has completed. The other names run the same action.
 */
public interface ActionCallback {

    void run();

    default void proceed() {
        run();
    }

    default void execute() {
        run();
    }

    default void onAction() {
        run();
    }

    default void onComplete() {
        run();
    }
}
