package databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.caption_wrapper: the AI button CaptionWrapperView pins over
 * its input.
 */
public final class CaptionWrapperBinding {
    @NonNull
    public final MaterialButton aiButton;

    private CaptionWrapperBinding(@NonNull MaterialButton aiButton) {
        this.aiButton = aiButton;
    }

    /** The button is the layout's root, so the wrapper's search for its EditText passes over it. */
    @NonNull
    public MaterialButton getRoot() {
        return aiButton;
    }

    @NonNull
    public static CaptionWrapperBinding inflate(@NonNull LayoutInflater inflater) {
        return new CaptionWrapperBinding((MaterialButton) inflater.inflate(R.layout.caption_wrapper, null, false));
    }
}
