/*
 * Wires the ten views of a purchase row into PurchaseViewHolder and releases them. The constructor
 * looks up each id in the row view with findRequiredViewAsType, which fails at bind time if an id
 * is absent or has another view type. It writes each result into the holder's package-private
 * fields. unbind clears the target first and then nulls every field.
 */
package io.zenbedor.app.ui.purchases.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class PurchaseViewHolder_ViewBinding implements Unbinder {
  private PurchaseViewHolder target;

  public PurchaseViewHolder_ViewBinding(PurchaseViewHolder target, View source) {
    this.target = target;

    // Each assignment is independent of the others. Every field that bindPurchase reads must be
    // set here before a row is bound.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", AppCompatTextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'mTimeView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitleView, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantityView, "field 'mQuantityView'", AppCompatTextView.class);
    target.mQuotaView = Utils.findRequiredViewAsType(source, R.id.quotaView, "field 'mQuotaView'", AppCompatTextView.class);
    target.mQuotaDescView = Utils.findRequiredViewAsType(source, R.id.quotaDescView, "field 'mQuotaDescView'", AppCompatTextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'mIconView'", AppCompatImageView.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.overlayView, "field 'mOverlayView'", FrameLayout.class);
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.moreButton, "field 'mMoreButton'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    PurchaseViewHolder target = this.target;
    // Unbinding twice throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, binding a purchase to this holder would fail until its views are bound
    // again.
    target.mContentView = null;
    target.mTitleView = null;
    target.mTimeView = null;
    target.mSubtitleView = null;
    target.mQuantityView = null;
    target.mQuotaView = null;
    target.mQuotaDescView = null;
    target.mIconView = null;
    target.mOverlayView = null;
    target.mMoreButton = null;
  }
}
