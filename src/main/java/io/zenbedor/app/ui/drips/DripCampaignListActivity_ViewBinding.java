/*
 * Connects DripCampaignListActivity's view fields to views in its layout and sends taps on the add
 * button to onAddButton. The constructor looks up each view by id and fails if one is missing or
 * has the wrong type. unbind reverses every assignment, detaches the click listener and may run
 * only once per binding.
 */
package io.zenbedor.app.ui.drips;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.customclasses.GuideArrowView;
import io.zenbedor.app.libs.design.ProgressView;

public class DripCampaignListActivity_ViewBinding implements Unbinder {
    private DripCampaignListActivity target;

    /**
     * Kept so unbind can still detach the click listener after the target's field has been
     * cleared.
     */
    private View addButtonView;

    public DripCampaignListActivity_ViewBinding(DripCampaignListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, 2131363085, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = (ProgressView) Utils.findRequiredViewAsType(source, 2131363046, "field 'mProgressView'", ProgressView.class);
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, 2131363406, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // One lookup serves both the field and the click handler, which is why the error
        // description names both.
        View view = Utils.findRequiredView(source, 2131361974, "field 'mAddButton' and method 'onAddButton'");
        target.mAddButton = (FloatingActionButton) Utils.castView(view, 2131361974, "field 'mAddButton'", FloatingActionButton.class);
        addButtonView = view;
        // ButterKnife's debouncing listener drops a click that follows another too closely, so a
        // quick double tap calls onAddButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddButton();
            }
        });
        target.mGuideArrowView = Utils.findRequiredViewAsType(source, 2131362600, "field 'mGuideArrowView'", GuideArrowView.class);
    }

    @Override
    public void unbind() {
        DripCampaignListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mSwipeRefreshLayout = null;
        target.mAddButton = null;
        target.mGuideArrowView = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;

    }
}
