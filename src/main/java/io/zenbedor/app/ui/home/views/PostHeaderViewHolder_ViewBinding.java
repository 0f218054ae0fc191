/*
 * Assigns a PostHeaderViewHolder's mFiltersView from the row view by id, and clears it on unbind.
 */
package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

public class PostHeaderViewHolder_ViewBinding implements Unbinder {
  private PostHeaderViewHolder target;

  public PostHeaderViewHolder_ViewBinding(PostHeaderViewHolder target, View source) {
    this.target = target;

    target.mFiltersView = Utils.findRequiredViewAsType(source, 2131362534, "field 'mFiltersView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PostHeaderViewHolder target = this.target;
    // Rejects a second unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiltersView = null;
  }
}
