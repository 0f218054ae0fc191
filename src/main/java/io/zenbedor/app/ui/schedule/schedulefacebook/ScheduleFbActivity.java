/*
 * Hosts the post-scheduling fragment and decides what it starts with: on every resume it reads the
 * intent extras and either adds an empty fragment or asks the presenter to load a stored post,
 * which comes back through showSaveResult and is then handed to the fragment. The fragment is kept
 * under one tag, so the activity can find it again to ask whether it has unsaved edits. Back and
 * the toolbar up arrow both go through confirmExit, which shows a discard dialog when the fragment
 * is dirty. A notice dialog is built once in onCreate, shown when the presenter asks, and
 * dismissed in onPause.
 */
package io.zenbedor.app.ui.schedule.schedulefacebook;

import app.misc.Dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.base.ToastActivity;
import app.post.presenter.LocalPostActions;
import app.post.presenter.LocalPostView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;

import dagger.Lazy;

import javax.inject.Inject;

public class ScheduleFbActivity extends ToastActivity implements LocalPostView {

    /**
     * Tag under which the fragment is added and looked up; addFragment checks it so that repeated
     * resumes never stack a second fragment.
     */
    private static final String TAG = ScheduleFbFragment.class.getSimpleName();
    @Inject
    Lazy<LocalPostActions> presenterProvider;

    private boolean createDuplicatePost;

    private int postId;

    private AlertDialog fbSupportEndingDialog;

    @Override
    protected LocalPostActions createView() {
        // Supplies the injected presenter; the Lazy builds it on the first get, so injection in
        // onCreate must already have filled presenterProvider.
        return presenterProvider.get();
    }

    private ScheduleFbFragment getCurrentFragment() {
        return (ScheduleFbFragment) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * Runs on every resume. The default of -1 means there is no postId extra. For example, with no
     * extras the activity adds an empty, non-duplicate fragment at once; with postId 7 it calls
     * loadLocalPost(7) and the fragment is only added later, in showSaveResult.
     */
    private void readIntentExtras() {
        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        postId = getIntent().getIntExtra("postId", -1);
        if (postId == -1) {
            addFragment(null, createDuplicatePost);
        } else {
            ((LocalPostActions) getView()).loadLocalPost(postId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back goes ahead at once only when no discard dialog was shown; otherwise the dialog's
     * discard (negative) choice finishes the exit.
     */
    @Override
    public void onBackPressed() {
        if (!confirmExit(false)) {
            super.onBackPressed();
        }
    }

    /**
     * Adds a fragment only when none exists under TAG, so a later call never replaces one the user
     * is already editing. commitAllowingStateLoss lets the commit run even after state was saved,
     * for example from a presenter callback, without throwing; the transaction can then be lost on
     * restore.
     */
    private void addFragment(Post postToEdit, boolean createDuplicatePost) {
        ScheduleFbFragment fragment = getCurrentFragment();
        if (fragment == null) {
            fragment = ScheduleFbFragment.newInstance(postToEdit, createDuplicatePost);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_fb);
        // Fills presenterProvider, which createView reads.
        getAppComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         // Built once and reused. OK only closes the dialog. Close also tells the presenter
         // through dismissFbDialog.
         fbSupportEndingDialog = Dialogs.newDialogBuilder(this)
                .setTitle(R.string.fb_break_title)
                .setMessage(R.string.fb_break_body)
                .setPositiveButton(R.string.ok, ScheduleFbActivity::onPositiveClick)
                .setNegativeButton(R.string.close, this::onNegativeClick)
                .create();
    }

    private static void onPositiveClick(DialogInterface dialog, int which) {
    }

    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        ((LocalPostActions) getView()).dismissFbDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Uses the same dirty check as back. When the dialog is shown, its discard choice does
            // the navigation, and the item is consumed either way.
            if (!confirmExit(true)) {
                NavUtils.navigateUpFromSameTask(ScheduleFbActivity.this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is created in onCreate, so it is normally present. Dismissing it here keeps
        // it from showing over a paused activity; the presenter can show it again.
        if(fbSupportEndingDialog !=null)
        fbSupportEndingDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        readIntentExtras();
    }

    /**
     * Asks before leaving when the fragment has unsaved changes.
     * Returns true if the dialog was shown.
     */
    private boolean confirmExit(boolean navigateUp) {
        // The dialog runs asynchronously, so the caller only learns whether it was shown. Staying
        // does nothing, and discarding performs the exit the caller held back.
        ScheduleFbFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isDirty()) {
            Dialogs.showSimpleDialog(this, getString(R.string.confirm_cancellation), getString(R.string.text_post_discard_changes),
                    getString(R.string.positive_stay), getString(R.string.negative_discard), false,
                    new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                        }

                        @Override
                        public void onNegative() {
                            if (navigateUp) {
                                NavUtils.navigateUpFromSameTask(ScheduleFbActivity.this);
                            } else {
                                // Calls the superclass directly, so this activity's onBackPressed
                                // does not run the dirty check again and reopen the dialog.
                                ScheduleFbActivity.super.onBackPressed();
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    public void showSaveResult(boolean success, Post post) {
        // The success flag is ignored. The loaded post goes to addFragment, and when the duplicate
        // extra is set, newInstance clears its id first.
        addFragment(post, createDuplicatePost);
    }

    @Override
    public void showFbPostSupportEndingDialog() {
        // Dismissing before showing means repeated requests leave exactly one visible copy.
        if (fbSupportEndingDialog.isShowing()) {
            fbSupportEndingDialog.dismiss();
        }
        fbSupportEndingDialog.show();
    }
}
