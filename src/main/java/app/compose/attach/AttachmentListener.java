/*
 * Callback for an attachment choice: onSelected gets an action code, and onCancel reports that
 * nothing was chosen.
 */
package app.compose.attach;

public interface AttachmentListener {
    void onSelected(int action);
    void onCancel();
}
