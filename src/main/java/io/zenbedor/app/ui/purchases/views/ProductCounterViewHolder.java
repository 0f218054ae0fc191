/*
 * Row view for a purchased product with its running counts, filled through setData from a
 * ProductCounter. It shows the product name, falling back to the product id, an optional
 * description and the total purchased quantity. For a product with a limit it also shows the
 * remaining quota and the purchased credits, while a total of -1 shows an infinity mark in both
 * places. The icon comes from the product type and is hidden when no resource matches.
 */
package io.zenbedor.app.ui.purchases.views;

import app.misc.PremiumPromptDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.model.reloaded.inapp.ProductCounter;

import java.util.Locale;

public class ProductCounterViewHolder extends BaseViewHolder {

    @BindView(R.id.content)
    LinearLayout mContentView;

    @BindView(R.id.title)
    AppCompatTextView mTitleView;

    @BindView(R.id.subTitle)
    AppCompatTextView mSubtitleView;

    @BindView(R.id.quantity)
    AppCompatTextView mQuantityView;

    @BindView(R.id.total)
    AppCompatTextView mTotalView;

    @BindView(R.id.quota)
    AppCompatTextView mQuotaView;

    @BindView(R.id.quotaDesc)
    AppCompatTextView mQuotaDescView;

    @BindView(R.id.icon)
    AppCompatImageView mIconView;

    @BindView(R.id.more)
    AppCompatImageView mMoreButton;

    public ProductCounterViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.row_purchased_product, parent, 0, false);
        ButterKnife.bind(this, itemView);
        // Taps on the more button go to the holder itself, which here only passes them on to the
        // base class.
        mMoreButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View v, int groupIndex, int subIndex, int itemIndex) {
        super.onItemClick(v, groupIndex, subIndex, itemIndex);
    }

    @Override
    public void setData(Object data) {
        // The cast requires the adapter to give this holder only ProductCounter items; anything
        // else throws ClassCastException.
        bindProductCounter((ProductCounter) data);
    }

    public void bindProductCounter(ProductCounter productCounter) {
        super.setData(productCounter);

        final Product product = productCounter.getProduct();

        mTitleView.setText(TextUtils.isEmpty(product.getName()) ? product.getProductId() : product.getName());
        mSubtitleView.setVisibility(TextUtils.isEmpty(product.getDescription()) ? View.GONE : View.VISIBLE);
        mSubtitleView.setText(product.getDescription());
        mQuantityView.setText(String.format(Locale.getDefault(), "%s: %s", context.getString(R.string.quantity), productCounter.getTotalPurchasedQuantity()));
        // -1 marks an unlimited product, so the remaining and credit counts are replaced by the
        // infinity mark.
        if (product.getTotal() == -1) {
            mQuotaView.setText("\u221E");
            mTotalView.setText(String.format(Locale.getDefault(), "%s: %s", context.getString(R.string.total), "\u221E"));
        } else {
            // Reads the remaining count through the inherited data field, not through the
            // productCounter parameter.
            mQuotaView.setText(String.valueOf(((ProductCounter) data).getTotalRemaining()));
            mTotalView.setText(String.format(Locale.getDefault(), "%s: %s", context.getString(R.string.total), productCounter.getTotalPurchasedCredits()));
        }

        final int resId = PremiumPromptDialog.getResIdForKey(product.getType());
        // 0 is never a valid Android resource id, so it stands for no icon for this product type.
        if (resId == 0) {
            mIconView.setVisibility(View.GONE);
        } else {
            mIconView.setVisibility(View.VISIBLE);
            mIconView.setImageResource(resId);
        }
    }
}
