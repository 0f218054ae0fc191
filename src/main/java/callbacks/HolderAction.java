package callbacks;

/**
 * Something done to each message holder of a form.
 */
public interface HolderAction {
    void apply(Object holder);
}
