/*
 * Shows one calendar as a list row with a title, a subtitle and an optional count, and opens
 * EventsActivity for that calendar when tapped. setData casts the incoming object to CalendarInfo
 * and passes it to bindInfo, which hands it to the base class's setData and fills the two text
 * views. onItemClick later reads this.data.
 */
package io.zenbedor.app.ui.events.views;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calendar.CalendarInfo;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.ui.events.EventsActivity;

public class CalendarViewHolder extends BaseViewHolder {

	@BindView(R.id.name_view)
	AppCompatTextView mTitleView;

	@BindView(R.id.account_view)
	AppCompatTextView mTextView;

	@BindView(R.id.id_view)
	AppCompatTextView mCountView;

    public CalendarViewHolder(Context context, ViewGroup parent, boolean enabled) {
        super(context, 2131558791, parent, 1, enabled);
        ButterKnife.bind(this, this.itemView);
        // ButterKnife.bind must run first because it assigns mCountView. Hiding the view here
        // keeps the count absent until showCount is called.
        mCountView.setVisibility(View.GONE);
    }

	@Override
	public void setData(Object info) {
		bindInfo((CalendarInfo) info);
	}

	@Override
	public void onItemClick(View v, int position, int x, int y) {
		super.onItemClick(v, position, x, y);

		Intent intent = new Intent(this.context, EventsActivity.class);
		// The cast assumes the bound object is a Parcelable CalendarInfo; anything else throws
		// ClassCastException before the activity starts.
		intent.putExtra("calendarInfo", (Parcelable) this.data);
		context.startActivity(intent);
	}

    public void bindInfo(CalendarInfo calendarInfo) {
		super.setData(calendarInfo);
		mTitleView.setText(calendarInfo.getTitle());
		mTextView.setText(calendarInfo.getSubtitle());
    }

	public void showCount(int count) {

		mCountView.setText(context.getString(2131952542, count));
		mCountView.setVisibility(View.VISIBLE);
	}
}
