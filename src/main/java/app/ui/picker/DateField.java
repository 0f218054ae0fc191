/*
 * Turns a view into a date field that opens a DatePickerDialog when clicked or focused, keeps the
 * picked year, month and day in fields, and writes them back to the view as formatted text. The
 * constructor makes this object the view's click, focus and (for TextViews) touch listener. Both
 * click and focus lead to openPicker, which shows the dialog. The dialog reports back through
 * onDateSet, which stores the date, calls updateText and then the optional DateSetListener. A year
 * of 0 means no date is set: the getters then fall back to today, and updateText empties the view.
 */
package app.ui.picker;

import app.util.KeyboardUtils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import io.zenbedor.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateField implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener,
        View.OnFocusChangeListener {

    private Context context;
    private Handler handler;
    private View view;

    /**
     * Month is zero-based, as Calendar and DatePicker use it. year stays 0 until a date is set and
     * clear() puts it back to 0, which every reader treats as unset.
     */
    private int year;
    private int month;
    private int day;
    /**
     * SimpleDateFormat pattern for updateText: full month name, day without padding, four-digit
     * year, in the default locale.
     */
    private String format = "MMMM d, yyyy";

    /**
     * Epoch milliseconds; showPicker applies each limit only when it is above 0, so 0 means no
     * limit.
     */
    private long minDate;
    private long maxDate;
    private boolean maxToday;
    /**
     * When false, updateText returns at once and the view's text is left alone.
     */
    private boolean showText = true;
    private DateSetListener listener;

    public DateField(Context context, View view) {
        this.context = context;
        handler = new Handler();
        this.view = view;
        view.setOnClickListener(this);
        this.view.setLongClickable(false);
        this.view.setOnFocusChangeListener(this);
        // setupTouch casts the view to TextView, so it is only installed for TextViews.
        if (this.view instanceof TextView) {
            ((TextView) this.view).setCursorVisible(false);
            setupTouch();
        }
    }

    private void setupTouch() {
        view.setOnTouchListener((v, event) -> onTouch(v, event));
    }

    // Handles the touch with input disabled so no soft keyboard shows up
    private boolean onTouch(View v, MotionEvent event) {
        // The original input type is restored after the view handles the event, so it stays as
        // configured; the view's own result is returned so the event is consumed exactly as the
        // view would consume it.
        int inputType = ((TextView) view).getInputType();
        ((TextView) view).setInputType(InputType.TYPE_NULL);
        boolean result = view.onTouchEvent(event);
        ((TextView) view).setInputType(inputType);
        return result;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(view);
    }

    private void onDialogDismiss(DialogInterface dialog) {
        KeyboardUtils.hideKeyboard(view);
    }

    private void showPicker() {
        Context context = this.context;
        // Starts from now and moves to the stored date only when one is set, so an empty field
        // opens on today.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        if (year > 0) {
            calendar.set(year, month, day);
        }
        DatePickerDialog dialog = new DatePickerDialog(context,
                R.style.MyDatePickerStyle,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> onDialogDismiss(dialog1));
        // Limits are set after show() through getDatePicker. maxToday caps at one second before
        // now, and a positive maxDate runs afterwards, so it replaces that cap.
        if (maxToday) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }

    }

    /**
     * Only the stored date is reset; the view keeps its text until updateText is called.
     */
    public void clear() {
        year = 0;
        month = 0;
        day = 0;
    }

    /**
     * Unset returns the current moment; when set, Calendar.set changes only the date, so the time
     * of day is the current one.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        if (year > 0) {
            calendar.set(year, month, day);
        }
        return calendar.getTime();
    }

    /**
     * Each getter returns today's value while no date is set.
     */
    public int getDay() {
        if (year > 0) {
            return day;
        }
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        if (year > 0) {
            return month;
        }
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    public String formatDate(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date = getDate();
        return formatter.format(date);
    }

    public int getYear() {
        if (year > 0) {
            return year;
        }
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public void setOnDateChangedListener(DateSetListener listener) {
        this.listener = listener;
    }

    /**
     * The millis are split into fields in the default time zone; the text is not refreshed here.
     */
    public void setDate(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        // For an EditText that is focusable but not focused, requesting focus triggers
        // onFocusChange, which opens the picker, so it opens once instead of twice.
        if (v instanceof EditText) {
            if (v.hasFocus()) {
                openPicker();
            } else if (v.isFocusable()) {
                view.requestFocus();
            } else {
                openPicker();
            }
        } else {
            openPicker();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        updateText();
        if (listener != null) {
            listener.onDateChanged(this, view, year, month, day);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            openPicker();
        }
    }

    /**
     * A null pattern is ignored and the previous one kept.
     */
    public void setFormat(String format1) {
        if (format1 != null) {
            format = format1;
        }
    }

    public void setMaxToday(boolean enabled) {
        maxToday = enabled;
    }

    public void setMinDate2(long millis) {
        minDate = millis;
    }

    public void setShowText(boolean enabled) {
        showText = enabled;
    }

    /**
     * The keyboard is hidden now and again 200 ms later through the handler, which also covers a
     * keyboard raised just after this call, such as by the focus change that led here.
     */
    public void openPicker() {
        KeyboardUtils.hideKeyboard(view);
        handler.postDelayed(() -> hideKeyboard(), 200);
        showPicker();
    }

    public void updateText() {
        if (!showText) {
            return;
        }
        if (view instanceof TextView) {
            Calendar fmt = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
            if (year > 0) {
                fmt.set(year, month, day);
                ((TextView) view).setText(df.format(fmt.getTime()));
            } else {
                ((TextView) view).setText(null);
            }
        }
    }

    /**
     * Receives the field itself, the picker, and the zero-based month.
     */
    public interface DateSetListener {
        void onDateChanged(DateField view, DatePicker datePicker, int year, int month, int day);
    }
}
