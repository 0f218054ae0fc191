/*
 * Connects PurchaseListActivity's annotated view fields to the views of its layout and wires the
 * add button's click to onAddButton; unbind reverses all of it. Each lookup by id throws with the
 * field's name in the message when the view is missing or of the wrong class, so the layout and
 * the fields must stay in step.
 */
package io.zenbedor.app.ui.purchases;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class PurchaseListActivity_ViewBinding implements Unbinder {
  private PurchaseListActivity target;

  private View addButtonView;

  @UiThread
  public PurchaseListActivity_ViewBinding(final PurchaseListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.addButton, "field 'mAddButton' and method 'onAddButton'");
    target.mAddButton = Utils.castView(view, R.id.addButton, "field 'mAddButton'", FloatingActionButton.class);
    // Kept so unbind can still remove the listener after the activity's field has been cleared.
    addButtonView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // double tap does not open the product list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseListActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
    target.mAddButton = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
