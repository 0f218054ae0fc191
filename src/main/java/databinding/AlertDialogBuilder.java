package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.view_labels.
 */
public final class AlertDialogBuilder implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner labelSpinner;

  @NonNull
  public final TextInputEditText labelNameEditText;

  private AlertDialogBuilder(@NonNull LinearLayout rootView, @NonNull Spinner labelSpinner, @NonNull TextInputEditText labelNameEditText) {
    this.rootView = rootView;
    this.labelSpinner = labelSpinner;
    this.labelNameEditText = labelNameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBuilder inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBuilder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBuilder bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label_spinner;
      Spinner labelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (labelSpinner == null) {
        break missingId;
      }

      id = R.id.label_name_edit_text;
      TextInputEditText labelNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (labelNameEditText == null) {
        break missingId;
      }

      return new AlertDialogBuilder((LinearLayout) rootView, labelSpinner, labelNameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
