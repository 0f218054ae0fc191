/*
 * Hosts the phone-call scheduling screen. On each resume it reads the intent extras and then
 * either shows an empty editing fragment at once or asks the presenter to load a stored post,
 * whose showLocalPost callback shows the fragment with that post. The fragment is found by tag, so
 * it is added at most once. Back and Up both pass through a dirty check that may show a discard
 * dialog before leaving.
 */
package io.zenbedor.app.ui.schedule.schedulephone;

import app.misc.Dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;

import app.base.ToastActivity;
import app.post.LocalPostPresenter;
import app.post.LocalPostView;
import app.calendar.EventInfo;
import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;

public class ScheduleCallActivity extends ToastActivity implements LocalPostView {

    /**
     * Tag under which the editing fragment is added and later looked up; both places must use this
     * same value.
     */
    private static final String TAG = SchedulePhoneFragment.class.getSimpleName();


    /**
     * Injected in onCreate; the presenter is only obtained when createView calls get.
     */
    @Inject
    Lazy presenterProvider;

    @BindView(R.id.adLayout)
    FrameLayout mAdLayout;

    private EventInfo eventInfo;

    /**
     * Holds -1 when no stored post is to be loaded.
     */
    private int postId;

    private boolean createDuplicatePost;

    /**
     * Returns null until the fragment has been added under TAG.
     */
    private SchedulePhoneFragment findSchedulePhoneFragment() {
        SchedulePhoneFragment SchedulePhoneFragment = (SchedulePhoneFragment)
                getSupportFragmentManager().findFragmentByTag(TAG);
        return (SchedulePhoneFragment) SchedulePhoneFragment;
    }

    @Override
    protected LocalPostPresenter createView() {
        return (LocalPostPresenter) presenterProvider.get();
    }

    /**
     * Runs on every resume and again after call permission is granted, so it can run many times;
     * the null check in showSchedulePhoneFragment keeps fragments from stacking. Example: extras
     * with postId 7 load post 7, which showLocalPost later displays; no postId gives -1 and an
     * empty fragment right away.
     */
    private void readIntentAndLoad() {
        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        postId = getIntent().getIntExtra("postId", -1);
        eventInfo = getIntent().getParcelableExtra("eventInfo");
        if (postId == -1) {
            showSchedulePhoneFragment(null, createDuplicatePost, eventInfo);
        } else {
            ((LocalPostPresenter) getView()).loadLocalPost(postId);
        }
    }

    private void showSchedulePhoneFragment(Post post,
                                           boolean createDuplicatePost, EventInfo eventInfo) {
        if (findSchedulePhoneFragment() == null) {
            SchedulePhoneFragment fragment = SchedulePhoneFragment.newInstance(post,
                    createDuplicatePost, eventInfo);
            // commitAllowingStateLoss lets the add go through instead of throwing when it runs
            // after the activity state was saved, as can happen when it follows a load callback.
            getSupportFragmentManager().beginTransaction().add(2131362258, fragment, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void showLocalPost(boolean networkNeeded, Post post) {
        // Ignores networkNeeded and reuses the flag and event read from the intent.
        showSchedulePhoneFragment(post, createDuplicatePost, eventInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when no discard dialog was shown.
        if (confirmDiscardAndExit(false) == false) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind finds mAdLayout in it, and setupAds
        // needs that bound field, so this order matters.
        setContentView(R.layout.activity_schedulephone);

        getAppComponent().inject(this);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitleFromLabel();
        getHelper().setupAds(mAdLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is consumed either way; navigation happens here only when no dialog was needed,
            // otherwise the dialog's positive choice navigates.
            boolean discard = confirmDiscardAndExit(true);
            if (!discard) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled: granted call permission starts loading, and refusal
        // shows a toast and closes the screen.
        if (requestCode == 101) {
            if (PermissionUtils.hasCallPhonePermission(this)) {
                readIntentAndLoad();
            } else {
                PermissionUtils2.showToast(this, R.string.no_phone_call_permission);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().resumeAds(mAdLayout);
        readIntentAndLoad();
    }

    // Returns true when unsaved changes made a discard confirmation dialog appear.
    private boolean confirmDiscardAndExit(final boolean navigateUp) {

        SchedulePhoneFragment SchedulePhoneFragment = findSchedulePhoneFragment();
        if (SchedulePhoneFragment != null) {
            if (SchedulePhoneFragment.isDirty()) {
                Dialogs.showSimpleDialog(this, getString(R.string.discard_changes),
                        getString(R.string.discard_edit_msg), getString(R.string.discard),
                        getString(R.string.cancel), false, new Dialogs.ChoiceCallback() {
                            @Override
                            public void onPositive() {
                                if (navigateUp) {
                                    NavUtils.navigateUpFromSameTask(ScheduleCallActivity.this);
                                } else {
                                    // Calls the superclass handler directly so this class's
                                    // onBackPressed, and its dirty check, is not run again.
                                    ScheduleCallActivity.super.onBackPressed();
                                }
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
                // Tells callers to stop; leaving happens only if the user picks discard, while
                // cancel keeps the edits.
                return true;
            }
        }
        return false;
    }
}
