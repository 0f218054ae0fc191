/*
 * Runs the email-and-password login screen. It checks terms consent, network and the two fields
 * before asking the presenter to log in, and gets that presenter from `presenterProvider` through
 * `createView`/`getView()`. The presenter reports back through the `LoginView` callbacks:
 * `onLoginSuccess` replaces the task with `MainActivity`, and `openVerifyEmail` starts
 * `VerifyMainEmailActivity` for a result. When that result comes back OK, this screen tells the
 * presenter and moves on to sign-up. Consent lives in `preferencesHelper` and is read both when
 * the screen is built and on every login click.
 */
package io.zenbedor.app.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.auth.LoginPresenter;
import auth.LoginView;

import app.base.ToastActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TermsOfUseAndPrivacyPolicyView;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.forgetpassword.ForgetPasswordActivity;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

import app.util2.EmailValidator;
import app.util2.KeyboardHelper;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils2;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends ToastActivity implements LoginView, TextWatcher {

    @BindView(R.id.email)
    EditText mEmailView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.forgetPasswordButton)
    Button forgetPasswordButton;
    @BindView(R.id.login_button)
    Button loginButton;
    /**
     * Source of the presenter; `createView` calls `get()` on it and casts the result to
     * `LoginPresenter`.
     */
    Lazy presenterProvider;
    Context context;
    PreferencesHelper preferencesHelper;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.termsOfUseAndPrivacyPolicyView)
    TermsOfUseAndPrivacyPolicyView termsOfUseAndPrivacyPolicyView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.adLayout)
    FrameLayout mAdLayout;

    @Override
    protected LoginPresenter createView() {
        return (LoginPresenter) presenterProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(this::goBack);
        loginButton.setEnabled(true);
        // This only warns; the screen stays usable, and `loginClicked` checks the network again
        // before any request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_internet_connection));
        }

        // Must run before the consent lines below, which read `preferencesHelper`.
        getAppComponent().inject(this);

        mEmailView.addTextChangedListener(this);
        mPasswordView.addTextChangedListener(this);

        // The checkbox starts from the stored consent, and every toggle is written straight back
        // through `saveUserConsent`. So `loginClicked` sees the current state without reading the
        // view.
        termsOfUseAndPrivacyPolicyView.setChecked(preferencesHelper.isUserConsentTaken());
        termsOfUseAndPrivacyPolicyView.setOnStateChangeListener(this::saveUserConsent);
        // The banner is loaded once here and refreshed on every `onResume`.
        getHelper().loadBanner(mAdLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().refreshBanner(mAdLayout);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void goBack(View view) {
        onBackPressed();
    }

    private void saveUserConsent(boolean b) {
        preferencesHelper.setUserConsentTaken(b);
    }

    private void performLogin() {
        setLoadingVisible(true);
        ((LoginPresenter) getView()).login(mEmailView.getText().toString().replace(" ", ""), mPasswordView.getText().toString());
    }

    @Override
    public void enableLoginButton() {
        loginButton.setEnabled(true);
    }

    /**
     * Finishes this screen, so the login screen is not left behind sign-up; `onActivityResult`
     * uses this after email verification.
     */
    public void openSignUp() {
        startActivity(SignUpActivity.createIntent(this,true));
        finish();
    }

    @Override
    public void showSignUp(boolean commingFromHome) {
        // Unlike `openSignUp`, this keeps the login screen on the back stack and passes the
        // caller's flag through.
        startActivity(new Intent(SignUpActivity.createIntent(this,commingFromHome)));
    }

    /**
     * Request code shared by `openVerifyEmail` and `onActivityResult`; a result only counts when
     * the codes match.
     */
    private int LOCK_PHONE_APIKEY = 10001;

    @Override
    public void openVerifyEmail(String email) {
       Intent intent=new Intent(this,VerifyMainEmailActivity.class);
       intent.putExtra("email",email);
       startActivityForResult(intent,LOCK_PHONE_APIKEY);
    }

    @Override
    public void onLoginSuccess(List mailids) {
        try {
            KeyboardHelper.hideKeyboard(this);
        } catch (Exception et) {
            et.printStackTrace();
        }

        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putParcelableArrayListExtra("posts", (ArrayList) mailids);
        startActivity(i);
        finish();
    }



    /**
     * Checks run in a fixed order and stop at the first failure: consent, network, email (empty or
     * invalid), empty password, then length. A password of 1 to 6 characters, e.g. "abc", gets the
     * same "field required" error as an empty one; only 7 or more characters reach `performLogin`.
     */
    @OnClick
    protected void loginClicked() {


        if (!preferencesHelper.isUserConsentTaken()) {
            PermissionUtils2.showToast(this, R.string.toast_accept_terms_of_use_and_privacy_policy);
            // Posted to the handler so the scroll runs after the current click has finished,
            // bringing the bottom of the `ScrollView` into view.
            new Handler().post(this::scrollToBottom);
        } else {

            if (NetworkUtils.isNetworkAvailable(this)) {
                if ((mEmailView.getText().length() == 0) || !EmailValidator.isValidEmail(mEmailView.getText().toString())) {
                    mEmailView.setError(getString(R.string.warning_enter_valid_email));
                    mEmailView.requestFocus();

                } else if (mPasswordView.getText().length() == 0) {
                    mPasswordView.setError(getString(R.string.error_field_required));
                    mPasswordView.requestFocus();
                } else if ((mPasswordView.getText().length() > 0) && mPasswordView.getText().length() >= 7) {
                    if (EmailValidator.isValidEmail(mEmailView.getText().toString())) {
                        performLogin();

                    } else {
                        mEmailView.setError(getString(R.string.warning_enter_valid_email));
                        mEmailView.requestFocus();
                    }
                } else {
                    mPasswordView.setError(getString(R.string.error_field_required));
                    mPasswordView.requestFocus();
                }


            } else {
                showToast(getString(R.string.no_internet_connection));

            }

        }
    }
    @OnClick
    protected void forgetPasswordClicked() {
        openForgetPassword();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    public void openForgetPassword() {

        startActivity(new Intent(this, ForgetPasswordActivity.class));

    }

    /**
     * Only an OK result for `LOCK_PHONE_APIKEY` does anything here: the presenter is told the
     * email is verified, then sign-up opens and this screen finishes. Any other request code or
     * result is left to `super`.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOCK_PHONE_APIKEY) {
            if (resultCode == RESULT_OK) {
                ((LoginPresenter) getView()).onEmailVerified(resultCode == RESULT_OK);

                openSignUp();

            }
        }
    }
}
