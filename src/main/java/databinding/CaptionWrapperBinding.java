package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.caption_wrapper: the AI button CaptionWrapperView pins over
 * its input.
 */
public final class CaptionWrapperBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton aiButton;

    private CaptionWrapperBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton aiButton) {
        this.rootView = rootView;
        this.aiButton = aiButton;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CaptionWrapperBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.caption_wrapper, null, false);
        return new CaptionWrapperBinding((FrameLayout) root, root.findViewById(R.id.ai_button));
    }
}
