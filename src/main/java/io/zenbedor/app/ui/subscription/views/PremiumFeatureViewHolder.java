/*
 * Renders one row of a plan comparison table: a feature label followed by four columns named free,
 * pro, pro plus and biz. For each column, bindFeature picks one of two images from a FeatureItem
 * flag. If the feature carries text for that column, the text is shown and the image is hidden.
 * bindFeatureAt adds alternating row backgrounds by position, and setData routes the adapter's
 * generic data to bindFeature.
 */
package io.zenbedor.app.ui.subscription.views;

import app.plan.FeatureItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import io.zenbedor.app.R;
import butterknife.ButterKnife;

import io.zenbedor.app.libs.design.BaseViewHolder;

public class PremiumFeatureViewHolder extends BaseViewHolder {
  @BindView(R.id.content)
  LinearLayout mContentView;
  @BindView(R.id.title)
  AppCompatTextView mTitleView;
  @BindView(R.id.free)
  AppCompatImageView mFreeView;
  @BindView(R.id.pro)
  AppCompatImageView mProView;
  @BindView(R.id.pro_plus)
  AppCompatImageView mProPlusView;
  @BindView(R.id.biz)
  AppCompatImageView mMaxView;
  @BindView(R.id.free_text)
  AppCompatTextView mFreeTextView;
  @BindView(R.id.pro_text)
  AppCompatTextView mProTextView;
  @BindView(R.id.pro_plus_text)
  AppCompatTextView mProPlusTextView;
  @BindView(R.id.biz_text)
  AppCompatTextView mMaxTextView;

  public PremiumFeatureViewHolder(Context context, ViewGroup parent) {
    super(context, 2131558748, parent, 0, false);
    // Binding reads itemView, so it runs only after the base constructor has finished.
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void setData(Object data) {
    // Any data other than a FeatureItem fails the cast with a ClassCastException.
    bindFeature((FeatureItem) data);
  }

  @Override
  public void onItemClick(View view, int position, int adapterPosition, int id) {
    super.onItemClick(view, position, adapterPosition, id);
  }

  public void bindFeature(FeatureItem feature) {
    super.setData(feature);
    // The label is parsed as HTML, so markup in it is rendered rather than shown literally.
    mTitleView.setText(Html.fromHtml(feature.getLabel(context)));
    // Each column maps to its own flag: isVisible for free, isChecked for pro, isDefaultChecked
    // for pro plus and isEnabled for biz. All four columns choose between the same pair of
    // drawables.
    mFreeView.setImageResource(feature.isVisible() ? 2131231284 : 2131231288);
    mProView.setImageResource(feature.isChecked() ? 2131231284 : 2131231288);
    mProPlusView.setImageResource(feature.isDefaultChecked() ? 2131231284 : 2131231288);
    mMaxView.setImageResource(feature.isEnabled() ? 2131231284 : 2131231288);
    // Free and pro show text only when it is non-empty and not "0". A subtitle of "10" shows "10"
    // and hides the icon, while a subtitle of "0" or an empty one keeps the icon and hides the
    // text.
    mFreeView.setVisibility(!TextUtils.isEmpty(feature.getSubtitle()) && !"0".contentEquals(feature.getSubtitle()) ? View.GONE : View.VISIBLE);
    mFreeTextView.setVisibility(!TextUtils.isEmpty(feature.getSubtitle()) && !"0".contentEquals(feature.getSubtitle()) ? View.VISIBLE : View.GONE);
    mFreeTextView.setText(feature.getSubtitle());
    mProView.setVisibility(!TextUtils.isEmpty(feature.getDescription()) && !"0".contentEquals(feature.getDescription()) ? View.GONE : View.VISIBLE);
    mProTextView.setVisibility(!TextUtils.isEmpty(feature.getDescription()) && !"0".contentEquals(feature.getDescription()) ? View.VISIBLE : View.GONE);
    mProTextView.setText(feature.getDescription());
    // Pro plus and biz test only for emptiness, so a title or note of "0" is shown as text.
    mProPlusView.setVisibility(TextUtils.isEmpty(feature.getTitle()) ? View.VISIBLE : View.GONE);
    mProPlusTextView.setVisibility(!TextUtils.isEmpty(feature.getTitle()) ? View.VISIBLE : View.GONE);
    mProPlusTextView.setText(feature.getTitle());
    mMaxView.setVisibility(TextUtils.isEmpty(feature.getNote()) ? View.VISIBLE : View.GONE);
    mMaxTextView.setVisibility(TextUtils.isEmpty(feature.getNote()) ? View.GONE : View.VISIBLE);
    mMaxTextView.setText(feature.getNote());
  }

  public void bindFeatureAt(FeatureItem feature, int position) {
    bindFeature(feature);
    // Even positions, for example 0 and 2, get the background resource. Odd ones are set to color
    // 0, which is fully transparent, so a view last bound at an even position loses its stripe.
    if (position % 2 == 0) {
      mContentView.setBackgroundResource(2131230883);
    } else {
      mContentView.setBackgroundColor(0);
    }
  }
}
