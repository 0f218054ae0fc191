/*
 * Collects an email address for a password reset. It then either asks for confirmation before
 * sending the reset or hands the address to the phone login screen. Both paths pass through
 * validateEmail, which needs a network connection and a non-empty address that EmailValidator
 * accepts. The text watcher and the focus listener strip spaces from the field as the user types
 * or leaves it. The context, preferences and presenterProvider fields are package-visible so that
 * ForgetPasswordInjector's setters can assign them, and onCreate requests injection right after
 * binding the views.
 */
package io.zenbedor.app.ui.forgetpassword;

import app.password.ChangePasswordView;

import app.misc.Dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.EmailValidator;
import app.util2.NetworkUtils;
import app.util.DateUtils;

import app.base.ToastActivity;
import app.password.BaseMvpView;
import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import dagger.Lazy;
import io.zenbedor.app.ui.login.LoginPhoneActivity;

public class ForgetPasswordActivity extends ToastActivity
                                    implements BaseMvpView,
                                    View.OnClickListener,
                                    TextWatcher,
                                    View.OnFocusChangeListener {

    @BindView(2131363393)
    Button submitButton;

    @BindView(2131362417)
    EditText emailEditText;

    @BindView(2131362973)
    Button phoneButton;

    Context context;

    PreferencesHelper preferences;

    Lazy presenterProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131558444);

        ButterKnife.bind(this);
        getAppComponent().inject(this);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            // This is only a warning; the network is checked again every time validateEmail runs.
            showToast(getString(2131952086));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        submitButton.setEnabled(true);
        submitButton.setOnClickListener(this);
        emailEditText.setOnFocusChangeListener(this);
        emailEditText.addTextChangedListener(this);

    }

    private void onBackClicked(View v) {

        onBackPressed();
    }

    @OnClick(2131363318)
    protected void onSigninClicked() {

        finish();
    }

    /**
     * Returns true only when online and the text is a valid address. Otherwise it marks the field
     * with an error, or shows the offline toast without touching the field. For example, an empty
     * field while online sets the error and returns false.
     */
    private boolean validateEmail() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            if (emailEditText.getText().length() > 0 && emailEditText.getText() != null) {
                if (EmailValidator.isValidEmail(DateUtils.nullToEmpty(emailEditText.getText()))) {
                    return true;
                } else {
                    emailEditText.setError(getString(2131951896));
                }
            } else {
                emailEditText.setError(getString(2131951896));
            }
        } else {
            showToast(getString(2131952086));
        }

        return false;
    }

    @Override
    protected ChangePasswordView createView() {

        // Resolves the Lazy only here, so presenterProvider must already have been injected by the
        // time this runs.
        return (ChangePasswordView) presenterProvider.get();
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Replacing the text fires this watcher again; the second pass finds no spaces and stops,
        // so the recursion is one level deep.
        if (emailEditText.getText().equals(s)) {
            if (s.toString().contains(" ")) {
                emailEditText.setText(s.toString().replace(" ", ""));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @OnClick(2131362973)
    protected void onPhoneClicked() {

        // On success the email goes to LoginPhoneActivity with the reset action, and this screen
        // finishes so that going back does not return to it.
        if (validateEmail()) {
            Intent intent = new Intent(getContext(), LoginPhoneActivity.class);
            intent.putExtra("email", DateUtils.nullToEmpty(emailEditText.getText()));
            intent.setAction("ACTION_RESET_PASSWORD");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // The reset is sent only after the user confirms, and spaces are removed from the text
        // once more before changePassword is called.
        if (v.getId() == R.id.reset_password_button && validateEmail()) {
            Dialogs.showSimpleDialog(this,
                    getString(2131952849),
                    getString(2131952893),
                    getString(2131953330),
                    getString(2131952841), false, new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {

                            ((ChangePasswordView)getView()).changePassword(emailEditText.getText().toString().replace(" ", ""));
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            // Rewrites the field on every focus loss, then flags a non-empty address that the
            // validator rejects; an empty field gets no error here.
            emailEditText.setText(emailEditText.getText().toString().replace(" ", ""));
            if (emailEditText.getText().length() > 0 && !EmailValidator.isValidEmail(emailEditText.getText().toString())) {
                emailEditText.setError(getString(2131951896));
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
