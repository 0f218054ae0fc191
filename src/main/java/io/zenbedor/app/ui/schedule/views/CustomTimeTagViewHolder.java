/*
 * Abstract list row that shows a time of day and reports taps on its more button. setData and
 * bindDate store the Date in the base holder and format it with one of
 * DateUtils.timeMinutesFormats chosen by the 24-hour setting. onItemClick passes the stored Date
 * and the holder's indexes to onMoreClick, which subclasses override.
 */
package io.zenbedor.app.ui.schedule.views;

import app.prefs.SettingStore;

import app.util.DateUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.libs.design.BaseViewHolder;

import java.util.Date;

public abstract class CustomTimeTagViewHolder extends BaseViewHolder {
    @BindView(2131362819)
    AppCompatImageView mMoreButton;
    @BindView(2131362261)
    LinearLayout mContentView;
    @BindView(2131363482)
    AppCompatTextView mTitleView;

    public CustomTimeTagViewHolder(Context context, ViewGroup root) {
        super(context, 2131558796, root, 0, false);
        ButterKnife.bind(this, itemView);
        mMoreButton.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        bindDate((Date) data);
    }

    @Override
    public void onItemClick(View view, int groupPosition, int subPosition, int dataPosition) {
        super.onItemClick(view, groupPosition, subPosition, dataPosition);
        if (view == mMoreButton) {
            // itemIndex goes into the subPosition parameter and subIndex into dataPosition.
            onMoreClick(this, (Date) data, this.itemIndex, this.subIndex);
        }
    }

    public void bindDate(Date date) {
        super.setData(date);
        // Index 0 is used when the 24-hour clock is enabled, index 1 otherwise.
        String availabilityDate = DateUtils.formatDate(date, DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1]);
        mTitleView.setText(availabilityDate);
    }

    protected void onMoreClick(CustomTimeTagViewHolder viewHolder, Date date, int subPosition, int dataPosition) {
    }
}
