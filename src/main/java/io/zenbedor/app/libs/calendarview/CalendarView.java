package io.zenbedor.app.libs.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.zenbedor.app.libs.calendarview.helpers.SelectedTextView;

/**
 * A month grid: a header with the month and buttons to the previous and next month, the weekday
 * names, and six weeks of day cells. Each cell shows its day number (today's circled) and the
 * captions of the calendar objects that fall on it; tapping a cell reports that day's objects.
 */
public class CalendarView extends LinearLayout {

    /**
     * One entry on the calendar: a caption at a date and time, whether it was sent, and its colour
     * (0 for none)
     */
    public static class CalendarObject {
        private final String caption;
        private final Calendar date;
        private final boolean sent;
        private final int color;

        public CalendarObject(String caption, Calendar date, boolean sent, int color) {
            this.caption = caption;
            this.date = date;
            this.sent = sent;
            this.color = color;
        }

        public String getCaption() {
            return caption;
        }

        public Calendar getDate() {
            return date;
        }

        public boolean isSent() {
            return sent;
        }

        public int getColor() {
            return color;
        }
    }

    public interface OnMonthChangedListener {
        /**
         * month is zero-based, as java.util.Calendar counts it
         */
        void onMonthChanged(int month, int year);
    }

    public interface OnItemClickedListener {
        void onItemClicked(List<CalendarObject> items, Calendar day, Calendar dayOfYear);
    }

    private static final int WEEKS = 6;
    private static final int CAPTIONS_PER_DAY = 3;

    private final Calendar shownMonth = Calendar.getInstance();
    private final List<CalendarObject> objects = new ArrayList<>();
    private final TextView monthTitle;
    private final LinearLayout weeks;
    private OnMonthChangedListener onMonthChangedListener;
    private OnItemClickedListener onItemClickedListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[dayOfWeekAt(i)]);
            weekdays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays);

        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        render();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        onMonthChangedListener = listener;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        onItemClickedListener = listener;
    }

    /**
     * Replaces the objects shown
     */
    public void setCalendarObjectList(List<CalendarObject> list) {
        objects.clear();
        addCalendarObjectList(list);
    }

    public void addCalendarObjectList(List<CalendarObject> list) {
        if (list != null) {
            objects.addAll(list);
        }
        render();
    }

    private int dayOfWeekAt(int column) {
        return (shownMonth.getFirstDayOfWeek() - 1 + column) % 7 + 1;
    }

    private void changeMonth(int delta) {
        shownMonth.add(Calendar.MONTH, delta);
        render();
        if (onMonthChangedListener != null) {
            onMonthChangedListener.onMonthChanged(shownMonth.get(Calendar.MONTH), shownMonth.get(Calendar.YEAR));
        }
    }

    private List<CalendarObject> objectsOn(Calendar day) {
        List<CalendarObject> dayObjects = new ArrayList<>();
        for (CalendarObject object : objects) {
            if (object.getDate().get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && object.getDate().get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                dayObjects.add(object);
            }
        }
        return dayObjects;
    }

    private void render() {
        Context context = getContext();
        monthTitle.setText(DateFormat.format("MMMM yyyy", shownMonth));
        weeks.removeAllViews();

        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) shownMonth.clone();
        int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -offset);

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                final Calendar cellDay = (Calendar) day.clone();
                final List<CalendarObject> dayObjects = objectsOn(cellDay);
                boolean inMonth = cellDay.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);

                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                SelectedTextView number = new SelectedTextView(context, null);
                number.setGravity(Gravity.CENTER);
                number.setText(String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)));
                number.setAlpha(inMonth ? 1f : 0.4f);
                boolean isToday = cellDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && cellDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
                number.setSelectedColor(Color.LTGRAY);
                number.setSelectedEnabled(isToday);
                cell.addView(number);

                for (int i = 0; i < dayObjects.size() && i < CAPTIONS_PER_DAY; i++) {
                    CalendarObject object = dayObjects.get(i);
                    TextView caption = new TextView(context);
                    caption.setSingleLine(true);
                    caption.setEllipsize(TextUtils.TruncateAt.END);
                    caption.setTextSize(10);
                    caption.setText(object.getCaption());
                    if (object.getColor() != 0) {
                        caption.setBackgroundColor(object.getColor());
                        caption.setTextColor(Color.WHITE);
                    }
                    if (object.isSent()) {
                        caption.setPaintFlags(caption.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    cell.addView(caption);
                }
                if (dayObjects.size() > CAPTIONS_PER_DAY) {
                    TextView more = new TextView(context);
                    more.setTextSize(10);
                    more.setText("+" + (dayObjects.size() - CAPTIONS_PER_DAY));
                    cell.addView(more);
                }

                cell.setOnClickListener(v -> {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClicked(dayObjects, cellDay, cellDay);
                    }
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            weeks.addView(row);
        }
    }
}
