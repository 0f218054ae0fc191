package io.zenbedor.app.ui.schedule.scheduleemail;

import app.misc.Dialogs;
import app.raldelor.LocalPostPresenter;
import app.raldelor.LocalPostView;
import app.base.ToastActivity;
import app.calendar.EventInfo;
import dagger.Lazy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

/**
 * Hosts one ScheduleEmailFragment under a fixed tag. A postId extra of -1 means a new post; any
 * other value is an existing post loaded through the presenter first.
 */
public class ScheduleEmailActivity extends ToastActivity implements LocalPostView {
    private static final String TAG = ScheduleEmailFragment.class.getSimpleName();

    private FrameLayout mAdLayout;

    Lazy presenterProvider;

    private boolean createDuplicatePost;
    private int postId;
    private DripCampaign dripCampaign;
    private EventInfo eventInfo;

    private ScheduleEmailFragment findFragment() {
        return (ScheduleEmailFragment) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private void showFragment(Post post) {
        if (findFragment() == null) {
            ScheduleEmailFragment fragment = ScheduleEmailFragment.newInstance(post, createDuplicatePost, dripCampaign, eventInfo);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment, TAG).commit();
        }
    }

    // Asks before leaving when the fragment has unsaved changes; returns true if the dialog was shown.
    private boolean confirmDiscardChanges(final boolean navigateUp) {
        ScheduleEmailFragment fragment = findFragment();
        if (fragment != null && fragment.isDirty()) {
            Dialogs.showSimpleDialog(this, getString(R.string.leaving_unsaved_changes),
                    getString(R.string.post_will_be_discarded),
                    getString(R.string.button_continue), getString(R.string.button_keep_editing),
                    false, new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            if (navigateUp) {
                                NavUtils.navigateUpFromSameTask(ScheduleEmailActivity.this);
                            } else {
                                ScheduleEmailActivity.super.onBackPressed();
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
    public void onLocalPostResult(boolean loaded, Post post) {
        showFragment(post);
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
        setContentView(R.layout.activity_schedule_email);
        mAdLayout = findViewById(R.id.mAdLayout);
        getAppComponent().inject(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.email);

        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        postId = getIntent().getIntExtra("postId", -1);
        dripCampaign = getIntent().getParcelableExtra("dripCampaign");
        eventInfo = getIntent().getParcelableExtra("eventInfo");

        if (postId == -1) {
            showFragment(null);
        }
        getHelper().loadAd(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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
            ((LocalPostPresenter) getView()).loadLocalPost(postId);
            postId = -1;
        }
        getHelper().resumeAd(mAdLayout);
    }
}
