/*
 * Hosts the add-email screen. onCreate injects dependencies, sets up the toolbar with an up button
 * and no title, and restores the shared email list. On a fresh start it also places
 * AddEmailFragment, seeded with the intent's "email" extra, in activity_container. Fragments reach
 * the list through getEmails, onSaveInstanceState writes it under the same key onCreate reads, and
 * finishWithResult turns the list's size into the result code.
 */
package io.zenbedor.app.ui.addemails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.base.ToastActivity;
import app.base.ToastView;

import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.addemails.fragments.addemail.AddEmailFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import addemailactivity.AddEmailActivityPresenter;

import dagger.Lazy;

public class AddEmailActivity extends ToastActivity implements
        ToastView, View.OnClickListener {

    /**
     * Shared list of added emails. getEmails creates it lazily, onCreate restores it from the saved
     * state or starts a new empty list, and EmailListFragment reads and changes this same list.
     */
    private List emails;


    /**
     * A list handed out here before onCreate runs is replaced at the restore step, so callers
     * should fetch it after creation.
     */
    public List getEmails() {
        if (emails == null)
            emails = new ArrayList();

        return emails;
    }

    @Override
    protected AddEmailActivityPresenter createView() {
        // The cast assumes the injected Lazy yields an AddEmailActivityPresenter.
        return (AddEmailActivityPresenter) presenterProvider.get();
    }

    @Override
    public void onClick(View v) {

    }

    public void finishWithResult() {

        Intent intent = new Intent();

        // Any collected email gives RESULT_OK (for example, size 2), while an empty list gives
        // RESULT_CANCELED; the intent carries no extras either way.
        if (getEmails().size() != 0) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();//finishing activity
    }

    @Inject Lazy presenterProvider;
    @Inject PreferencesHelper preferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_email);
        ButterKnife.bind(this);
        // presenterProvider and preferencesHelper stay null until this call fills them.
        getAppComponent().inject(this);

        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Reads the key that onSaveInstanceState writes; a first launch or a missing key yields
        // null, which falls through to a new empty list.
        emails = savedInstanceState != null ? savedInstanceState.getParcelableArrayList("emails") : null;
        if (emails == null)
            emails = new ArrayList();


        // After recreation the fragment manager restores the fragment that was shown, so adding
        // one here again would stack a second copy.
        if (savedInstanceState == null) {
            AddEmailFragment addEmailFragment = AddEmailFragment.newInstance(getIntent().getStringExtra("email"));
            getSupportFragmentManager().beginTransaction().add(R.id.activity_container, addEmailFragment).commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList because the Bundle call takes that type; each
        // element must be Parcelable.
        outState.putParcelableArrayList("emails", new ArrayList(getEmails()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up closes the screen without calling setResult, unlike finishWithResult.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
