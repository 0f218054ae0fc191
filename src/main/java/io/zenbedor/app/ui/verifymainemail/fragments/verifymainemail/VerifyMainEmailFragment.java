/*
 * A fragment screen where the user types the code sent to an address, with an option to have the
 * code sent again. newInstance stores the email id and the address as arguments. onCreate injects
 * dependencies and copies those arguments into fields, and onCreateView shows the address and
 * watches the code field. The verify and resend clicks check the network and then call the
 * presenter. The presenter's answer arrives in setEmailAdded, which sets the activity result and
 * closes the activity.
 */
package io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail;

import dagger.Lazy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseFragment2;

import app.email.EmailActions;
import app.email.EmailCallback;
import app.email.EmailView;

import app.util2.NetworkUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

public class VerifyMainEmailFragment extends BaseFragment2<EmailActions, EmailView, EmailCallback> implements EmailView, TextWatcher {

    @BindView(R.id.codeEditTextVerifyMainEmailFragmentId)
    EditText codeEditText;

    @BindView(R.id.sentToTextViewVerifyMainEmailFragmentId)
    TextView emailTextView;

    @BindView(R.id.verifyButtonVerifyMainEmailFragmentId)
    Button verifyButton;

    @BindView(R.id.resendCodeVerifyMainEmailFragmentId)
    Button resendButton;

    Context context;

    Lazy presenterProvider;

    /**
     * Starts as a non-null empty string; onCreate overwrites it from "EmailArg" when arguments
     * exist.
     */
    private String email = "";

    /**
     * Stays null when the fragment has no arguments.
     */
    private Integer emailId;

    VerifyMainEmailActivity activity;

    /**
     * emailId must be non-null, because putInt unboxes it and a null value throws.
     */
    public static VerifyMainEmailFragment newInstance(Integer emailId, String email) {
        VerifyMainEmailFragment fragment = new VerifyMainEmailFragment();
        Bundle args = new Bundle();
        args.putInt("EmailIdArg", emailId);
        args.putString("EmailArg", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a VerifyMainEmailActivity; any other activity throws
        // ClassCastException here.
        activity = (VerifyMainEmailActivity)context;
    }

    @Override
    protected EmailActions createPresenter() {
        return (EmailActions) presenterProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the arguments are read, and both happen before onCreateView or any
        // click uses the presenter or these fields.
        initHolder().inject(this);
        if(getArguments() != null) {
            // getInt returns 0 when the key is missing from an existing bundle.
            emailId = getArguments().getInt("EmailIdArg");
            email = getArguments().getString("EmailArg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_main_email, container, false);
        ButterKnife.bind(this, view);
        if(container != null) {
            container.removeAllViews();
        }
        // Reads the address from the arguments again rather than the email field, so arguments
        // must be present here as well.
        emailTextView.setText(getArguments().getString("EmailArg"));
        codeEditText.addTextChangedListener(this);
        // Run once at creation so an empty code field starts with the button disabled, before any
        // typing reaches onTextChanged.
        updateVerifyButton();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // The verify button is only usable once a six-character code has been entered
    private void updateVerifyButton() {
        // For example, "12345" keeps the button disabled, the sixth character enables it, and a
        // seventh disables it again.
        if(codeEditText.getText().length() == 6) {
            verifyButton.setEnabled(true);
            verifyButton.setBackgroundResource(R.drawable.button_filled_primary_style);
        }
        else {
            verifyButton.setEnabled(false);
            verifyButton.setBackgroundResource(R.drawable.button_filled_primary_disabled_style);
        }
    }

    @OnClick(R.id.verifyButtonVerifyMainEmailFragmentId)
    protected void verifyOnClicked() {
        // The network check comes first, so with no connection the toast appears even when the
        // code is valid.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            // The length is checked again at click time. The code sent to the presenter also has
            // any spaces stripped.
            if(codeEditText.getText().length() == 6) {
                ((EmailActions) getPresenter()).verifyEmail(codeEditText.getText().toString().replace(" ", ""), emailId, email);
            }
            else {
                // Marks the field itself with an error instead of showing a toast.
                codeEditText.setError(getString(R.string.error_field_required_invalid));
            }
        } else {
            showToast(getString(R.string.error_msg_no_network));
        }
    }

    @OnClick(R.id.resendCodeVerifyMainEmailFragmentId)
    protected void resendOnClicked() {
        // Resend passes the stored address to addEmail, not the text shown in emailTextView.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            ((EmailActions) getPresenter()).addEmail(this.email);
        } else {
            showToast(getString(R.string.error_msg_no_network));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the button state follows the current length, including after
        // afterTextChanged strips spaces.
        updateVerifyButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText fires this watcher again, and the second pass finds no space and stops. For
        // example, "12 34 56" becomes "123456", which enables verification.
        if(codeEditText.getText().equals(s) && s.toString().contains(" ")) {
            codeEditText.setText(s.toString().replace(" ", ""));
        }
    }

    @Override
    public void setEmailAdded(Boolean result) {
        // result is unboxed, so it must be non-null.
        if(result) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        // The result is set before finish, so the caller receives RESULT_OK or RESULT_CANCELED.
        getActivity().finish();
    }
}
