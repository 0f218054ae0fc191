package io.zenbedor.app.ui.subscription.views;

import Q1.d_2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

/**
 * Fills and clears the view fields of a SubscribeFeatureViewHolder, including mBulletView, which
 * the premium row does not have.
 */
public class SubscribeFeatureViewHolder_ViewBinding implements Unbinder {
  private SubscribeFeatureViewHolder target;

  public SubscribeFeatureViewHolder_ViewBinding(SubscribeFeatureViewHolder target, View source) {
    this.target = target;

    target.mTitleView = d_2.e(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    target.mBulletView = d_2.e(source, R.id.bullet, "field 'mBulletView'", AppCompatImageView.class);
    target.mFreeView = d_2.e(source, R.id.free, "field 'mFreeView'", AppCompatImageView.class);
    target.mProView = d_2.e(source, R.id.pro, "field 'mProView'", AppCompatImageView.class);
    target.mProPlusView = d_2.e(source, R.id.pro_plus, "field 'mProPlusView'", AppCompatImageView.class);
    // The max fields come from the biz and biz_text ids.
    target.mMaxView = d_2.e(source, R.id.biz, "field 'mMaxView'", AppCompatImageView.class);
    target.mFreeTextView = d_2.e(source, R.id.free_text, "field 'mFreeTextView'", AppCompatTextView.class);
    target.mProTextView = d_2.e(source, R.id.pro_text, "field 'mProTextView'", AppCompatTextView.class);
    target.mProPlusTextView = d_2.e(source, R.id.pro_plus_text, "field 'mProPlusTextView'", AppCompatTextView.class);
    target.mMaxTextView = d_2.e(source, R.id.biz_text, "field 'mMaxTextView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SubscribeFeatureViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
