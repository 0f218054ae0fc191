/*
 * ButterKnife view binding for ProductListActivity. The constructor finds the recycler view,
 * progress view and swipe layout by id and assigns them to the activity; findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind drops the references and can run only
 * once.
 */
package io.zenbedor.app.ui.purchases;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // Because target is set to null just after this check, calling unbind a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
  }
}
