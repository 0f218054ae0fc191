package chooser;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.misc.Dialogs;
import io.zenbedor.app.R;

/**
 * Asks whether the camera should take a photo or record a video.
 */
public class AttachmentMenu {
    private final Context context;
    private AttachmentListener listener;

    public AttachmentMenu(Activity activity) {
        this.context = activity;
    }

    public AttachmentMenu(Fragment fragment) {
        this.context = fragment.requireContext();
    }

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = new AttachmentListener() {
            @Override
            public void onVideoSelected() {
                listener.onCaptureVideo();
            }

            @Override
            public void onImageSelected() {
                listener.onCaptureImage();
            }
        };
    }

    public void show() {
        String[] options = {context.getString(R.string.attachment_take_photo), context.getString(R.string.attachment_record_video)};
        Dialogs.newDialogBuilder(context)
                .setTitle(R.string.attachment_camera)
                .setItems(options, (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    if (which == 0) {
                        listener.onImageSelected();
                    } else {
                        listener.onVideoSelected();
                    }
                })
                .show();
    }

    public interface AttachmentListener {
        void onVideoSelected();

        void onImageSelected();
    }

    public interface Listener {
        void onCaptureVideo();

        void onCaptureImage();
    }
}
