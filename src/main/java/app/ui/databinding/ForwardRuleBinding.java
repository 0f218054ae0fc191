package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.forward_rule.
 */
public final class ForwardRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final ChipGroup contactsLayout;

  @NonNull
  public final Button addContactButton;

  private ForwardRuleBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat enabledSwitch, @NonNull ChipGroup contactsLayout, @NonNull Button addContactButton) {
    this.rootView = rootView;
    this.enabledSwitch = enabledSwitch;
    this.contactsLayout = contactsLayout;
    this.addContactButton = addContactButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForwardRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.forward_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForwardRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enabled_switch;
      SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = R.id.contacts_layout;
      ChipGroup contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.add_contact_button;
      Button addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }

      return new ForwardRuleBinding((LinearLayout) rootView, enabledSwitch, contactsLayout, addContactButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
