/*
 * Connects NotificationListFragment's progress view, swipe layout and recycler view fields to the
 * views in its layout, and releases them again on unbind.
 */
package io.zenbedor.app.ui.notifications.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class NotificationListFragment_ViewBinding implements Unbinder {
  private NotificationListFragment target;

  public NotificationListFragment_ViewBinding(NotificationListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type, naming the
    // quoted field.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationListFragment target = this.target;
    // A second unbind throws; target is cleared before the three view fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
