package io.zenbedor.app.ui.home.views;

import io.zenbedor.app.libs.design.BaseViewHolder;

public abstract class AdMediumBannerViewHolder extends BaseViewHolder {
  /**
   * Passes null for both base-class arguments.
   */
  protected AdMediumBannerViewHolder() {
    super(null, null);
  }
}
