/*
 * Renders a row of post filter buttons and reports which one the user picks. rebuildFilters
 * inflates an optional leading button with no tag, then one tagged button per Statuses.ALL entry.
 * selectedIndex is the child position of the highlighted button in mFiltersView. A click
 * broadcasts "postFilterSelected" and then moves the highlight in place without re-inflating.
 * setShowAllFilter and setSelectedIndex only store values; they take effect at the next setData.
 */
package io.zenbedor.app.ui.home.views;

import app.model.StatusLabel;
import app.model.Statuses;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.broadcast.BroadcastHelper;

import io.zenbedor.app.libs.design.BaseViewHolder;

public class PostHeaderViewHolder extends BaseViewHolder {

  @BindView(2131362534)
  LinearLayout mFiltersView;
  /**
   * When true, an extra untagged button is placed first and all status button positions shift up
   * by one.
   */
  private boolean showAllFilter = false;
  /**
   * This is a child index in mFiltersView, not an index into Statuses.ALL. The default of 0
   * selects the leading button when it is shown, otherwise the first status.
   */
  private int selectedIndex = 0;


  public PostHeaderViewHolder(Context context, ViewGroup parent) {
    super(context, 2131558809, parent);
    ButterKnife.bind(this, itemView);
  }

  private void rebuildFilters() {
    // Clearing first means each rebuild leaves exactly one set of buttons, however often setData
    // runs.
    mFiltersView.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(context);
    if (showAllFilter) {
      boolean isSelected = (selectedIndex == 0);
      // The selected state is chosen here by inflating one of two layouts, whereas a later click
      // only recolors the existing buttons.
      AppCompatButton button =
        (AppCompatButton) inflater.inflate(isSelected ? 2131558784 : 2131558783, mFiltersView, false);
      button.setText(2131952120);
      button.setOnClickListener(this);
      mFiltersView.addView(button);
    }
    for (int i = 0; i < Statuses.ALL.size(); i++) {
      // Status buttons come after the leading "all" button when it is shown.
      boolean isSelected = (selectedIndex == (i + (showAllFilter ? 1 : 0)));
      // Each Statuses.ALL entry must be a StatusLabel, or this cast throws.
      StatusLabel status = (StatusLabel) Statuses.ALL.get(i);
      AppCompatButton button =
        (AppCompatButton) inflater.inflate(isSelected ? 2131558784 : 2131558783, mFiltersView, false);
      // getCode() is treated as a string resource id and looked up through context.
      button.setText(String.valueOf(context.getString(status.getCode())));
      // The tag is what onItemClick reads back to learn which status was chosen.
      button.setTag(status);
      button.setOnClickListener(this);
      mFiltersView.addView(button);
    }
  }

  private void highlightSelected() {
    // Requires selectedIndex to be between 0 and the child count minus 1. Otherwise getChildAt
    // returns null and the next line throws.
    AppCompatButton button = (AppCompatButton) mFiltersView.getChildAt(selectedIndex);
    button.setTextColor(ContextCompat.getColor(context, 2131099764));
    button.setBackgroundResource(2131231489);
  }

  private void unhighlightSelected() {
    AppCompatButton button = (AppCompatButton) mFiltersView.getChildAt(selectedIndex);
    button.setTextColor(ContextCompat.getColor(context, 2131100586));
    button.setBackgroundResource(2131231486);
  }

  @Override
  public void setData(Object data) {
    bindNoData((Void) data);
  }

  @Override
  public void onItemClick(View clickedView, int position, int viewType, final int subItem) {
    super.onItemClick(clickedView, position, viewType, subItem);
    // Only direct children of mFiltersView count as filter clicks; any other clicked view just
    // goes to super.
    if (clickedView.getParent() == mFiltersView) {
      // The leading button has no tag, so choosing it yields null and the broadcast carries no
      // postFilter extra.
      StatusLabel postFilter = (StatusLabel) clickedView.getTag();
      int newSelectedIndex = mFiltersView.indexOfChild(clickedView);
      Bundle extras = new Bundle();
      if (postFilter != null) {
        extras.putParcelable("postFilter", postFilter);
      }
      BroadcastHelper.sendWithExtras(context, extras, "postFilterSelected");
      // The old button must be restyled before selectedIndex changes, because both helpers act on
      // the current index. Example: with the leading button shown and index 0 selected, clicking
      // the second status (child 2) restyles child 0, sets the index to 2 and highlights child 2.
      unhighlightSelected();
      selectedIndex = newSelectedIndex;
      highlightSelected();
    }
  }

  public void bindNoData(Void data) {
    super.setData(data);
    // rebuildFilters reads showAllFilter and selectedIndex, so any setter calls must come before
    // setData to take effect.
    rebuildFilters();
  }

  public void setShowAllFilter(boolean showAll) {
    this.showAllFilter = showAll;
  }

  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }
}
