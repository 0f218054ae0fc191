/*
 * Looks up the filter strip of SendingFiltersViewHolder by id and stores it in its field, and
 * unbind clears that field again. A second unbind throws IllegalStateException because target is
 * already null.
 */
package io.zenbedor.app.ui.sending.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class SendingFiltersViewHolder_ViewBinding implements Unbinder {
  private SendingFiltersViewHolder target;

  public SendingFiltersViewHolder_ViewBinding(SendingFiltersViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no such id or the view found is not a LinearLayout.
    target.mFiltersView = Utils.findRequiredViewAsType(source, R.id.filters_view, "field 'mFiltersView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendingFiltersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiltersView = null;
  }
}
