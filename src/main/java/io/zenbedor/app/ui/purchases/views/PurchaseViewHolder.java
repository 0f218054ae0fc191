/*
 * Shows one purchased product as a list row. The constructor inflates the row layout, binds its
 * views through the generated binding and sends taps on the more button to this holder. setData
 * casts each item to ProductPurchase, and bindPurchase fills in the title, description, remaining
 * count, overlay, credit count, purchase time and icon from it.
 */
package io.zenbedor.app.ui.purchases.views;

import app.misc.PremiumPromptDialog;
import app.util.DateUtils;
import app.prefs.SettingStore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;

import java.util.Locale;

public class PurchaseViewHolder extends BaseViewHolder {

  @BindView(R.id.titleView)
  AppCompatTextView mTitleView;

  @BindView(R.id.subtitleView)
  AppCompatTextView mSubtitleView;

  @BindView(R.id.quantityView)
  AppCompatTextView mQuantityView;

  @BindView(R.id.quotaView)
  AppCompatTextView mQuotaView;

  @BindView(R.id.quotaDescView)
  AppCompatTextView mQuotaDescView;

  @BindView(R.id.timeView)
  AppCompatTextView mTimeView;

  @BindView(R.id.contentView)
  LinearLayout mContentView;

  @BindView(R.id.iconView)
  AppCompatImageView mIconView;

  @BindView(R.id.overlayView)
  FrameLayout mOverlayView;

  @BindView(R.id.moreButton)
  AppCompatImageView mMoreButton;

  public PurchaseViewHolder(Context context, ViewGroup parent) {
    super(context, R.layout.purchases_fragment_item, parent, 0, false);
    ButterKnife.bind(this, itemView);
    mMoreButton.setOnClickListener(this);
  }

  @Override
  public void setData(Object data) {
    // Any item that is not a ProductPurchase throws ClassCastException here.
    bindPurchase((ProductPurchase) data);
  }

  @Override
  public void onItemClick(View view, int type, int originPosition, int position) {
    super.onItemClick(view, type, originPosition, position);
  }

  public void bindPurchase(ProductPurchase purchase) {
    // Stores the purchase in the base holder first. The remaining count below reads it back
    // through the inherited data field, so this call must come before that read.
    super.setData(purchase);

    // Falls back to the product id when the name is null or empty, so a purchase that has an id
    // never gets a blank title.
    final String text = !TextUtils.isEmpty(purchase.getName()) ? purchase.getName() : purchase.getProductId();

    // Text
    mTitleView.setText(text);

    // Hides the subtitle when there is no description instead of leaving it empty. The text is
    // still set, so a recycled row does not keep an older description.
    mSubtitleView.setVisibility(!TextUtils.isEmpty(purchase.getDescription()) ? View.VISIBLE : View.GONE);
    mSubtitleView.setText(purchase.getDescription());

    // Status 3 shows a fixed symbol in place of a count. Every other status shows the remaining
    // amount as text, so a remaining value of 5 becomes "5".
    if (purchase.getStatus() == 3) {
      mQuotaView.setText("\u221e");
    } else {
      mQuotaView.setText(String.valueOf(((ProductPurchase) data).getRemaining()));
    }

    // Only status 2 shows the overlay. Other statuses set it back to GONE because rows are reused.
    mOverlayView.setVisibility(purchase.getStatus() == 2 ? View.VISIBLE : View.GONE);

    // Quantity
    mQuantityView.setText(String.format(Locale.getDefault(), "%s: %d", context.getString(R.string.number_of_credits), purchase.getQuantity()));

    // Purchase Time
    mTimeView.setText(DateUtils.formatMillis(purchase.getPurchaseTime(), DateUtils.dateTimeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1]));

    // A result of 0 means no icon resource is known for the product type, so the icon is hidden
    // rather than showing an image left over from a reused row.
    final int resId = PremiumPromptDialog.getResIdForKey(purchase.getProductType());
    if (resId == 0) {
      mIconView.setVisibility(View.GONE);
    } else {
      mIconView.setVisibility(View.VISIBLE);
      mIconView.setImageResource(resId);
    }
  }
}
