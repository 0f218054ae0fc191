/*
 * A fragment screen where the user enters an email address and submits it. newInstance creates the
 * fragment with an optional prefilled address. onCreate injects the lazy presenter provider, and
 * onCreateView binds the views, fills the field and registers the click handler. A click on the
 * send button passes the address, with spaces stripped, to the presenter. When the presenter calls
 * openVerifyFragment, this fragment replaces itself with the code-entry fragment in the same
 * container.
 */
package io.zenbedor.app.ui.verifymainemail.fragments.addmainemail;

import dagger.Lazy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseFragment2;

import app.mainemail.AddMainEmailPresenter;

import db.AddMainEmailView;
import db.AddMainEmailViewState;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.verifymainemail.fragments.verifymainemail.VerifyMainEmailFragment;

public class AddMainEmailFragment extends BaseFragment2<AddMainEmailPresenter, AddMainEmailView, AddMainEmailViewState> implements AddMainEmailView, TextWatcher, View.OnClickListener {

    @BindView(R.id.emailAAddMainEmailFragmentId)
    EditText emailEditText;

    @BindView(R.id.sendCodeAddMainEmailFragmentId)
    Button sendButton;

    Context context;

    Lazy presenterProvider;

    /**
     * The address goes into the argument Bundle, which the framework restores when it recreates
     * the fragment. A null or empty address leaves the field blank in onCreateView.
     */
    public static AddMainEmailFragment newInstance(String email) {
        AddMainEmailFragment fragment = new AddMainEmailFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AddMainEmailPresenter createPresenter() {
        // Relies on presenterProvider already being set, which injectPresenterProvider does during
        // the injection in onCreate.
        return (AddMainEmailPresenter) presenterProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate and before any view work, so context and
        // presenterProvider are set before clicks reach the presenter.
        initHolder().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_main_email, container, false);
        ButterKnife.bind(this, view);
        // Clears whatever the container already holds, so the new layout is not stacked over
        // earlier views.
        if(container != null) {
            container.removeAllViews();
        }
        sendButton.setEnabled(true);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance.
        String email = getArguments().getString("email");
        // For example, newInstance("") skips this block, leaving the field empty and the button in
        // its layout colour.
        if(email != null && !email.isEmpty()) {
            sendButton.setEnabled(true);
            emailEditText.setText(email);
            sendButton.setBackgroundColor(Color.parseColor("#42A5F5"));
        }
        sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void openVerifyFragment(int emailId, String email) {
        // Builds the code-entry fragment from the given id and the field's current text, then
        // swaps it into accountFrameId, which removes this fragment.
        VerifyMainEmailFragment fragment = VerifyMainEmailFragment.newInstance(emailId, emailEditText.getText().toString());
        getFragmentManager().beginTransaction().replace(R.id.accountFrameId, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendCodeAddMainEmailFragmentId) {
            ((AddMainEmailPresenter)getPresenter()).addEmail(emailEditText.getText().toString().replace(" ", ""));
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The equals check confirms the change belongs to this field. After the text is replaced
        // with its space-free form, a second call finds no space and does nothing.
        if(emailEditText.getText().equals(s) && s.toString().contains(" ")) {
            emailEditText.setText(s.toString().replace(" ", ""));
        }
    }
}
