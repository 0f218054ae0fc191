/*
 * Attaches each annotated view field of ProductCounterViewHolder to its view in the row layout by
 * id, and clears all of them again on unbind. Every lookup is required: a missing view, or one of
 * another class, throws at bind time with the field's name in the message. Unbind nulls the fields
 * and the stored target, and a second call throws because the target is already gone.
 */
package io.zenbedor.app.ui.purchases.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ProductCounterViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private ProductCounterViewHolder target;

  @UiThread
  public ProductCounterViewHolder_ViewBinding(ProductCounterViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityView'", AppCompatTextView.class);
    target.mTotalView = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalView'", AppCompatTextView.class);
    target.mQuotaView = Utils.findRequiredViewAsType(source, R.id.quota, "field 'mQuotaView'", AppCompatTextView.class);
    target.mQuotaDescView = Utils.findRequiredViewAsType(source, R.id.quotaDesc, "field 'mQuotaDescView'", AppCompatTextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", AppCompatImageView.class);
    // The more button is only looked up here; the holder's constructor sets its click listener.
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMoreButton'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCounterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mQuantityView = null;
    target.mTotalView = null;
    target.mQuotaView = null;
    target.mQuotaDescView = null;
    target.mIconView = null;
    target.mMoreButton = null;
  }
}
