/*
 * Fills an AdMediumBannerViewHolder's single mAdContainer field from the row view, and clears it
 * on unbind.
 */
package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

public class AdMediumBannerViewHolder_ViewBinding implements Unbinder {
  private AdMediumBannerViewHolder target;

  public AdMediumBannerViewHolder_ViewBinding(AdMediumBannerViewHolder target, View source) {
    this.target = target;

    target.mAdContainer = Utils.findRequiredViewAsType(source, 2131361970, "field 'mAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AdMediumBannerViewHolder target = this.target;
    // Calling unbind a second time throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
  }
}
