package io.zenbedor.app.ui.home.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import io.zenbedor.app.libs.design.BaseViewHolder;

public abstract class AdMediumBannerViewHolder extends BaseViewHolder {
  @BindView(2131361970)
  FrameLayout mAdContainer;

  /**
   * Passes the row's context and item view to the base class.
   */
  protected AdMediumBannerViewHolder(Context context, View view) {
    super(context, view);
  }
}
