package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.item_voice.
 */
public final class ItemVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton voiceLabel;

  @NonNull
  public final Button previewButton;

  private ItemVoiceBinding(@NonNull LinearLayout rootView, @NonNull RadioButton voiceLabel, @NonNull Button previewButton) {
    this.rootView = rootView;
    this.voiceLabel = voiceLabel;
    this.previewButton = previewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.voice_label;
      RadioButton voiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (voiceLabel == null) {
        break missingId;
      }

      id = R.id.preview_button;
      Button previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      return new ItemVoiceBinding((LinearLayout) rootView, voiceLabel, previewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
