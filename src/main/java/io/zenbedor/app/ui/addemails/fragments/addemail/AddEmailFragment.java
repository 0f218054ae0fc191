/*
 * Collects one email address for AddEmailActivity. The field is prefilled with the value passed to
 * newInstance, and spaces are stripped both while typing and when focus leaves. The send button
 * checks connectivity, then non-empty input, then EmailValidator, before handing the address to
 * the presenter's addEmail. The presenter's showVerifyEmail callback swaps the shared
 * activity_container to VerifyEmailFragment through the host activity captured in onAttach.
 */
package io.zenbedor.app.ui.addemails.fragments.addemail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment2;

import app.util2.EmailValidator;
import app.util2.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.addemails.AddEmailActivity;
import io.zenbedor.app.ui.addemails.fragments.verifyemail.VerifyEmailFragment;

import javax.inject.Inject;

import addemail.AddEmailPresenter;
import addemail.AddEmailView;
import addemail.AddEmailViewState;

import dagger.Lazy;

public class AddEmailFragment extends BaseFragment2<AddEmailPresenter, AddEmailView, AddEmailViewState> implements AddEmailView,
        TextWatcher, View.OnClickListener {

    @BindView(R.id.email_edit_text) EditText emailEditText;
    @BindView(R.id.send_action) Button sendButton;

    @Inject Context context;
    @Inject Lazy presenterProvider;

    private AddEmailActivity activity;

    String email = "";

    public static AddEmailFragment newInstance(String email) {

        AddEmailFragment addEmailFragment = new AddEmailFragment();

        // A null argument keeps the empty default, so onCreateView never sets null text.
        if (email != null)
            addEmailFragment.email = email;
        return addEmailFragment;
    }

    @Override
    protected AddEmailPresenter createPresenter() {
        return (AddEmailPresenter) presenterProvider.get();
    }


    private void onFocusChanged(View view, boolean focused) {

        if (!focused)
            emailEditText.setText(emailEditText.getText().toString().replace(" ", ""));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The setText below fires this watcher again, but the new text has no spaces, so the
        // nested call does nothing and the recursion stops.
        if (emailEditText.getText().equals(s))
            if (s.toString().contains(" ")) {
                String text = s.toString();
                // Clamps the selection end into 0..length, so a selection end of -1 becomes 0.
                int cursor = Math.max(0, Math.min(emailEditText.getSelectionEnd(), text.length()));
                // Keeps the cursor beside the same character: for "ab c@d" with the cursor at 4,
                // the prefix "ab c" shrinks to "abc", so the new cursor is 3.
                int newCursor = text.substring(0, cursor).replace(" ", "").length();
                emailEditText.setText(text.replace(" ", ""));
                emailEditText.setSelection(newCursor);
            }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void showVerifyEmail(int position, String email) {

        Fragment fragment = VerifyEmailFragment.newInstance(position, email);

        // activity is null before onAttach, and in that case the swap is skipped.
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment).commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be AddEmailActivity, or this cast throws ClassCastException.
        activity = (AddEmailActivity) context;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.send_action) {
            // With no connection a toast is shown; with a connection, empty or invalid input puts
            // the error on the field instead.
            if (NetworkUtils.isNetworkConnected(requireContext())) {
                if ((emailEditText.getText().length() > 0) && (emailEditText.getText() != null)) {

                    // Validation runs on the raw text, while the presenter receives the text with
                    // spaces removed.
                    if (EmailValidator.isValidEmail(emailEditText.getText().toString())) {
                        ((AddEmailPresenter) getPresenter()).addEmail(emailEditText.getText().toString().replace(" ", ""));
                    }else
                        emailEditText.setError(getString(R.string.email_is_not_valid));
                }else
                    emailEditText.setError(getString(R.string.email_is_not_valid));
            }else
                showToast(getString(R.string.no_internet));

        }
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Fills context and presenterProvider, which createPresenter reads.
        getFragmentComponent().inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View view = inflater.inflate(R.layout.fragment_add_email, container, false);
        ButterKnife.bind(this, view);

        if (container != null)
            container.removeAllViews();

        // The prefill happens before the watcher is attached, so spaces in a passed-in address
        // stay until the next edit or focus loss.
        emailEditText.setText(email);
        sendButton.setOnClickListener(this);
        // Clicks on the field reach onClick, which acts only on the send_action id.
        emailEditText.setOnClickListener(this);
        emailEditText.addTextChangedListener(this);
        emailEditText.setOnFocusChangeListener((focusedView, hasFocus) -> onFocusChanged(focusedView, hasFocus));

        return view;
    }

}
