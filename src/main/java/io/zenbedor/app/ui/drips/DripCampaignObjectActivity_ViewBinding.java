/*
 * Assigns the three views that DripCampaignObjectActivity declares with @BindView by finding each
 * id in the source view and casting it to the field's type. unbind nulls them again.
 */
package io.zenbedor.app.ui.drips;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class DripCampaignObjectActivity_ViewBinding implements Unbinder {
  private DripCampaignObjectActivity target;

  public DripCampaignObjectActivity_ViewBinding(DripCampaignObjectActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here, and the message string names the field for the
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.spinkit_progress, "field 'mProgressView'", ProgressView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DripCampaignObjectActivity target = this.target;
    // The target is cleared first, so a second unbind call finds null and throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mSwipeRefreshLayout = null;
  }
}
