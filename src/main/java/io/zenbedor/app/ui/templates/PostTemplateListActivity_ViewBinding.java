/*
 * Connects PostTemplateListActivity's view fields to the inflated layout and routes add-button
 * clicks to onAddButton; unbind undoes both.
 */
package io.zenbedor.app.ui.templates;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.GuideArrowView;
import io.zenbedor.app.libs.design.ProgressView;

public class PostTemplateListActivity_ViewBinding implements Unbinder {
  private PostTemplateListActivity target;

  /**
   * Held only so unbind can remove the click listener installed on it.
   */
  private View addButtonView;

  public PostTemplateListActivity_ViewBinding(PostTemplateListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The button is looked up once and cast separately, so one lookup serves both the field and
    // the click listener. The description names both the field and the method in the error raised
    // when the id is missing.
    View view = Utils.findRequiredView(source, R.id.addButton, "field 'mAddButton' and method 'onAddButton'");
    target.mAddButton = Utils.castView(view, R.id.addButton, "field 'mAddButton'", FloatingActionButton.class);
    addButtonView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been reset,
    // so a quick double tap calls onAddButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onAddButton();
      }
    });
    target.mGuideArrowView = Utils.findRequiredViewAsType(source, R.id.guideArrowView, "field 'mGuideArrowView'", GuideArrowView.class);
  }

  @Override
  public void unbind() {
    PostTemplateListActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mAddButton = null;
    target.mGuideArrowView = null;

    // Removing the listener stops clicks from reaching the released activity.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
