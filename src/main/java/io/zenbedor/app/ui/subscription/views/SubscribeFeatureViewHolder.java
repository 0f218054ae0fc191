/*
 * Renders one feature row on the subscribe screen: a label, a bullet and four plan columns named
 * free, pro, pro plus and biz. bindFeature picks each column's image from a FeatureItem flag and
 * picks the bullet from the first flag that is set. Whenever a column's text is non-empty, that
 * text replaces the column's image. setData forwards adapter data to bindFeature.
 */
package io.zenbedor.app.ui.subscription.views;

import app.plan.FeatureItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import io.zenbedor.app.R;
import butterknife.ButterKnife;

import io.zenbedor.app.libs.design.BaseViewHolder;

public class SubscribeFeatureViewHolder extends BaseViewHolder {
  @BindView(R.id.title)
  AppCompatTextView mTitleView;
  @BindView(R.id.bullet)
  AppCompatImageView mBulletView;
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

  public SubscribeFeatureViewHolder(Context context, ViewGroup parent) {
    super(context, 2131558776, parent, 0, false);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void setData(Object data) {
    // Data that is not a FeatureItem fails the cast with a ClassCastException.
    bindFeature((FeatureItem) data);
  }

  @Override
  public void onItemClick(View view, int position, int adapterPosition, int id) {
    super.onItemClick(view, position, adapterPosition, id);
  }

  public void bindFeature(FeatureItem feature) {
    super.setData(feature);
    mTitleView.setText(Html.fromHtml(feature.getLabel(context)));
    // Column flags are isVisible for free, isChecked for pro, isDefaultChecked for pro plus and
    // isEnabled for biz, each choosing between the same two drawables.
    mFreeView.setImageResource(feature.isVisible() ? 2131231352 : 2131231353);
    mProView.setImageResource(feature.isChecked() ? 2131231352 : 2131231353);
    mProPlusView.setImageResource(feature.isDefaultChecked() ? 2131231352 : 2131231353);
    mMaxView.setImageResource(feature.isEnabled() ? 2131231352 : 2131231353);

    // Flags are tested in column order and the first true one wins: a feature with both isChecked
    // and isEnabled gets the drawable from the isChecked branch. If no flag is true, the bullet
    // keeps whatever image it already had.
    if (feature.isVisible()) {
      mBulletView.setImageResource(2131231349);
    } else if (feature.isChecked()) {
      mBulletView.setImageResource(2131231350);
    } else if (feature.isDefaultChecked()) {
      mBulletView.setImageResource(2131231351);
    } else if (feature.isEnabled()) {
      mBulletView.setImageResource(2131231354);
    }

    // No column here treats "0" as empty, so a subtitle of "0" is shown as text and its icon is
    // hidden.
    mFreeView.setVisibility(TextUtils.isEmpty(feature.getSubtitle()) ? View.VISIBLE : View.GONE);
    mFreeTextView.setVisibility(!TextUtils.isEmpty(feature.getSubtitle()) ? View.VISIBLE : View.GONE);
    mFreeTextView.setText(feature.getSubtitle());
    mProView.setVisibility(TextUtils.isEmpty(feature.getDescription()) ? View.VISIBLE : View.GONE);
    mProTextView.setVisibility(!TextUtils.isEmpty(feature.getDescription()) ? View.VISIBLE : View.GONE);
    mProTextView.setText(feature.getDescription());
    mProPlusView.setVisibility(TextUtils.isEmpty(feature.getTitle()) ? View.VISIBLE : View.GONE);
    mProPlusTextView.setVisibility(!TextUtils.isEmpty(feature.getTitle()) ? View.VISIBLE : View.GONE);
    mProPlusTextView.setText(feature.getTitle());
    mMaxView.setVisibility(TextUtils.isEmpty(feature.getNote()) ? View.VISIBLE : View.GONE);
    mMaxTextView.setVisibility(!TextUtils.isEmpty(feature.getNote()) ? View.VISIBLE : View.GONE);
    mMaxTextView.setText(feature.getNote());
  }
}
