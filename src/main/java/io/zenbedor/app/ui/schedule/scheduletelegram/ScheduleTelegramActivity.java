/*
 * Hosts the Telegram scheduling screen. It reads the intent extras, keeps one
 * ScheduleTelegramFragment in the content frame, and shows a discard prompt on back or up
 * navigation when that fragment has unsaved changes. A new post gets its fragment at once with a
 * null post. An existing post is loaded through the presenter on the first resume, and the
 * fragment is added when showLocalPost receives the result. The Lazy presenter must be injected in
 * onCreate before it is resolved.
 */
package io.zenbedor.app.ui.schedule.scheduletelegram;

import app.misc.Dialogs;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.ToastActivity;
import app.calendar.EventInfo;
import app.post.scheduler.LocalPostContract;
import app.post.scheduler.LocalPostView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

public class ScheduleTelegramActivity extends ToastActivity implements LocalPostView {
    /**
     * Fragment tag built from the fragment's class name; getFragment and addFragment must use the
     * same value.
     */
    private static final String TAG = ScheduleTelegramFragment.class.getSimpleName();
    @BindView(R.id.contentFrame) FrameLayout contentFrame;
    @BindView(R.id.mAdLayout) FrameLayout mAdLayout;
    dagger.Lazy presenterProvider;
    private boolean createDuplicatePost;
    private int postId;
    private DripCampaign dripCampaign;
    private EventInfo eventInfo;

    private ScheduleTelegramFragment getFragment() {
        return (ScheduleTelegramFragment) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private void addFragment(boolean createDuplicatePost, Post post, DripCampaign dripCampaign, EventInfo eventInfo) {
        // The FragmentManager restores a fragment with its tag after recreation, so this check
        // keeps a second copy from being stacked on it. Any later call made while a fragment is
        // present does nothing.
        if (getFragment() == null) {
            ScheduleTelegramFragment fragment = ScheduleTelegramFragment.newInstance(createDuplicatePost, post, dripCampaign, eventInfo);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment, TAG).commit();
        }
    }

    private void initTitle() {
        setTitle(R.string.schedule_activity_title);
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected LocalPostContract createView() {
        return (LocalPostContract) presenterProvider.get();
    }

    @Override public void showLocalPost(boolean editable, Post localPost) {
        addFragment(createDuplicatePost, localPost, dripCampaign, eventInfo);
    }

    @Override
    public void onBackPressed() {
        // True means a discard dialog is now showing, so this back press is dropped and the
        // dialog's choice decides what happens.
        if (!confirmDiscardChanges(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_telegram);
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        setupToolbar();

        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        // A postId of -1, which is also the default when the extra is absent, marks a new post.
        // Any other id is loaded later in onPostResume.
        postId = getIntent().getIntExtra("postId", -1);
        dripCampaign = getIntent().getParcelableExtra("dripCampaign");
        eventInfo = getIntent().getParcelableExtra("eventInfo");

        initTitle();

        if (postId == -1) addFragment(createDuplicatePost, null, dripCampaign, eventInfo);
        getHelper().setupAd(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is reported as handled even when the dialog defers the navigation.
            if (!confirmDiscardChanges(true)) NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when it showed a dialog, telling callers to skip their own navigation. The
     * positive button then performs that navigation itself. For example, with unsaved changes and
     * navigateUp false, Confirm calls the base onBackPressed directly, bypassing this class's
     * override so the prompt does not reopen.
     */
    private boolean confirmDiscardChanges(final boolean navigateUp) {
        ScheduleTelegramFragment fragment = getFragment();
        if (fragment != null && fragment.hasUnsavedChanges) {
            Dialogs.showSimpleDialog(this,
                getString(R.string.dialog_confirm_discard_changes),
                getString(R.string.dialog_confirm_discard_changes_message),
                getString(R.string.dialog_confirm),
                getString(R.string.dialog_cancel),
                false,
                new Dialogs.ChoiceCallback() {
                    @Override public void onPositive() {
                        if (navigateUp) NavUtils.navigateUpFromSameTask(ScheduleTelegramActivity.this);
                        else ScheduleTelegramActivity.super.onBackPressed();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Example: launched with postId 42, onCreate adds no fragment. The first resume asks the
        // presenter to load post 42 and sets postId to -1, so later resumes do not load it again.
        if (postId != -1) {
            ((LocalPostContract) getView()).loadLocalPost(postId);
            postId = -1;
        }
        getHelper().resumeAd(mAdLayout);
    }
}
