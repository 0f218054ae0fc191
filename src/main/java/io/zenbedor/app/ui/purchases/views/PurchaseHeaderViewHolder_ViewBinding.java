/*
 * Binds the header row's filter container into PurchaseHeaderViewHolder and later releases it. The
 * constructor looks up R.id.filtersView in the given view and stores it in the holder. unbind
 * clears the target first and then the field, so it can succeed only once.
 */
package io.zenbedor.app.ui.purchases.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class PurchaseHeaderViewHolder_ViewBinding implements Unbinder {
  private PurchaseHeaderViewHolder target;

  public PurchaseHeaderViewHolder_ViewBinding(PurchaseHeaderViewHolder target, View source) {
    this.target = target;

    target.mFiltersView = Utils.findRequiredViewAsType(source, R.id.filtersView, "field 'mFiltersView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseHeaderViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiltersView = null;
  }
}
