/*
 * Hosts one scheduling fragment, found by FRAGMENT_TAG, and sets the title to one of two strings
 * chosen by the isWhatsAppBusiness extra. onCreate copies the intent extras into fields. With no
 * postId it shows the fragment at once. Otherwise onPostResume asks the presenter to load that
 * post, and onPostResult then shows the fragment built with it. Back presses and toolbar Up both
 * go through confirmDiscardChanges, which asks the fragment whether anything changed before the
 * screen is left.
 */
package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import app.calendar.EventInfo;
import dagger.Lazy;
import app.misc.Dialogs;
import app.base.ToastActivity;
import presenters.LocalPostsPresenter;
import presenters.LocalPostsView;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

public class ScheduleWhatsAppActivity extends ToastActivity implements LocalPostsView {
    /**
     * One tag is used both to add and to find the fragment, which lets showFragment tell whether
     * one already exists.
     */
    private static final String FRAGMENT_TAG = ScheduleWhatsAppFragment.class.getSimpleName();

    /**
     * Raw Lazy filled by ScheduleWhatsAppActivityInjector; createView casts what get() returns to
     * LocalPostsPresenter.
     */
    Lazy presenterProvider;

    @BindView(R.id.adView)
    FrameLayout mAdLayout;

    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;

    private boolean isWhatsAppBusiness;
    private boolean createDuplicatePost;
    private boolean scheduleDraftPost;
    /**
     * -1 means there is no stored post to load; onPostResume resets it to -1 after requesting the
     * load.
     */
    private int postId;
    private DripCampaign dripCampaign;
    private EventInfo eventInfo;

    private ScheduleWhatsAppFragment findFragment() {
        return (ScheduleWhatsAppFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * A new fragment is built only when none carries the tag, so the arguments are ignored if one
     * is already attached, such as a fragment the FragmentManager restored.
     */
    private void showFragment(boolean isWhatsAppBusiness, boolean createDuplicatePost, boolean scheduleDraftPost, Post post, DripCampaign dripCampaign, EventInfo e_) {
        ScheduleWhatsAppFragment fragment = findFragment();
        if (fragment == null) {
            fragment = ScheduleWhatsAppFragment.newInstance(isWhatsAppBusiness, createDuplicatePost, scheduleDraftPost, post, dripCampaign, e_);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    private void updateTitle() {
        if (isWhatsAppBusiness) {
            setTitle(R.string.whatsapp_business);
        } else {
            setTitle(R.string.whatsapp);
        }
    }

    private void setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Simple method to keep track of unsaved changes and user prompt upon cancel or navigate away.
     */
    private boolean confirmDiscardChanges(boolean navigateUp) {
        // Returns true only when the dialog was shown, in which case the caller must not navigate
        // itself. It returns false when there is no fragment or updateChangedFlag reports nothing
        // changed.
        final ScheduleWhatsAppFragment scheduleWhatsAppFragment = findFragment();
        if (scheduleWhatsAppFragment != null && scheduleWhatsAppFragment.updateChangedFlag()) {
            Dialogs.showSimpleDialog(
                    this,
                    getString(R.string.cancel_schedule_question),
                    getString(R.string.confirm_cancel_scheduling),
                    getString(R.string.discard),
                    getString(R.string.schedule),
                    true,
                    new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            // Discard leaves the way the caller asked. super.onBackPressed skips
                            // this class's override, which would otherwise show the dialog again.
                            if (navigateUp) {
                                NavUtils.navigateUpFromSameTask(ScheduleWhatsAppActivity.this);
                            } else {
                                ScheduleWhatsAppActivity.super.onBackPressed();
                            }
                        }

                        @Override
                        public void onNegative() {
                            // The second button schedules instead of leaving.
                            scheduleWhatsAppFragment.scheduleNowAction();
                        }
                    });

            return true;
        }
        return false;
    }

    @Override
    protected LocalPostsPresenter createView() {
        return (LocalPostsPresenter) presenterProvider.get();
    }

    @Override
    public void onPostResult(boolean success, Post post) {
        // The success flag is not checked; the fragment is shown with whatever post the presenter
        // returned.
        showFragment(isWhatsAppBusiness, createDuplicatePost, scheduleDraftPost, post, dripCampaign, eventInfo);
    }

    @Override
    public void onBackPressed() {
        if (!confirmDiscardChanges(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_schedule);
        ButterKnife.bind(this);

        // Fills presenterProvider, which createView reads.
        getAppComponent().inject(this);

        setUpToolbar();

        isWhatsAppBusiness = getIntent().getBooleanExtra("isWhatsAppBusiness", false);
        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        scheduleDraftPost = getIntent().getBooleanExtra("scheduleDraftPost", false);
        // -1 when the extra is absent, matching the "no post" sentinel.
        postId = getIntent().getIntExtra("postId", -1);
        dripCampaign = getIntent().getParcelableExtra("dripCampaign");
        eventInfo = getIntent().getParcelableExtra("eventInfo");

        updateTitle();

        // With a post id, showing the fragment waits for onPostResult.
        if (postId == -1) {
            showFragment(isWhatsAppBusiness, createDuplicatePost, scheduleDraftPost, null, dripCampaign, eventInfo);
        }

        // The ad is loaded once here and resumed in every onPostResume.
        getHelper().loadAd(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Navigates up directly only when no confirmation dialog was needed.
            if (!confirmDiscardChanges(true)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (postId != -1) {
            ((LocalPostsPresenter) getView()).loadLocalPost(postId);
            // Cleared so the post is requested only once, not on every resume.
            postId = -1;
        }
        getHelper().resumeAd(mAdLayout);
    }
}
