/*
 * Connects LogListFragment's four annotated view fields to the views in its inflated layout, and
 * releases them again on unbind.
 */
package io.zenbedor.app.ui.logs.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class LogListFragment_ViewBinding implements Unbinder {
  private LogListFragment target;

  public LogListFragment_ViewBinding(LogListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or the view has another
    // type; the quoted field name is there to name the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mFilterTagView = Utils.findRequiredViewAsType(source, R.id.filterTagView, "field 'mFilterTagView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LogListFragment target = this.target;
    // A second unbind fails at once; target is cleared before the views are, so the binding no
    // longer refers to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mFilterTagView = null;
  }
}
