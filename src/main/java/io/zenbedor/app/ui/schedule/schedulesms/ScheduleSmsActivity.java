/*
 * Hosts the SMS scheduling screen: it injects a lazy presenter, shows an ad and, on each resume,
 * reads the launch intent to decide between a blank form and an edit of a stored post. For an edit
 * it asks the presenter to load the post, and the result comes back through showLocalPost. Both
 * paths end in showFragment, which adds the form fragment under a fixed tag. Leaving via back or
 * up first asks that fragment whether it has unsaved changes, and if so a confirmation dialog
 * takes over the navigation.
 */
package io.zenbedor.app.ui.schedule.schedulesms;

import app.misc.Dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import dagger.Lazy;

import app.base.ToastActivity;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;

import postui.LocalPostContract;
import postui.LocalPostView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;

public class ScheduleSmsActivity extends ToastActivity implements LocalPostView {

    /**
     * The tag is taken from the fragment's class, and findFragment and showFragment both rely on
     * it to locate the single hosted fragment.
     */
    private static final String TAG = ScheduleSmsFragment.class.getSimpleName();

    @BindView(R.id.mAdLayout)
    FrameLayout mAdLayout;

    private int postId;
    /**
     * Read from the intent on each handleIntent so that showLocalPost, which runs later, can pass
     * the same flag on to the fragment.
     */
    private boolean duplicateRequested;

    Lazy presenterProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedulesms);
        // presenterProvider is set only here, and createView dereferences it without a null
        // check.
        getAppComponent().inject(this);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleFromLabel();

        getHelper().loadAd(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A true result means the dialog is showing and will navigate on its own, so up
            // navigation happens here only when there were no unsaved changes.
            if (!confirmExitIfUnsaved(true)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!confirmExitIfUnsaved(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().resumeAd(mAdLayout);
        // Runs on every resume, not only the first, so a returning activity re-reads its extras;
        // showFragment's tag check stops a second fragment from being added.
        handleIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 102: { // required permissions request
                // On grant the intent is processed again; on denial the screen closes because it
                // cannot work without those permissions.
                if (PermissionUtils.hasRequiredPermissions(this)) {
                    // permission was granted
                    handleIntent();
                } else {
                    // permission denied, show a message and finish activity
                    PermissionUtils2.showToast(this, R.string.err_required_permissions_not_granted);
                    finish();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleIntent() {
        duplicateRequested = getIntent().getBooleanExtra("createDuplicatePost", false);

        postId = getIntent().getIntExtra("postId", -1);
        // A missing postId extra defaults to -1, so for example an intent without one opens an
        // empty form.
        if (postId == -1) { // Creating new post
            showFragment(null, duplicateRequested);
        } else { // Editing an existing post, fetch it first
            ((LocalPostContract) getView()).loadLocalPost(postId);
        }
    }

    private ScheduleSmsFragment findFragment() {
        return (ScheduleSmsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private boolean confirmExitIfUnsaved(boolean navigateUp) {

        ScheduleSmsFragment fragment = findFragment();

        // Without a fragment, or with no changes, this returns false and the caller carries on
        // with normal navigation.
        if (fragment != null && fragment.hasChanges()) {

            Dialogs.showSimpleDialog(this, getString(R.string.confirm), getString(R.string.exit_without_saving), getString(R.string.exit), getString(R.string.cancel), false, new Dialogs.ChoiceCallback() {
                @Override
                public void onPositive() {
                    if (navigateUp) {
                        NavUtils.navigateUpFromSameTask(ScheduleSmsActivity.this);
                    } else {
                        // Calls the base implementation directly so the user is not asked a second
                        // time by this class's own onBackPressed.
                        ScheduleSmsActivity.super.onBackPressed();
                    }
                }

                @Override
                public void onNegative() {

                }
            });

            // Return true because an action was taken as result of this method
            return true;
        }

        return false;
    }

    private void showFragment(final Post post, boolean duplicateRequested) {

        // Repeated resumes or late load callbacks reach here again, and this check keeps the
        // container to one fragment.
        if (findFragment() == null) {

            ScheduleSmsFragment fragment = ScheduleSmsFragment.newInstance(post, duplicateRequested);

            // Allows the commit even after the activity's state has been saved, for example when a
            // load result arrives late, at the cost of the addition not surviving a state restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    protected LocalPostContract createView() {
        // The Lazy builds the presenter on first get and then returns that same instance.
        return (LocalPostContract) presenterProvider.get();
    }

    @Override
    public void showLocalPost(boolean success, Post post) {
        showFragment(post, duplicateRequested);
    }
}
