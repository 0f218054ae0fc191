/*
 * Assigns a SchedulerPostsFragment's progress view, swipe-refresh layout and recycler view from
 * the inflated source by id, and nulls them again in unbind. No click listeners are involved, so
 * unbind only clears fields.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import io.zenbedor.app.libs.design.ProgressView;

public class SchedulerPostsFragment_ViewBinding implements Unbinder {
  private SchedulerPostsFragment target;

  public SchedulerPostsFragment_ViewBinding(SchedulerPostsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong type.
    target.mProgressView = Utils.findRequiredViewAsType(source, 2131363046, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131363406, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131363085, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SchedulerPostsFragment target = this.target;
    // Allows a single unbind. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
