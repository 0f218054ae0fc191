/*
 * Fills the ten view fields of a PremiumFeatureViewHolder from its item view and clears them
 * again. The constructor looks up each id in source and casts it to the stated widget class,
 * failing with the quoted field name if a view is missing or of another type. unbind nulls the
 * same fields and throws if called a second time.
 */
package io.zenbedor.app.ui.subscription.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class PremiumFeatureViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind.
   */
  private PremiumFeatureViewHolder target;

  public PremiumFeatureViewHolder_ViewBinding(PremiumFeatureViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    target.mFreeView = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFreeView'", AppCompatImageView.class);
    target.mProView = Utils.findRequiredViewAsType(source, R.id.pro, "field 'mProView'", AppCompatImageView.class);
    target.mProPlusView = Utils.findRequiredViewAsType(source, R.id.pro_plus, "field 'mProPlusView'", AppCompatImageView.class);
    // The biz ids feed mMaxView and, below, mMaxTextView, so the layout ids and field names differ
    // for this column.
    target.mMaxView = Utils.findRequiredViewAsType(source, R.id.biz, "field 'mMaxView'", AppCompatImageView.class);
    target.mFreeTextView = Utils.findRequiredViewAsType(source, R.id.free_text, "field 'mFreeTextView'", AppCompatTextView.class);
    target.mProTextView = Utils.findRequiredViewAsType(source, R.id.pro_text, "field 'mProTextView'", AppCompatTextView.class);
    target.mProPlusTextView = Utils.findRequiredViewAsType(source, R.id.pro_plus_text, "field 'mProPlusTextView'", AppCompatTextView.class);
    target.mMaxTextView = Utils.findRequiredViewAsType(source, R.id.biz_text, "field 'mMaxTextView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local and cleared before the fields are reset, so the null check catches a
    // repeated unbind.
    PremiumFeatureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every holder field is null, and bindFeature would throw if it were called on the
    // holder.
    target.mContentView = null;
    target.mTitleView = null;
    target.mFreeView = null;
    target.mProView = null;
    target.mProPlusView = null;
    target.mMaxView = null;
    target.mFreeTextView = null;
    target.mProTextView = null;
    target.mProPlusTextView = null;
    target.mMaxTextView = null;
  }
}
