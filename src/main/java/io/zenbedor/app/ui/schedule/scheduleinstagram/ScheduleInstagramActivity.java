/*
 * Hosts the Instagram scheduling screen: one ScheduleInstagramFragment in the content frame, a
 * toolbar with Up navigation, and an ad slot. Intent extras choose the path. With no postId the
 * fragment is shown at once with a null post; with a postId the activity waits until onPostResume,
 * asks the LocalPostPresenter to load that post, and builds the fragment in showPost. Back and Up
 * both pass through maybeConfirmExit, which asks before unsaved fragment changes are discarded.
 */
package io.zenbedor.app.ui.schedule.scheduleinstagram;

import app.base.ToastActivity;
import app.misc.Dialogs;
import app.post.schedule.LocalPostPresenter;
import app.post.schedule.LocalPostView;

import dagger.Lazy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

public class ScheduleInstagramActivity extends ToastActivity implements LocalPostView {

    /**
     * One tag serves both adding and finding the fragment, so after recreation the lookup finds
     * the instance the fragment manager restored.
     */
    private static final String fragmentTag = ScheduleInstagramFragment.class.getSimpleName();
    @BindView(R.id.contentFrame)
    FrameLayout contentFrame;
    /**
     * Filled by the inject call in onCreate and resolved in createView, cast to
     * LocalPostPresenter.
     */
    Lazy presenterProvider;
    @BindView(R.id.ad_layout_post)
    FrameLayout mAdLayout;
    private boolean createDuplicatePost;
    /**
     * -1 means there is nothing to load; any other value is loaded once in onPostResume and then
     * reset to -1.
     */
    private int postId;
    private DripCampaign dripCampaign;

    private ScheduleInstagramFragment findFragment() {
        return (ScheduleInstagramFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    private void showFragment(boolean createDuplicatePost, Post post, DripCampaign dripCampaign) {
        // An existing tagged fragment, such as one restored after rotation, is kept instead of
        // being replaced by a fresh one.
        if (findFragment() == null) {
            ScheduleInstagramFragment fragment = ScheduleInstagramFragment.newInstance(createDuplicatePost, post, dripCampaign);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragmentTag).commit();
        }
    }

    private void setupTitle() {
        setTitle(R.string.instagram);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_instagram));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns true when it has shown the discard dialog, which tells the caller to skip its own
     * navigation. It returns false when there is no fragment or no unsaved change. navigateUp
     * picks which exit the Discard button performs.
     */
    private boolean maybeConfirmExit(final boolean navigateUp) {
        final ScheduleInstagramFragment fragment = findFragment();
        if (fragment != null && fragment.hasChanges) {
            Dialogs.showSimpleDialog(this,
                    getString(R.string.leave_without_save),
                    getString(R.string.discard_local_changes),
                    getString(R.string.discard),
                    getString(R.string.keep_editing),
                    false,
                    new Dialogs.ChoiceCallback() {
                        @Override
                        public void onPositive() {
                            if (navigateUp) {
                                NavUtils.navigateUpFromSameTask(ScheduleInstagramActivity.this);
                            } else {
                                // Calls the superclass directly, because this class's
                                // onBackPressed would run the check again and reopen the dialog.
                                ScheduleInstagramActivity.super.onBackPressed();
                            }
                        }

                        // Keep editing: the dialog closes and the screen stays as it is.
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
    public void showPost(boolean createDuplicatePost, Post post) {
        showFragment(this.createDuplicatePost, post, this.dripCampaign);
    }

    @Override
    public void onBackPressed() {
        if (!maybeConfirmExit(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_post);
        ButterKnife.bind(this);
        getAppComponent().inject(this);
        setupToolbar();
        createDuplicatePost = getIntent().getBooleanExtra("createDuplicatePost", false);
        postId = getIntent().getIntExtra("postId", -1);
        dripCampaign = getIntent().getParcelableExtra("dripCampaign");
        setupTitle();
        // A new post has nothing to load, so the fragment appears right away with a null post.
        if (postId == -1) {
            showFragment(this.createDuplicatePost, null, dripCampaign);
        }
        getHelper().loadAd(mAdLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            if (!maybeConfirmExit(true)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            // Home is consumed here whether or not the dialog was shown.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs only when the intent named a post. The presenter loads it, and the fragment is then
        // created by showPost.
        if (postId != -1) {
            ((LocalPostPresenter) getView()).loadLocalPost(postId);
            // Reset so the post is not loaded again on the next resume
            postId = -1;
        }
        getHelper().resumeAd(mAdLayout);
    }
}
