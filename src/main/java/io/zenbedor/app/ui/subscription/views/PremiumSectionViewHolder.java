/*
 * Shows a titled group in the plan comparison. bindCategory turns a FeatureCategory's name into a
 * display title, and addChildView appends row views into the section's content container. setData
 * forwards the adapter's data to bindCategory.
 */
package io.zenbedor.app.ui.subscription.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import io.zenbedor.app.R;
import butterknife.ButterKnife;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.reloaded.subscription.FeatureCategory;

public class PremiumSectionViewHolder extends BaseViewHolder {
  @BindView(R.id.content)
  LinearLayout mContentView;
  @BindView(R.id.title)
  AppCompatTextView mTitleView;

  public PremiumSectionViewHolder(Context context, ViewGroup parent) {
    super(context, 2131558749, parent, 0, false);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void setData(Object data) {
    bindCategory((FeatureCategory) data);
  }

  @Override
  public void onItemClick(View view, int position, int adapterPosition, int id) {
    super.onItemClick(view, position, adapterPosition, id);
  }

  /**
   * Known names map to string resources, and all three AI names share one title; any other name,
   * such as "FOO", is shown unchanged. A null name makes the string switch throw a
   * NullPointerException.
   */
  private String resolveTitle(String name) {
    switch (name) {
      case "AUTOMATE_MESSAGING":
        return context.getString(2131952394);
      case "BROADCAST_GROUPS":
        return context.getString(2131952395);
      case "PREMIUM_CONTROLS_SUPPORT":
        return context.getString(2131952397);
      case "ORGANIZE_ANALYZE":
        return context.getString(2131952396);
      case "AI_POWERED_TOOLS":
      case "AI_IMAGE_BACKGROUND_REMOVAL":
      case "AI_IMAGE_UPSCALE":
        return context.getString(2131952393);
    }
    return name;
  }

  /**
   * Children accumulate because nothing here removes them; getChildCount lets the caller see how
   * many the container already holds.
   */
  public void addChildView(View view) {
    mContentView.addView(view);
  }

  public int getChildCount() {
    return mContentView.getChildCount();
  }

  public void bindCategory(FeatureCategory category) {
    super.setData(category);
    // A null category sets an empty title rather than leaving the previous section's text in
    // place.
    if (category != null) {
      mTitleView.setText(resolveTitle(category.getName()));
    } else {
      mTitleView.setText("");
    }
  }
}
