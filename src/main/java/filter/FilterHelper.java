package filter;

import android.app.Activity;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.misc.Dialogs;
import calendar.CalendarItem;

/**
 * Lists the posts calendar's items of one day in a dialog; picking one hands it to the listener.
 */
public class FilterHelper {

    public interface OnItemClickListener {
        void onItemClick(CalendarItem item);
    }

    private final Activity activity;
    private final OnItemClickListener listener;
    private List<CalendarItem> items = new ArrayList<>();
    private Calendar selectedDay;

    private FilterHelper(Activity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setItems(List<CalendarItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setSelectedDay(Calendar selectedDay) {
        this.selectedDay = selectedDay;
    }

    /**
     * The items whose time falls on the selected day, in their list order
     */
    private List<CalendarItem> getDayItems() {
        List<CalendarItem> dayItems = new ArrayList<>();
        if (selectedDay == null) {
            return dayItems;
        }
        Calendar time = Calendar.getInstance();
        for (CalendarItem item : items) {
            time.setTimeInMillis(item.getTimestamp());
            if (time.get(Calendar.YEAR) == selectedDay.get(Calendar.YEAR)
                    && time.get(Calendar.DAY_OF_YEAR) == selectedDay.get(Calendar.DAY_OF_YEAR)) {
                dayItems.add(item);
            }
        }
        return dayItems;
    }

    public void show() {
        List<CalendarItem> dayItems = getDayItems();
        if (dayItems.isEmpty()) {
            return;
        }
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(activity);
        CharSequence[] rows = new CharSequence[dayItems.size()];
        for (int i = 0; i < rows.length; i++) {
            CalendarItem item = dayItems.get(i);
            rows[i] = timeFormat.format(item.getTimestamp()) + "  " + (item.getCaption() == null ? "" : item.getCaption());
        }
        Dialogs.newDialogBuilder(activity)
                .setTitle(DateFormat.getLongDateFormat(activity).format(selectedDay.getTime()))
                .setItems(rows, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemClick(dayItems.get(which));
                    }
                })
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private OnItemClickListener listener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public FilterHelper build() {
            return new FilterHelper(activity, listener);
        }
    }
}
