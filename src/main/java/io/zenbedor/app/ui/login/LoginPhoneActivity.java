/*
 * Collects a country and a phone number for one of three flows, chosen by the intent action:
 * adding a recovery number, resetting the password of an email passed in the intent, or otherwise
 * logging in by phone. `FormValidator` checks the form against `ValidationRules`, then
 * `onFormValidated` builds one encoded number and hands it to the matching API call. Every
 * successful call opens `VerifyPhoneActivity` with the number and the same action and then
 * finishes this screen. Every failure clears loading and shows the error as a toast.
 */
package io.zenbedor.app.ui.login;

import app.ui.picker.ItemPickerField;

import validation.FormValidator;
import validation.ValidationError;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseActivity;
import app.util.DateUtils;
import databinding.ActivityLoginPhoneBinding;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.EditRecoveryPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.LoginPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.RecoverWithPhoneRequest;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiResponse;
import io.zenbedor.app.data.reloaded.entities.Country;
import ui.listeners.ContentEventListener;
import app.util2.PhoneNumbers;

import java.util.List;

public class LoginPhoneActivity extends BaseActivity implements ContentEventListener {
  /**
   * Characters that `Uri.encode` leaves unescaped; '+' is among them, so the number's leading plus
   * survives encoding.
   */
  private final String urlSafeChars = "@#&=*+-_.,:!?()/~'%";
  private ActivityLoginPhoneBinding binding;
  private ItemPickerField phoneInput;
  private String email;
  /**
   * Set only from the intent action in `onContentViewReady`. With neither flag set, the form runs
   * a phone login.
   */
  private boolean addingNumber;
  private boolean resettingPassword;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityLoginPhoneBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
  }

  /**
   * Package-private so that `ValidationRules` can reach the country picker, the phone field and
   * their layouts.
   */
  ActivityLoginPhoneBinding getBinding() {
    return binding;
  }

  @Override
  protected void onContentViewReady() {
    super.onContentViewReady();

    // Depends on `binding` having been inflated in `onCreate`. The picker lists the countries from
    // `PhoneNumbers` and keeps its text editor visible, so typing can filter the list through
    // `onTextEntered`.
    phoneInput = new ItemPickerField(getActivity(), binding.countryPicker, this);
    phoneInput.setShowCancelButton(false);
    phoneInput.setShowDoneButton(false);
    phoneInput.setEditorVisible(true);
    phoneInput.setItems(PhoneNumbers.loadCountries());
    phoneInput.setHint(getString(R.string.phone));

    if ("ACTION_ADD_NUMBER".equals(getIntent().getAction())) {
      addingNumber = true;
      binding.descriptionText.setText(getString(R.string.description_new_recovery_number));
      setTitle(R.string.action_new_recovery_number);
    } else if ("ACTION_RESET_PASSWORD".equals(getIntent().getAction())) {
      resettingPassword = true;
      // The email is only read in reset mode, and `recoverPasswordWithPhone` is the only method
      // that uses it.
      email = getIntent().getStringExtra("email");
      binding.descriptionText.setText(getString(R.string.description_reset_password_phone));
      binding.continueButtonText.setText(getString(R.string.continue2));
      setTitle(R.string.forgot_password);
    }

    binding.continueButton.setOnClickListener(this::validateForm);
  }

  private void validateForm(View button) {
    FormValidator.with(this)
        .onComplete(this::onFormValidated)
        .validate(new ValidationRules(this));
  }

  /**
   * Each error is shown on its view if that view is a `TextInputLayout` or an `EditText`; other
   * view types get no message. No request is sent when validation was aborted.
   */
  private void onFormValidated(boolean aborted, List<ValidationError> errors) {
    for (ValidationError error : errors) {
      if (error.view instanceof TextInputLayout) {
        ((TextInputLayout) error.view).setError(error.message);
      } else if (error.view instanceof EditText) {
        ((EditText) error.view).setError(error.message);
      }
    }

    if (!aborted) {
      // With no country chosen the code is empty, so the number becomes just "+" followed by the
      // digits.
      var countryCode = phoneInput.getSelectedItem() == null ? "" :
          ((Country) phoneInput.getSelectedItem()).getCode();
      var phone = DateUtils.nullToEmpty(binding.phoneEditText.getText());
      // Drop the leading zero of a local "03..." number before adding the country code
      phone = (phone.startsWith("03"))
          ? phone.replaceFirst("03", "3")
          : phone;
      // Example: code "44" and input "0312" become "0312" → "312" → "+44312". The plus is kept
      // because it is in `urlSafeChars`, while a space, which is not in that set, becomes "%20".
      phone = Uri.encode(String.format("+%s%s", countryCode, phone), urlSafeChars);

      // Reset mode is checked only when add mode is off, so add mode wins if both flags were ever
      // set.
      if (addingNumber) {
        updateRecoveryPhone(phone);
      } else if (resettingPassword) {
        recoverPasswordWithPhone(phone);
      } else {
        loginWithPhone2(phone);
      }
    }
  }

  private void loginWithPhone2(String phoneNumber) {
    showLoading();
    // `showLoading` comes first, and every callback path calls `hideLoading` before navigating or
    // showing the error.
    Api.getApiService()
        .loginWithPhone(LoginPhoneRequest.newRequestByWhatsapp(phoneNumber))
        .enqueue(new ApiCallback<ApiResponse>(getContext()) {
          @Override
          public void onApiSuccess(ApiResponse response) {
            super.onApiSuccess(response);
            hideLoading();
            Intent intent = new Intent(LoginPhoneActivity.this.getContext(), VerifyPhoneActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            // Forwards the action this screen was started with, unchanged.
            intent.setAction(getIntent().getAction());
            startActivity(intent);
            finish();
          }

          @Override
          public void onApiFailure(boolean retry, String error) {
            super.onApiFailure(retry, error);
            hideLoading();
            showToast(error);
          }
        });
  }

  private void recoverPasswordWithPhone(String phoneNumber) {
    showLoading();
    Api.getApiService()
        .recoverWithPhone(RecoverWithPhoneRequest.newRequestByWhatsapp(
            email, phoneNumber))
        .enqueue(new ApiCallback<ApiResponse>(getContext()) {
          @Override
          public void onApiSuccess(ApiResponse response) {
            super.onApiSuccess(response);
            hideLoading();
            Intent intent = new Intent(LoginPhoneActivity.this.getContext(), VerifyPhoneActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            // Reset is the only flow that also passes on the email it was started with.
            intent.putExtra("email", email);
            intent.setAction(getIntent().getAction());
            startActivity(intent);
            finish();
          }

          @Override
          public void onApiFailure(boolean retry, String error) {
            super.onApiFailure(retry, error);
            hideLoading();
            showToast(error);
          }
        });
  }

  private void updateRecoveryPhone(String phoneNumber) {
    showLoading();
    Api.getApiService()
        .editRecoveryPhone(EditRecoveryPhoneRequest.newRequestByWhatsapp(
            MyApplication.getCurrentUserId(), phoneNumber))
        .enqueue(new ApiCallback<ApiResponse>(getContext()) {
          @Override
          public void onApiSuccess(ApiResponse response) {
            super.onApiSuccess(response);
            hideLoading();
            // The number is changed once VerifyPhoneActivity has checked the code sent to it.
            Intent intent = new Intent(LoginPhoneActivity.this.getContext(), VerifyPhoneActivity.class);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.setAction(getIntent().getAction());
            startActivity(intent);
            finish();
          }

          @Override
          public void onApiFailure(boolean retry, String error) {
            super.onApiFailure(retry, error);
            hideLoading();
            showToast(error);
          }
        });
  }

  @Override
  public void onTextChanged3(ItemPickerField field, View view, String text) {
  }

  /**
   * Typing in the picker's editor narrows the country list to entries that match the text.
   */
  @Override
  public void onTextEntered(ItemPickerField field, View view, String text) {
    field.filter(text);
  }

  @Override
  public void onToggled(ItemPickerField field, View view, boolean toggled, String text) {
  }

  @Override
  public void onPressed(ItemPickerField field, View view) {
  }

  @Override
  public void onReleased(ItemPickerField field, View view) {
  }

}
