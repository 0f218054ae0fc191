/*
 * A multi-token autocomplete text field that lets the caller wrap the InputConnection the keyboard
 * talks to, so input can be observed or altered before it reaches the view.
 */
package app.chips;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.MultiAutoCompleteTextView;

public class InterceptingTextView extends MultiAutoCompleteTextView {

    public InterceptingTextView(Context context, ConnectionFilter filter) {
        super(context);
        this.filter = filter;
    }

    private ConnectionFilter filter;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // With a null filter, the platform's default connection is returned unchanged.
        return filter != null ? filter.wrap(super.onCreateInputConnection(outAttrs)) : super.onCreateInputConnection(outAttrs);
    }

    public interface ConnectionFilter {
        InputConnection wrap(InputConnection ic);
    }
}
