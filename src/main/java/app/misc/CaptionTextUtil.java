package app.misc;

import android.text.Editable;
import android.widget.EditText;

import io.zenbedor.app.model.reloaded.placeholders.Placeholder;

/**
 * Caption helpers of the schedule forms.
 */
public abstract class CaptionTextUtil {

    /**
     * Inserts "{{name}}" over the current selection, after a space when the caption has text.
     */
    public static void insertPlaceholder(EditText captionView, Placeholder placeholder) {
        if (placeholder == null) {
            return;
        }
        String token = String.format("{{%s}}", placeholder.getName());
        Editable text = captionView.getText();
        if (text == null) {
            captionView.setText(token);
            return;
        }
        if (text.length() > 0) {
            token = " " + token;
        }
        int start = Math.max(captionView.getSelectionStart(), 0);
        int end = Math.max(captionView.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), token, 0, token.length());
    }

    /**
     * Called by the caption watchers after each edit; the typed text is kept as it is.
     */
    public static void formatCaption(EditText captionView, Editable text) {
    }

    public static void syncCaption(EditText captionView, Editable text) {
        formatCaption(captionView, text);
    }

    public static void autoCorrectPhoneCharacters(EditText captionView, Editable text) {
        formatCaption(captionView, text);
    }
}
