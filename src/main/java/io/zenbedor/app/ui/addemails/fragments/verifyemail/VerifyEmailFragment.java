/*
 * Shows the address being verified, takes a code typed by the user and passes it with the stored
 * id and address to the presenter, or asks the presenter to send the code again. Both actions
 * first hide the keyboard and check the network, showing a message instead when it is down. The id
 * and address travel in the arguments bundle so onCreate can restore them, and the presenter
 * arrives as an injected Lazy that createPresenter unwraps. When the presenter reports a verified
 * Email through showEmail, it is appended to the host activity's list and that activity finishes
 * with a result.
 */
package io.zenbedor.app.ui.addemails.fragments.verifyemail;

import dagger.Lazy;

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

import app.util2.NetworkUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.ui.addemails.AddEmailActivity;

import app.email2.EmailContract;
import app.email2.EmailPresenterBase;
import app.email2.EmailView;

import app.base.BaseFragment2;

public class VerifyEmailFragment extends BaseFragment2<EmailContract, EmailView, EmailPresenterBase> implements EmailView, TextWatcher, View.OnClickListener {

    @BindView(R.id.emailTextView)
    TextView emailTextView;
    @BindView(R.id.codeEditText)
    EditText codeEditText;
    @BindView(R.id.verifyButton)
    Button verifyButton;
    @BindView(R.id.resendButton)
    Button resendButton;

    /**
     * Package-private so VerifyEmailFragmentInjector can assign context and presenter directly;
     * presenter stays null until the injection in onCreate.
     */
    Context context;
    Lazy presenter;

    private Integer emailId;
    private String email;
    /**
     * Set in onAttach by casting the host, so any host other than AddEmailActivity throws
     * ClassCastException there.
     */
    AddEmailActivity activity;

    private static final String ARG_EMAIL_ID = "email_id";
    private static final String ARG_EMAIL = "email";

    /**
     * Android recreates fragments through a public no-argument constructor, which is why
     * newInstance also writes the values into the arguments bundle.
     */
    public VerifyEmailFragment() {
    }

    /**
     * emailId and email are kept in the arguments and set on the instance. email is shown in emailTextView, and both go to
     * verifyEmail; resend uses only email.
     */
    public static VerifyEmailFragment newInstance(Integer emailId, String email) {
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        fragment.emailId = emailId;
        fragment.email = email;
        Bundle args = new Bundle();
        args.putSerializable(ARG_EMAIL_ID, emailId);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected EmailContract createPresenter() {
        return (EmailContract) presenter.get();
    }

    /**
     * Calling setText runs this method again; the second pass finds no spaces, so the rewrite
     * stops there. Example: pasting "123 456" leaves "123456".
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Strip spaces from the code as it is typed
        if (codeEditText.getText().equals(s) && s.toString().contains(" "))
            codeEditText.setText(s.toString().replace(" ", ""));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AddEmailActivity) context;
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        try {
            switch (v.getId()) {
                case R.id.verifyButton:
                    if (NetworkUtils.isNetworkAvailable(requireContext())) {
                        // The length counts text already cleared of spaces by afterTextChanged, so
                        // "123456" is sent while "12345" gets the invalid-code error.
                        if (codeEditText.getText().length() == 6)
                            getPresenter().verifyEmail(codeEditText.getText().toString().replace(" ", ""), emailId, email);
                        else
                            codeEditText.setError(getString(R.string.error_invalid_code));
                    } else
                        showMessage(getString(R.string.action_no_network));
                    break;
                // Resending passes only the address, not emailId, to addEmail.
                case R.id.resendButton:
                    if (NetworkUtils.isNetworkAvailable(requireContext()))
                        getPresenter().addEmail(email);
                    else
                        showMessage(getString(R.string.action_no_network));
                    break;
            }
        } catch (Exception e) {
            // Any exception from a click, such as requireContext throwing once the fragment is
            // detached, is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            emailId = (Integer) getArguments().getSerializable(ARG_EMAIL_ID);
            email = getArguments().getString(ARG_EMAIL);
        }
        getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_email, container, false);

        ButterKnife.bind(this, view);

        // Removes whatever the container already holds, since inflate above was told not to attach
        // the new view itself.
        if (container != null) {
            container.removeAllViews();
        }

        emailTextView.setText(email);
        codeEditText.addTextChangedListener(this);
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void showEmail(Email email) {
        // activity is set in onAttach and never cleared here, so a verified Email is dropped only
        // if it arrives before attachment.
        if (activity != null) {
            activity.getEmails().add(email);
            activity.finishWithResult();
        }
    }
}
