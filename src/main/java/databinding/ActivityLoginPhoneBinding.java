package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;

/**
 * Typed references to R.layout.activity_login_phone.
 */
public final class ActivityLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextInputLayout countryInputLayout;

  @NonNull
  public final TextInputEditText countryPicker;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final FrameLayout continueButton;

  @NonNull
  public final TextView continueButtonText;

  private ActivityLoginPhoneBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.descriptionText = ViewBindings.findChildViewById(rootView, R.id.description_text);
    this.countryInputLayout = ViewBindings.findChildViewById(rootView, R.id.country_input_layout);
    this.countryPicker = ViewBindings.findChildViewById(rootView, R.id.country_picker);
    this.phoneInputLayout = ViewBindings.findChildViewById(rootView, R.id.phone_input_layout);
    this.phoneEditText = ViewBindings.findChildViewById(rootView, R.id.phone_edit_text);
    this.continueButton = ViewBindings.findChildViewById(rootView, R.id.continue_button);
    this.continueButtonText = ViewBindings.findChildViewById(rootView, R.id.continue_button_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_login_phone, null, false);
    return new ActivityLoginPhoneBinding((LinearLayout) root);
  }
}
