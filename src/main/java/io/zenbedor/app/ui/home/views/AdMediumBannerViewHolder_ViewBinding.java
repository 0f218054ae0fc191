package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

public class AdMediumBannerViewHolder_ViewBinding implements Unbinder {
  /**
   * The ad container must exist in the layout, or the lookup throws before reaching the line
   * below.
   */
  public AdMediumBannerViewHolder_ViewBinding(AdMediumBannerViewHolder target, View source) {
    FrameLayout mAdContainer;
    mAdContainer = Utils.findRequiredViewAsType(source, 2131361970, "field 'mAdContainer'", FrameLayout.class);
    // The holder keeps no container field, so binding always fails here.
    throw null;
  }

  @Override
  public void unbind() {
    // No target is ever held, so unbind always throws.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
