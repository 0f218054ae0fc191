/*
 * Hosts the scheduling screen's fragment and decides how it gets its post. onCreate reads the
 * launch extras; with no post id it shows an empty fragment at once. With a post id, onPostResume
 * asks the presenter to load that post, and showLocalPost then shows the fragment with the loaded
 * post. Back and Up both pass through a discard check that asks for confirmation while the
 * fragment reports unsaved changes. The ad layout is attached in onCreate and resumed on each
 * onPostResume.
 */
package io.zenbedor.app.ui.schedule.schedulemessenger;

import app.misc.Dialogs;
import app.schedule.LocalPostPresenter;
import app.schedule.LocalPostView;
import app.base.ToastActivity;
import app.calendar.EventInfo;
import dagger.Lazy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

public class ScheduleMessengerActivity extends ToastActivity implements LocalPostView {
    /**
     * The tag lets a recreated activity find the fragment the FragmentManager restored, instead of
     * adding a second one.
     */
    private static final String fragmentTag = ScheduleMessengerFragment.class.getSimpleName();

    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;

    @BindView(R.id.mAdLayout)
    FrameLayout mAdLayout;

    /**
     * Set by ScheduleMessengerActivityInjector during getAppComponent().inject(this); createView
     * casts whatever get() returns to LocalPostPresenter.
     */
    Lazy presenterProvider;

    private boolean createDuplicatePost;
    /**
     * -1 means there is no post to load, and it is also the value written back once the load has
     * been requested.
     */
    private int postId;
    private DripCampaign dripCampaign;
    private EventInfo eventInfo;
    /**
     * Returns null when no fragment with the tag is attached.
     */
    private ScheduleMessengerFragment findScheduleFragment() {
        return ((ScheduleMessengerFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag));
    }

    /**
     * A fragment is created only when none exists, so if one is already attached the arguments are
     * ignored and its contents are not replaced.
     */
    private void showScheduleFragment(boolean createDuplicatePost, Post post, DripCampaign dc, EventInfo ei) {
        ScheduleMessengerFragment fragment = findScheduleFragment();
        if (fragment == null) {
            fragment = ScheduleMessengerFragment.newInstance(createDuplicatePost, post, dc, ei);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, fragment, fragmentTag).commit();
        }
    }
    private void setActivityTitle() {
        setTitle(R.string.title_schedule_caption);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed on the line above.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Asks before leaving when the fragment has unsaved changes; returns true if the dialog was shown.
    private boolean showDiscardDialog(final boolean navigateUp) {
        ScheduleMessengerFragment fragment = findScheduleFragment();
        if (fragment != null && fragment.dirty) {
            Dialogs.showSimpleDialog(this, getString(R.string.leaving_unsaved_changes),
                    getString(R.string.post_will_be_discarded),
                    getString(R.string.button_continue), getString(R.string.button_keep_editing),
                    false, new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            if (navigateUp) {
                                NavUtils.navigateUpFromSameTask(ScheduleMessengerActivity.this);
                            } else {
                                // The superclass handler is called directly, because calling
                                // onBackPressed() would re-enter this class's override and show
                                // the dialog again while the fragment is still dirty.
                                ScheduleMessengerActivity.super.onBackPressed();
                            }
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    protected LocalPostPresenter createView() {
        return (LocalPostPresenter) presenterProvider.get();
    }

    @Override
    public void showLocalPost(boolean createDuplicatePost, Post post) {
        // The drip campaign and event info shown with the post come from the launch intent, not
        // from the presenter.
        showScheduleFragment(this.createDuplicatePost, post, dripCampaign, eventInfo);
    }

    @Override
    public void onBackPressed() {
        if (!showDiscardDialog(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedulemessenger);
        ButterKnife.bind(this);

        // Must run before anything reads presenterProvider, because that field is only set during
        // injection.
        getAppComponent().inject(this);

        setUpToolbar();

        // Missing extras fall back to false and -1, and the two parcelables become null.
        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        postId = getIntent().getIntExtra("postId", -1);
        dripCampaign = getIntent().getParcelableExtra("dripCampaign");
        eventInfo = getIntent().getParcelableExtra("eventInfo");

        setActivityTitle();
        // An existing post is loaded by the presenter in onPostResume instead.
        if (postId == -1) {
            // Example: launching without a "postId" extra leaves postId at -1, so an empty editor
            // is shown right away and onPostResume requests no load.
            showScheduleFragment(createDuplicatePost, null, dripCampaign, eventInfo);
        }
        getHelper().attachAd(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up either shows the dialog or navigates at once; both cases return true to mark the
            // item as handled.
            if (!showDiscardDialog(true)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Resetting to -1 means later resumes of the same instance do not load the post again.
        if (postId != -1) {
            ((LocalPostPresenter) getView()).loadLocalPost(postId);
            postId = -1;
        }
        getHelper().resumeAd(mAdLayout);
    }
}
