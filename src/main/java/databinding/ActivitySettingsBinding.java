package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.zenbedor.app.R;

/**
 * Typed references to R.layout.activity_settings; content is the included content_settings.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentSettingsBinding content;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.content = ContentSettingsBinding.bind(rootView.findViewById(R.id.content));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_settings, null, false);
    return new ActivitySettingsBinding((LinearLayout) root);
  }
}
