/*
 * Attaches each annotated view field of ProductViewHolder to its view in the product row layout by
 * id, and nulls them all again on unbind. Every lookup is required, so a view missing from the
 * layout, or of a different class, throws at bind time with the field's name in the message.
 * Unbind throws on a second call because the target has already been cleared.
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

public class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  @UiThread
  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityView'", AppCompatTextView.class);
    target.mQuotaView = Utils.findRequiredViewAsType(source, R.id.quota, "field 'mQuotaView'", AppCompatTextView.class);
    target.mQuotaDescView = Utils.findRequiredViewAsType(source, R.id.quotaDesc, "field 'mQuotaDescView'", AppCompatTextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", AppCompatImageView.class);
    // Only looked up here; the holder's constructor sets the click listener on it.
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMoreButton'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mQuantityView = null;
    target.mQuotaView = null;
    target.mQuotaDescView = null;
    target.mIconView = null;
    target.mMoreButton = null;
  }
}
