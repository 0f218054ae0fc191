package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.zenbedor.app.R;
import org.apmem.tools.layouts.FlowLayout;

/**
 * Holds typed references to R.layout.view_input_flow_layout.
 */
public final class RemoteConfig implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FlowLayout chipsLayout;

  @NonNull
  public final AutoCompleteTextView inputEditText;

  private RemoteConfig(@NonNull FrameLayout rootView, @NonNull FlowLayout chipsLayout, @NonNull AutoCompleteTextView inputEditText) {
    this.rootView = rootView;
    this.chipsLayout = chipsLayout;
    this.inputEditText = inputEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteConfig inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteConfig inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_input_flow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteConfig bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chips_layout;
      FlowLayout chipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chipsLayout == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      AutoCompleteTextView inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      return new RemoteConfig((FrameLayout) rootView, chipsLayout, inputEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
