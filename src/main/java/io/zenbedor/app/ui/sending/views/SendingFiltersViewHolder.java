/*
 * Builds a horizontal strip of filter buttons, one per FilterType plus an optional leading "All"
 * button, and tracks which one is highlighted. Callers set showAllOption and selectedIndex, then
 * call bind, which rebuilds the buttons from those two values. A tap on a button sends a
 * "postFilterSelected" broadcast carrying the chosen filter's ordinal. It then moves the highlight
 * from the old button to the tapped one in place, without rebuilding the strip.
 */
package io.zenbedor.app.ui.sending.views;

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

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

public class SendingFiltersViewHolder extends BaseViewHolder {

    /**
     * When true, populateFilters adds the "All" button at child 0 and every filter button moves
     * one position to the right.
     */
    private boolean showAllOption;
    /**
     * A child position in mFiltersView, counting the "All" button when it is shown; it is not a
     * FilterType ordinal.
     */
    private int selectedIndex;

    /**
     * The ordinals (Success 0, Failure 1, Warning 2) are what the broadcast carries, and the enum
     * names become the button labels.
     */
    public enum FilterType {Success, Failure, Warning}

    @BindView(R.id.filters_view)
    LinearLayout mFiltersView;

    public SendingFiltersViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.sending_filters, parent);
        ButterKnife.bind(this, itemView);
    }

    private void populateFilters() {
        // Removes the old buttons so that repeated binds do not stack duplicates.
        mFiltersView.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        if (showAllOption) {

            AppCompatButton filterView = (AppCompatButton) inflater.inflate(selectedIndex == 0 ? R.layout.unified_button_blue : R.layout.unified_button_plain, mFiltersView, false);

            filterView.setText(R.string.label_all);
            filterView.setOnClickListener(this);
            mFiltersView.addView(filterView);

        }

        // Example: with showAllOption true and selectedIndex 2, the loop highlights n = 1,
        // Failure; with it false, selectedIndex 2 highlights Warning.
        for (int n = 0; n < FilterType.values().length; n++) {

            // The "All" button, when shown, takes the first position
            boolean selected = selectedIndex == (showAllOption ? n + 1 : n);

            FilterType filter = FilterType.values()[n];

            AppCompatButton filterView = (AppCompatButton) inflater.inflate(selected ? R.layout.unified_button_blue : R.layout.unified_button_plain, mFiltersView, false);

            filterView.setText(filter.name());
            // The tag lets onItemClick recover the filter; the "All" button gets no tag.
            filterView.setTag(filter);
            filterView.setOnClickListener(this);
            mFiltersView.addView(filterView);

        }

    }

    private void applySelectedStyle() {
        // getChildAt returns null for a position outside the children, so selectedIndex must name
        // an existing button before this runs.
        AppCompatButton sendingMenuButton = (AppCompatButton) mFiltersView.getChildAt(selectedIndex);
        sendingMenuButton.setTextColor(ContextCompat.getColor(context, R.color.btn_blue_text));
        sendingMenuButton.setBackgroundResource(R.drawable.btn_blue);
    }

    private void applyUnselectedStyle() {
        AppCompatButton sendingMenuButton = (AppCompatButton) mFiltersView.getChildAt(selectedIndex);
        sendingMenuButton.setTextColor(ContextCompat.getColor(context, R.color.btn_gray_text));
        sendingMenuButton.setBackgroundResource(R.drawable.btn_gray);
    }

    @Override
    public void setData(Object data) {
        // Void has no value but null, so this holder carries no item data; bind only records the
        // null and rebuilds the buttons.
        bind((Void) data);
    }

    @Override
    public void onItemClick(View view, int sectionIndex, int groupIndex, int index) {
        super.onItemClick(view, sectionIndex, groupIndex, index);
        // Only the filter buttons, the direct children of the strip, are handled here.
        if (view.getParent() == mFiltersView) {

            FilterType filterType = (FilterType) view.getTag();
            int position = mFiltersView.indexOfChild(view);

            Bundle extras = new Bundle();
            // For the "All" button the tag is null, so the broadcast goes out without a postFilter
            // extra.
            if (filterType != null) {
                extras.putInt("postFilter", filterType.ordinal());
            }

            BroadcastHelper.sendWithExtras(context, extras, "postFilterSelected");

            // The old button is restyled before selectedIndex changes, because both style methods
            // act on whichever child selectedIndex names. Tapping the selected button again
            // restyles it twice and leaves it selected.
            applyUnselectedStyle();
            selectedIndex = position;

            applySelectedStyle();

        }
    }

    public void bind(Void data) {
        super.setData(data);
        populateFilters();
    }

    /**
     * Takes effect at the next bind, which rebuilds the strip.
     */
    public void setShowAllOption(boolean showAllOption) {
        this.showAllOption = showAllOption;
    }

    /**
     * Also takes effect only at the next bind; a tap updates it directly.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
