/*
 * Header row of filter buttons above the purchase list. Tapping a button restyles the row and
 * announces the choice with a purchaseFilterSelected broadcast, which PurchaseListActivity turns
 * into its filter index. The owner sets hasAllFilter and selectedIndex, then bindHeader rebuilds
 * the buttons from those values and ThemeOptions.options. Each option button carries its SizePair
 * as its tag, while the optional all button has none, so the broadcast leaves out EXTRA_FILTER for
 * it.
 */
package io.zenbedor.app.ui.purchases.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.broadcast.BroadcastHelper;
import butterknife.BindView;
import butterknife.ButterKnife;
import app.model2.SizePair;
import app.model2.ThemeOptions;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

public class PurchaseHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.filters)
    LinearLayout mFiltersView;

    /**
     * When true, an untagged all button is placed first and shifts every option one position to
     * the right.
     */
    private boolean hasAllFilter;

    /**
     * Child position of the highlighted button in mFiltersView, counting the all button when it is
     * present.
     */
    private int selectedIndex;

    public PurchaseHeaderViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_filters, parent);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onItemClick(View v, int groupIndex, int subIndex, int itemIndex) {
        super.onItemClick(v, groupIndex, subIndex, itemIndex);
        // Only taps on filter buttons are handled; any other click sent to this holder stops after
        // the base class.
        if(v.getParent() == mFiltersView) {
            final SizePair filter = (SizePair)v.getTag();
            // Example: with the all button and three options, tapping child 2 sends options[1],
            // and 2 becomes the new selectedIndex, the same number the activity derives.
            final int index = mFiltersView.indexOfChild(v);
            final Bundle bundle = new Bundle();
            if(filter != null) {
                bundle.putParcelable("EXTRA_FILTER", filter);
            }
            BroadcastHelper.sendWithExtras(context, bundle, "purchaseFilterSelected");
            // Restyles only the old and new buttons in place instead of rebuilding the row, so the
            // listeners and tags stay as they are.
            styleUnselected();
            selectedIndex = index;
            styleSelected();
        }
    }

    private void rebuildFilters() {
        mFiltersView.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(context);
        if(hasAllFilter) {
            final boolean isSelected = selectedIndex == 0;
            // The first look comes from inflating either the active or the inactive layout; later
            // taps change the look through styleSelected and styleUnselected instead.
            final AppCompatButton button = (AppCompatButton)inflater.inflate(isSelected ? R.layout.view_filter_active : R.layout.view_filter_unactive, mFiltersView, false);
            button.setText(R.string.allPurchases);
            button.setOnClickListener(this);
            mFiltersView.addView(button);
        }
        for(int i = 0;i < ThemeOptions.options.size();i++) {
            final boolean isSelected = selectedIndex == (hasAllFilter ? i + 1 : i);
            final SizePair size = (SizePair)ThemeOptions.options.get(i);
            final AppCompatButton button = (AppCompatButton)inflater.inflate(isSelected ? R.layout.view_filter_active : R.layout.view_filter_unactive, mFiltersView, false);
            // getHeight holds a string resource id that is used as the button label.
            button.setText(String.valueOf(context.getString(size.getHeight())));
            button.setTag(size);
            button.setOnClickListener(this);
            mFiltersView.addView(button);
        }
    }

    private void styleUnselected() {
        final AppCompatButton selected = (AppCompatButton) mFiltersView.getChildAt(selectedIndex);
        selected.setTextColor(ContextCompat.getColor(context, R.color.gray_7));
        selected.setBackgroundResource(R.drawable.selector_filter_unactive);
    }

    private void styleSelected() {
        final AppCompatButton selected = (AppCompatButton)mFiltersView.getChildAt(selectedIndex);
        selected.setTextColor(ContextCompat.getColor(context, R.color.white_1));
        selected.setBackgroundResource(R.drawable.selector_filter_active);
    }

    @Override
    public void setData(Object data) {
        // The header carries no data, so the cast only accepts null; the real inputs come from the
        // two setters.
        bindHeader((Void) data);
    }

    public void bindHeader(Void aVoid) {
        super.setData(aVoid);
        rebuildFilters();
    }

    /**
     * Must be called before bindHeader, which reads it while rebuilding the buttons.
     */
    public void setHasAllFilter(boolean hasAllFilter) {
        this.hasAllFilter = hasAllFilter;
    }

    /**
     * Must be called before bindHeader, and it must use the same child positions that
     * rebuildFilters lays out.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
