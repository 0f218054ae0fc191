/*
 * Shows one calendar event as a list row and lets the user schedule it or pass it to a callback.
 * bindInfo fills the title, date, recurrence rule, description and the calendar and account chips,
 * hiding each optional view whose text is empty. A tap opens a six-option dialog when the feature
 * flag allows it, and otherwise a premium-limit dialog. The chosen index goes to
 * startSyncSchedule, which builds an intent from the bound event, starts it and logs an analytics
 * event. A long press hands the bound object to confirmAction, if one was set through the
 * chainable with-setters.
 */
package io.zenbedor.app.ui.events.views;

import app.misc.Dialogs;
import app.misc.PremiumDialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.chip.Chip;

import app.analytics.AnalyticsLogger;
import app.billing2.FeatureFlags;
import app.calendar.EventInfo;
import callbacks.ConditionCallback;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import app.util2.ScheduleIntents;

public class EventViewHolder extends BaseViewHolder {

    @BindView(R.id.image)
    AppCompatImageView mImageView;

    @BindView(R.id.title)
    AppCompatTextView mTitleView;

    @BindView(R.id.text)
    AppCompatTextView mTextView;

    @BindView(R.id.rule)
    AppCompatTextView mRuleView;

    @BindView(R.id.date)
    AppCompatTextView mDateView;

    @BindView(R.id.calendar_title)
    Chip mCalendarTitleView;

    @BindView(R.id.account_title)
    Chip mAccountTitleView;

    @BindView(R.id.holder_unread_icon_view)
    AppCompatImageView mUnreadView;

    ConditionCallback confirmAction;
    ConditionCallback dismissAction;

    public EventViewHolder(Context context, ViewGroup parent) {
        super(context, 2131558801, parent, 0, true);

        ButterKnife.bind(this, this.itemView);
    }

	@Override
	public void setData(Object info) {
		// Goes through bindInfo, whose super.setData call stores the object without recursing back
		// into this override.
		bindInfo((EventInfo) info);
	}


	@Override
	public void onItemClick(View v, int position, int x, int y) {
		super.onItemClick(v, position, x, y);
		// The order of the six labels must match the cases in startSyncSchedule, since the dialog
		// reports only the index of the chosen item.
		if (!FeatureFlags.getInstance().isFeatureLimited("use_calendar_sync_schedule_all_events")) {
			Dialogs.newDialogBuilder(context).setTitle(2131952462)
					.setItems(new CharSequence[]{context.getString(2131953318),
									context.getString(2131953321),
									context.getString(2131953226),
									context.getString(2131952617),
									context.getString(2131951882),
									context.getString(2131951742),
							},
							this::startSyncSchedule).show();

		} else {
			PremiumDialogs.getInstance(context).showDefaultLimitDialog(false);
		}
	}

	// A long press selects the event, which the screen deletes from the device calendar.
	@Override
	public void onItemLongClick(View v, int position, int x, int y) {
		super.onItemLongClick(v, position, x, y);
		// Without a confirm action, a long press does nothing beyond the super call.
		if (confirmAction != null) confirmAction.onSuccess(data);
	}

	// Maps the chosen dialog option to the schedule template it creates the event with.
	private void startSyncSchedule(DialogInterface dialogInterface, int which) {

		Intent intent = null;
		// The dialog index picks the type code passed on: 0 gives 4, 1 gives 6, 2 gives 8, 3 gives
		// 9, 4 gives 2 and 5 gives 5. For example, the third item (which is 2) passes 8.
		switch (which) {
			case 0:
				intent  = ScheduleIntents.createEventIntent(context, 4, (EventInfo) data);

				break;
			case 1:
				intent  = ScheduleIntents.createEventIntent(context, 6, (EventInfo) data);

				break;
			case 2:
				intent  = ScheduleIntents.createEventIntent(context, 8, (EventInfo) data);

				break;
			case 3:
				intent  = ScheduleIntents.createEventIntent(context, 9, (EventInfo) data);

				break;
			case 4:
				intent  = ScheduleIntents.createEventIntent(context, 2, (EventInfo) data);

				break;
			case 5:
				intent  = ScheduleIntents.createEventIntent(context, 5, (EventInfo) data);

				break;
			default:
				break;
		}

		// Any other index leaves intent null, so nothing starts and no analytics event is logged.
		if (intent != null) {
			context.startActivity(intent);

			AnalyticsLogger.logEvent("Calendar_sync_schedule_single_event");
		}
	}

    public void bindInfo(EventInfo eventInfo) {
		super.setData(eventInfo);

		mTitleView.setText(eventInfo.getTitle());

		// An end time of 0 is treated as no end, so only the formatted start time shows; any other
		// value shows the date range.
		mDateView.setText(eventInfo.getEndTime() != 0 ? eventInfo.getDateRangeText() : eventInfo.getFormattedStartTime());

		String rule = eventInfo.getRruleText();
		mRuleView.setText(rule);
		// TextUtils.isEmpty also counts null as empty, so a missing rule, description or name
		// hides its view rather than leaving a blank line.
		mRuleView.setVisibility(TextUtils.isEmpty(rule) ? View.GONE : View.VISIBLE);

		mTextView.setText(eventInfo.getDescription());
		mTextView.setVisibility(TextUtils.isEmpty(eventInfo.getDescription()) ? View.GONE : View.VISIBLE);


		mCalendarTitleView.setText(eventInfo.getCalendarName());
		mCalendarTitleView.setVisibility(TextUtils.isEmpty(eventInfo.getCalendarName()) ? View.GONE : View.VISIBLE);
		mAccountTitleView.setText(eventInfo.getAccountName());
		mAccountTitleView.setVisibility(TextUtils.isEmpty(eventInfo.getAccountName()) ? View.GONE : View.VISIBLE);
    }

	/**
	 * Must run after bindInfo, because bindInfo shows each chip again whenever its name is
	 * non-empty.
	 */
	public void hideChips() {

		mCalendarTitleView.setVisibility(View.GONE);
		mAccountTitleView.setVisibility(View.GONE);
	}

	/**
	 * Returns this so the call can be chained onto the constructor; dismissAction's setter works
	 * the same way.
	 */
	public EventViewHolder withConfirmAction(ConditionCallback confirmAction) {
		this.confirmAction = confirmAction;
		return this;
	}

	public EventViewHolder withDismissAction(ConditionCallback  dismissAction) {
		this.dismissAction = dismissAction;
		return this;
	}
}
