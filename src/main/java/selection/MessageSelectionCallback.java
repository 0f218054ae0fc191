package selection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Text-selection action mode of a WhatsApp message caption: it keeps the system's own selection
 * actions (cut, copy, paste) for the given field.
 */
public class MessageSelectionCallback implements ActionMode.Callback {
    private final EditText editText;

    public MessageSelectionCallback(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return editText.isEnabled();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
