/*
 * Looks up PostsFragment's three bound views by id in the inflated layout, assigns them to its
 * fields, and clears them again on unbind.
 */
package io.zenbedor.app.ui.post.fragments;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

public class PostsFragment_ViewBinding implements Unbinder {
  private PostsFragment target;

  /**
   * findRequiredViewAsType throws if a view is missing or has another type, naming the field in
   * the message.
   */
  public PostsFragment_ViewBinding(PostsFragment target, View source) {
    this.target = target;

    target.postsRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, 2131363084, "field 'postsRecyclerView'", RecyclerView.class);
    target.cbSelectAll = (ImageView) Utils.findRequiredViewAsType(source, 2131362147, "field 'cbSelectAll'", ImageView.class);
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, 2131363405, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * The target is nulled before the fields are cleared, so a second unbind throws
   * IllegalStateException; afterwards the fragment's view fields are null.
   */
  @Override
  public void unbind() {
    PostsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsRecyclerView = null;
    target.cbSelectAll = null;
    target.mSwipeRefreshLayout = null;
  }
}
