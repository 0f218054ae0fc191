/*
 * Binds and releases the three views of a PostLabelListActivity. The constructor finds the
 * recycler, the progress view and the swipe layout in source by id, checking each type, and unbind
 * nulls them.
 */
package io.zenbedor.app.ui.postlabels;

import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class PostLabelListActivity_ViewBinding implements Unbinder {
  private PostLabelListActivity target;

  public PostLabelListActivity_ViewBinding(PostLabelListActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here, and the error message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PostLabelListActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
  }
}
