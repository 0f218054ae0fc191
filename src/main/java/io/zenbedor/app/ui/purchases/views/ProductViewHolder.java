/*
 * Abstract row view for a product offered for sale, filled through setData from a Product. The
 * title falls back to the product id when the name is empty, and the description line is hidden
 * when empty. The price goes in the quota slot and the product total in the quantity slot, with -1
 * shown as an infinity mark. The icon is chosen from the product type and hidden when none
 * matches.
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

import java.util.Locale;

public abstract class ProductViewHolder extends BaseViewHolder {

    @BindView(R.id.content)
    LinearLayout mContentView;

    @BindView(R.id.title)
    AppCompatTextView mTitleView;

    @BindView(R.id.subTitle)
    AppCompatTextView mSubtitleView;

    @BindView(R.id.quantity)
    AppCompatTextView mQuantityView;

    @BindView(R.id.quota)
    AppCompatTextView mQuotaView;

    @BindView(R.id.quotaDesc)
    AppCompatTextView mQuotaDescView;

    @BindView(R.id.icon)
    AppCompatImageView mIconView;

    @BindView(R.id.more)
    AppCompatImageView mMoreButton;

    public ProductViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.row_product, parent, 0, true);
        ButterKnife.bind(this, itemView);
        mMoreButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View v, int groupIndex, int subIndex, int itemIndex) {
        super.onItemClick(v, groupIndex, subIndex, itemIndex);
    }

    @Override
    public void setData(Object data) {
        // The cast requires the adapter to give this holder only Product items; anything else
        // throws ClassCastException.
        bindProduct((Product) data);
    }

    public void bindProduct(Product product) {
        super.setData(product);
        mTitleView.setText(TextUtils.isEmpty(product.getName()) ? product.getProductId() : product.getName());
        mSubtitleView.setVisibility(TextUtils.isEmpty(product.getDescription()) ? View.GONE : View.VISIBLE);
        mSubtitleView.setText(product.getDescription());
        mQuotaView.setText(((Product) data).getPrice());
        if (product.getTotal() == -1) {
            mQuantityView.setText(String.format(Locale.getDefault(), "%s: %s", context.getString(R.string.total), "∞"));
        } else {
            // %d needs an integral getTotal, and the default locale formats the number, so a total
            // of 5 reads as the label, a colon and 5.
            mQuantityView.setText(String.format(Locale.getDefault(), "%s: %d", context.getString(R.string.total), product.getTotal()));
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
