/*
 * Hosts the main-email verification screen: a toolbar with an up arrow and a content area that
 * shows AddMainEmailFragment, built from the intent's "email" extra. The fields are filled by
 * injection during onCreate, and createView builds the view from the injected Lazy. Leaving
 * through the up arrow or the back button sets result 0 before finishing.
 */
package io.zenbedor.app.ui.verifymainemail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import mvp.MainEmailView;

import app.base.ToastActivity;
import app.base.ToastView;

import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.verifymainemail.fragments.addmainemail.AddMainEmailFragment;

public class VerifyMainEmailActivity extends ToastActivity implements ToastView, View.OnClickListener, TextWatcher {
    /**
     * Package-visible so that VerifyMainEmailActivityInjector can assign these fields; they are
     * null until inject runs in onCreate.
     */
    Context context;
    PreferencesHelper preferencesHelper;
    Lazy presenterProvider;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private void onNavigateUp(View view) {
        onBackPressed();
    }

    @Override
    protected MainEmailView createView() {
        // Builds the view from the injected Lazy, so it needs presenterProvider to be injected
        // first, and the cast fails if the Lazy yields anything but a MainEmailView.
        return (MainEmailView) this.presenterProvider.get();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onBackPressed() {
        // 0 is Activity.RESULT_CANCELED, so the caller sees a cancel whenever the user backs out.
        setResult(0);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_main_email);
        // Binding runs before setSupportActionBar, which needs the toolbar field to be set
        // already.
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow goes through onBackPressed, so it also sets the cancelled result.
        this.toolbar.setNavigationOnClickListener(view -> onNavigateUp(view));
        // If the intent has no "email" extra, getStringExtra returns null and the fragment
        // receives null.
        AddMainEmailFragment fragment = AddMainEmailFragment.newInstance(getIntent().getStringExtra("email"));
        // The fragment is added on each onCreate, including recreation with saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragment).commit();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
