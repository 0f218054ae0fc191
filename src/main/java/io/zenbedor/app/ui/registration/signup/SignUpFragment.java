/*
 * Runs the first sign-up step: a form for name, email, password and a repeated password, plus a
 * consent toggle whose state is saved through PreferencesHelper. The fragment itself is the text
 * watcher for all four fields. It strips spaces from the email, and it asks the presenter to check
 * the email when focus moves from email to password or when a layout pass finds a window height
 * gap under 100 pixels. The sign-up button checks consent, connectivity and the fields locally
 * before calling the presenter's signUp. The SignUpView callbacks then route control: a valid
 * email forwards the inputs, errors move focus back to the email field, and a signed-up email
 * opens VerifyMainEmailActivity, whose OK result leads on to ConnectServicesFragment.
 */
package io.zenbedor.app.ui.registration.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import dagger.Lazy;

import javax.inject.Inject;

import app.util2.EmailValidator;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils2;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TermsOfUseAndPrivacyPolicyView;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

import app.base.BaseFragment2;

import signup.SignUpBundle;
import signup.SignUpPresenter;
import signup.SignUpView;

import onboarding.ConnectServicesFragment;

public class SignUpFragment extends BaseFragment2<SignUpPresenter, SignUpView,
        SignUpBundle>
        implements SignUpView, TextWatcher {
  
  @BindView(R.id.name_form) EditText nameEditText;
  @BindView(R.id.email_form) EditText emailEditText;
  @BindView(R.id.password_form) EditText passwordEditText;
  @BindView(R.id.rpassword_form) EditText rPasswordEditText;
  @BindView(R.id.tup_view) TermsOfUseAndPrivacyPolicyView termsOfUseAndPrivacyPolicyView;
  
  @BindView(R.id.signUpButton) Button signUpButton;
  
  @BindView(R.id.scrollView) ScrollView scrollView;
  
  @Inject PreferencesHelper preferencesHelper;
  
  /**
   * Dagger's Lazy builds the presenter on the first get(), which createPresenter makes, and
   * returns that same instance on later calls.
   */
  @Inject Lazy<SignUpPresenter> presenterProvider;
  
  @Inject Context context;
  
  /**
   * Guards checkSoftKeyboard so that the email check fires once each time the height gap drops
   * below 100 after a layout with a gap above 100. It starts false, so the first qualifying layout
   * with a non-empty email also fires.
   */
  private boolean keyboardVisible;
  
  @Override public void afterTextChanged(Editable editable) {
    // The same watcher is registered on all four fields, so this comparison picks out edits to the
    // email field.
    if (this.emailEditText.getText().equals(editable)) {
      if (editable.toString().contains(" ")) emailEditText.setText(editable.toString().replace(" ",""));
    }
  }
  
  @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  
  }
  
  @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
  
  private void submitForm() {
    String name = nameEditText.getText().toString();
    String email = emailEditText.getText().toString();
    String password = passwordEditText.getText().toString();
    String rPassword = rPasswordEditText.getText().toString();
    // Called from showEmailValid, so the presenter receives all four current values once the email
    // has passed its check; when there is no presenter, nothing is sent.
    if (getPresenter() != null) getPresenter().onInputChanged(name, email, password, rPassword);
    
  }
  
  /**
   * Bound as the consent view's state listener in onViewCreated; onSignUpClicked reads this stored
   * flag, not the view, to decide whether consent was given.
   */
  private void saveUserConsent(boolean consent) {
    preferencesHelper.setUserConsentTaken(consent);
  }
  
  //when focus moves from the email input to the password input, ask the presenter to check the
  // email
  private void onEmailFocusChanged(View view, boolean b) {
    // A false b means the email field has just lost focus; an empty email is never passed to
    // checkEmail.
    if (!b && passwordEditText.hasFocus()) {
      String email = emailEditText.getText().toString();
      if (email.length() > 0 && getPresenter() != null) getPresenter().checkEmail(email);
    }
  }
  
  private void checkSoftKeyboard() {
    Rect r = new Rect();
    emailEditText.getWindowVisibleDisplayFrame(r);
    
    // The gap is the root view height minus the bottom of the visible frame. For example, a 2000
    // px root with the frame ending at 1200 gives 800, while a frame ending at 1950 gives 50.
    int heightDiff = emailEditText.getRootView().getHeight() - r.bottom;
    if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
      this.keyboardVisible = false;
    }
    
    // A gap of exactly 100 matches neither branch and leaves the flag as it is. With a non-empty
    // email, a gap under 100 runs checkEmail once and sets the flag, so later small-gap layouts
    // skip the check until a gap above 100 clears it.
    if (heightDiff < 100 && !this.keyboardVisible) {
      String email = emailEditText.getText().toString();
      if (email.length() > 0) {
        if (getPresenter() != null) {
          getPresenter().checkEmail(email);
        }
        
        this.keyboardVisible = true;
      }
    }
  }
  
  private void scrollToBottom() {
    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
  }
  
  /**
   * Consent is checked before connectivity, and either failure returns before any field errors are
   * reset or shown.
   */
  private void onSignUpClicked(View view) {
    if (!preferencesHelper.isUserConsentTaken()) {
      PermissionUtils2.showToast(getContext(), R.string.provide_user_consent);
      termsOfUseAndPrivacyPolicyView.requestFocus();
      // Handler() binds to the current thread's looper, so the scroll runs after this click
      // handler has returned.
      new Handler().post(SignUpFragment.this::scrollToBottom);
      return;
    }
    if (!NetworkUtils.isOnline(getActivity())) {
      showToast(getString(R.string.error_network));
      return;
    }
    
    final String name = nameEditText.getText().toString();
    final String email = emailEditText.getText().toString();
    final String password = passwordEditText.getText().toString();
    final String rPassword = rPasswordEditText.getText().toString();
    
    boolean cancel = false;
    // Reset errors.
    passwordEditText.setError(null);
    rPasswordEditText.setError(null);
    emailEditText.setError(null);
    nameEditText.setError(null);
    
    // Check for a valid password.
    if (password.length() < 8) {
      passwordEditText.setError(getString(R.string.error_password_length));
      passwordEditText.requestFocus();
      cancel = true;
    } else if (!rPassword.equals(password)) {
      rPasswordEditText.setError(getString(R.string.error_password_match));
      rPasswordEditText.requestFocus();
      cancel = true;
    }
    
    // Check for a valid email address.
    if (!EmailValidator.isValidEmail(email)) {
      emailEditText.setError(getString(R.string.error_invalid_email));
      emailEditText.requestFocus();
      cancel = true;
    }
    if (TextUtils.isEmpty(name)) {
      nameEditText.setError(getString(R.string.error_name_empty));
      nameEditText.requestFocus();
      cancel = true;
    }
    
    // A single failure blocks registration, while every failed field still shows its own error.
    if (!cancel) {
      registerUser(name, email, password, rPassword);
    }
  }
  
  private void focusEmailField() {
    emailEditText.requestFocus();
  }
  
  /**
   * Same body as focusEmailField; each one is posted 300 ms late by a different error callback.
   */
  private void focusEmailFieldDelayed() {
    emailEditText.requestFocus();
  }
  
  /**
   * Reached only after the local checks pass, so rPassword equals password here; when the
   * presenter is null, no call is made.
   */
  private void registerUser(String name, String email, String password,
                            String rPassword) {
    SignUpPresenter presenter = getPresenter();
    if (presenter != null) presenter.signUp(name, email, password, rPassword);
    
  }
  
  @Override protected SignUpPresenter createPresenter() {
    return presenterProvider.get();
  }
  
  /**
   * 10001 is the request code that showSignedUpEmail uses, so only an OK return from the
   * verification screen marks the mail service and moves on.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
      getPresenter().setMailService(true);
      openNextScreen();
    }
  }
  
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection comes before super.onCreate, so the injected fields, including presenterProvider
    // used by createPresenter, are set before the superclass's onCreate runs.
    getComponent().inject(this);
    super.onCreate(savedInstanceState);
  }
  
  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sign_up_step1, container, false);
    // Fills the @BindView fields through the generated SignUpFragment_ViewBinding; they stay null
    // until this runs.
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override public void onDestroy() {
    super.onDestroy();
    // Hides the soft keyboard when the fragment is destroyed, using the window token of the
    // focused view.
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = getActivity().getCurrentFocus();
    // With nothing focused, a new View supplies the token so that hideSoftInputFromWindow still
    // has a view to take it from.
    if (view == null) view = new View(getActivity());
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Being offline only shows a toast here; the form still opens, and onSignUpClicked checks
    // connectivity again.
    if (!NetworkUtils.isOnline(getActivity())) {
      showToast(getString(R.string.error_network));
    }
    // The toggle is restored from the saved flag before the listener is attached, so the restore
    // itself does not pass through saveUserConsent.
    termsOfUseAndPrivacyPolicyView.setChecked(preferencesHelper.isUserConsentTaken());
    termsOfUseAndPrivacyPolicyView.setOnStateChangeListener(this::saveUserConsent);
    emailEditText.addTextChangedListener(this);
    nameEditText.addTextChangedListener(this);
    passwordEditText.addTextChangedListener(this);
    rPasswordEditText.addTextChangedListener(this);
    
    //watching the changes on the edit text focus changes
    
    emailEditText.setOnFocusChangeListener(this::onEmailFocusChanged);
    // The global layout listener fires on every layout pass of the window's view tree, which is
    // how keyboard show and hide are noticed.
    emailEditText.getViewTreeObserver().addOnGlobalLayoutListener(this::checkSoftKeyboard);
    signUpButton.setOnClickListener(this::onSignUpClicked);
  }
  
  @Override public void showEmailValid() {
    submitForm();
  }
  
  @Override public void showEmailFormatError() {
    // The clearFocus of the focused view is posted, and focus on the email field is requested 300
    // ms later, so the field regains focus after the clear; the error text is set at once.
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      view.post(view::clearFocus);
    }
    emailEditText.postDelayed(this::focusEmailFieldDelayed, 300);
    emailEditText.setError(getString(R.string.error_invalid_email));
  }
  
  /**
   * Follows the same focus sequence as showEmailFormatError but shows the server connection error.
   */
  @Override public void showUserCheckFailed() {
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      view.post(view::clearFocus);
    }
    emailEditText.postDelayed(this::focusEmailField, 300);
    emailEditText.setError(getString(R.string.error_server_connection));
  }
  
  @Override public void showSignedUpEmail(String email) {
    Intent intent = new Intent(getActivity(), VerifyMainEmailActivity.class);
    // The address travels under the "email" extra, and request code 10001 ties the result back to
    // onActivityResult.
    intent.putExtra("email", email);
    startActivityForResult(intent, 10001);
  }
  
  public void openNextScreen() {
    // Replacing R.id.container removes this fragment from it, and the transaction is not added to
    // the back stack.
    getFragmentManager().beginTransaction()
                        .replace(R.id.container, new ConnectServicesFragment()).commit();
  }
}
