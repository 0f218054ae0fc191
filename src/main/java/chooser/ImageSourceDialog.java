package chooser;

import android.app.Activity;

import app.misc.Dialogs;
import io.zenbedor.app.R;

/**
 * Asks where a new picture comes from: 0 takes a photo with the camera, 1 picks one from the
 * gallery.
 */
public class ImageSourceDialog {
    private final Activity activity;
    private OnSourceSelected listener;

    public ImageSourceDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnSourceSelected(OnSourceSelected listener) {
        this.listener = listener;
    }

    public void show() {
        String[] options = {activity.getString(R.string.attachment_take_photo), activity.getString(R.string.attachment_gallery)};
        Dialogs.newDialogBuilder(activity)
                .setItems(options, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSourceSelected(which);
                    }
                })
                .show();
    }

    public interface OnSourceSelected {
        void onSourceSelected(int type);
    }
}
