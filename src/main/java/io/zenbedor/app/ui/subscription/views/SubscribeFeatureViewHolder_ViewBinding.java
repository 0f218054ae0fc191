/*
 * Connects the ten view fields of a SubscribeFeatureViewHolder, including the bullet image, to
 * views found in source, and releases them in unbind. Each lookup casts to the stated class and
 * fails, naming the quoted field, when the id is missing or the view has another type. unbind may
 * run once; a second call throws because target is already null.
 */
package io.zenbedor.app.ui.subscription.views;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class SubscribeFeatureViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind.
   */
  private SubscribeFeatureViewHolder target;

  public SubscribeFeatureViewHolder_ViewBinding(SubscribeFeatureViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    // Unlike the premium row binding, this one binds a bullet and no content container.
    target.mBulletView = Utils.findRequiredViewAsType(source, R.id.bullet, "field 'mBulletView'", AppCompatImageView.class);
    target.mFreeView = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFreeView'", AppCompatImageView.class);
    target.mProView = Utils.findRequiredViewAsType(source, R.id.pro, "field 'mProView'", AppCompatImageView.class);
    target.mProPlusView = Utils.findRequiredViewAsType(source, R.id.pro_plus, "field 'mProPlusView'", AppCompatImageView.class);
    // The biz ids feed the mMaxView and mMaxTextView fields.
    target.mMaxView = Utils.findRequiredViewAsType(source, R.id.biz, "field 'mMaxView'", AppCompatImageView.class);
    target.mFreeTextView = Utils.findRequiredViewAsType(source, R.id.free_text, "field 'mFreeTextView'", AppCompatTextView.class);
    target.mProTextView = Utils.findRequiredViewAsType(source, R.id.pro_text, "field 'mProTextView'", AppCompatTextView.class);
    target.mProPlusTextView = Utils.findRequiredViewAsType(source, R.id.pro_plus_text, "field 'mProPlusTextView'", AppCompatTextView.class);
    target.mMaxTextView = Utils.findRequiredViewAsType(source, R.id.biz_text, "field 'mMaxTextView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets target be cleared before the fields are reset, which is what makes a
    // repeated unbind throw.
    SubscribeFeatureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are null afterwards and must not be used by bindFeature.
    target.mTitleView = null;
    target.mBulletView = null;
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
