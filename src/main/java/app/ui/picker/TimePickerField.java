/*
 * Turns a view into a tap-to-pick time field: clicks, focus changes and touches on the anchor hide
 * the keyboard and show a time dialog. With inlineMode set, the dialog is a custom AlertDialog
 * holding a TimePicker and a 12/24-hour switch; otherwise it is a platform TimePickerDialog.
 * Either path stores hour and minute, rewrites the anchor label through updateDisplay and calls
 * the TimeSelectListener. The listener also hears each dismissal. An hour of -1 marks an unset
 * time, and the getters then fall back to the current clock.
 */
package app.ui.picker;

import app.util.DateUtils;
import app.util.KeyboardUtils;
import app.prefs.SettingStore;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A form field for time selection. Displays either a classic {@link TimePickerDialog}
 * or an inline picker dialog (depending on {@link #inlineMode}).
 */
public class TimePickerField implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener,
        View.OnFocusChangeListener {

    // -------------------------------------------------------------------------
    // Listener interface
    // -------------------------------------------------------------------------

    public interface TimeSelectListener {
        /**
         * Called after a confirmed pick, with the values just stored.
         */
        void onTimeChanged(TimePickerField field, TimePicker picker, int hour, int minute);
        /**
         * Called whenever either dialog is dismissed.
         */
        void onDismissed(TimePickerField field);
    }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    private Context  context;
    private Handler  handler;
    private View     anchorView;

    private int     hour    = -1;   // -1 = sentinel for "not yet set"
    /**
     * Meaningful only while hour is not -1.
     */
    private int     minute;
    private String  customFormat;
    /**
     * Refreshed from the 24-hour setting each time a picker is shown or the switch flips. Used
     * when no custom format is set.
     */
    private String  defaultFormat;

    private boolean formatEnabled = true;  // controls whether updateDisplay() writes the anchor label
    private boolean inlineMode    = true;  // true = custom inline dialog; false = classic TimePickerDialog

    /**
     * The picker in the inline dialog. It is replaced each time the 12/24-hour switch is toggled.
     */
    private TimePicker     timePicker;
    private TimeSelectListener listener;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public TimePickerField(Context context, View anchor) {
        this.context = context;
        this.handler = new Handler();

        // A null anchor is allowed. The field then opens only through open or showPicker, and
        // updateDisplay writes nothing.
        if (anchor != null) {
            anchorView = anchor;
            anchor.setOnClickListener(this);
            anchor.setLongClickable(false);
            anchor.setOnFocusChangeListener(this);

            if (anchor instanceof TextView) {
                TextView tv = (TextView) anchor;
                tv.setCursorVisible(false);
                attachTouch();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Inline picker dialog
    // -------------------------------------------------------------------------

    public void showPicker() {
        if (inlineMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View     layout = LayoutInflater.from(context).inflate(2131558520, null);
            builder.setView(layout);

            timePicker = layout.findViewById(2131363471);

            SwitchMaterial switchToggle = layout.findViewById(2131363485);
            boolean        use24h       = SettingStore.isClock24HourEnabled();
            // The format table is indexed 0 for 24-hour and 1 for 12-hour display.
            defaultFormat = DateUtils.timeMinutesFormats[use24h ? 0 : 1];
            timePicker.setIs24HourView(use24h);
            switchToggle.setChecked(use24h);
            switchToggle.setOnCheckedChangeListener((btn, checked) -> onFormatToggled(layout,btn, checked));

            builder.setPositiveButton(2131952865, (d, which) -> onConfirm(d,which))
                   .setNegativeButton(2131951752, (d, which) -> onCancel(d,which));

            // An unset hour opens the picker at 0 with the stored minute, which is 0 until set.
            timePicker.setHour(hour != -1 ? hour : 0);
            timePicker.setMinute(minute);

            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.setOnDismissListener((e)-> onPickerDismissed(e));
        } else {
            defaultFormat = DateUtils.timeMinutesFormats[
                    SettingStore.isClock24HourEnabled() ? 0 : 1];
            // This class is the listener, so the platform dialog reports back through onTimeSet.
            TimePickerDialog dialog = new TimePickerDialog(
                    context,
                    2132017903,
                    this,
                    hour  == -1 ? 0 : hour,
                    minute,
                    SettingStore.isClock24HourEnabled());
            dialog.show();
            dialog.setOnDismissListener((e)->onDialogDismissed(e));
        }
    }

    private void attachTouch() {
        if (anchorView != null) {
            anchorView.setOnTouchListener((v,e)->onTouch(v, e));
        }
    }

    /**
     * Example: after setFormat("h:mm a") that pattern always wins. Without it, a show in 24-hour
     * mode selects table entry 0. Before any show the pattern is HH:mm.
     */
    private String getPattern() {
        if (customFormat != null)    return customFormat;
        if (defaultFormat != null)   return defaultFormat;
        return "HH:mm";
    }

    /**
     * The input type is TYPE_NULL only while the anchor handles the touch, so the tap raises no
     * soft keyboard, and then it is restored.
     */
    private boolean onTouch(View v, MotionEvent event) {
        int savedType = ((TextView) anchorView).getInputType();
        ((TextView) anchorView).setInputType(InputType.TYPE_NULL);
        boolean handled = anchorView.onTouchEvent(event);
        ((TextView) anchorView).setInputType(savedType);
        return handled;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(anchorView);
    }

    /**
     * Reads the time before replacing the picker, because the new TimePicker starts with its own
     * time. The choice is saved as the global setting, and the display format follows it.
     */
    private void onFormatToggled(View layout, CompoundButton btn, boolean is24h) {
        int h = timePicker.getHour();
        int m = timePicker.getMinute();
        timePicker = createInlinePicker(layout, is24h);     // recreate to change view mode
        timePicker.setHour(h);
        timePicker.setMinute(m);
        SettingStore.setClock24HourEnabled(is24h);
        defaultFormat = DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1];
    }

    /**
     * Copies the picker's time into the field before updating the label and notifying, so the
     * listener and the getters agree.
     */
    private void onConfirm(DialogInterface d, int which) {
        hour   = timePicker.getHour();
        minute = timePicker.getMinute();
        updateDisplay();
        if (listener != null) listener.onTimeChanged(this, timePicker, hour, minute);
    }

    /**
     * Only closes the dialog; the picker's time is discarded.
     */
    private static void onCancel(DialogInterface d, int which) {
        d.dismiss();
    }

    private void onPickerDismissed(DialogInterface d) {
        KeyboardUtils.hideKeyboard(anchorView);
        if (listener != null) listener.onDismissed(this);
    }

    private void onDialogDismissed(DialogInterface d) {
        KeyboardUtils.hideKeyboard(anchorView);
        if (listener != null) listener.onDismissed(this);
    }

    /**
     * Empties the container and adds a fresh TimePicker under the same id as the inflated one, so
     * the dialog shows a single picker.
     */
    private TimePicker createInlinePicker(View layout, boolean is24h) {
        FrameLayout container = layout.findViewById(2131363472);
        container.removeAllViews();
        TimePicker tp = new TimePicker(context);
        tp.setId(2131363471);
        tp.setIs24HourView(is24h);
        container.addView(tp);
        return tp;
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /** Refresh the anchor label to show the currently set time. Safe to call before any time is set. */
    public void updateDisplay() {
        // Sets only hour and minute on the current date in the default zone and formats that, so a
        // pattern with date fields shows today. With hour still -1 the label is left unchanged.
        if (!formatEnabled) return;
        if (anchorView == null || !(anchorView instanceof TextView)) return;

        Calendar      cal = Calendar.getInstance(TimeZone.getDefault());
        DateFormat    df  = new SimpleDateFormat(getPattern(), Locale.getDefault());
        if (hour > -1) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE,      minute);
            ((TextView) anchorView).setText(df.format(cal.getTime()));
        }
    }

    /**
     * Makes 00:00 a set time rather than the unset state. It does not refresh the label.
     */
    public void reset() {
        hour   = 0;
        minute = 0;
    }

    /** Returns the hour (0-23). Falls back to current time if none set. */
    public int getHour() {
        return hour > -1 ? hour : Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Returns the minute (0-59). Falls back to current time if none set. */
    public int getMinute() {
        // Tests hour, not minute, for the unset state, because only hour holds -1.
        return hour > -1 ? minute : Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** Returns the selected time as a {@link Date} (seconds/millis zeroed). */
    public Date getTime() {
        // With no time set this returns the current moment, seconds included. Example: hour 9,
        // minute 5 gives today at 09:05:00.000 local time.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        if (hour > -1) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE,      minute);
            cal.set(Calendar.SECOND,      0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal.getTime();
    }

    // -------------------------------------------------------------------------
    // Event handlers
    // -------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // A focusable but unfocused EditText only takes focus here, and onFocusChange then opens.
        // In every other case the tap opens at once.
        if (v instanceof EditText) {
            if (v.hasFocus()) {
                open();
            } else if (v.isFocusable()) {
                anchorView.requestFocus();
            } else {
                open();
            }
        } else {
            open();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) open();
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // Stores the values the dialog reports, then follows the same path as the inline confirm.
        this.hour   = hour;
        this.minute = minute;
        updateDisplay();
        if (listener != null) {
            listener.onTimeChanged(this, timePicker, this.hour, this.minute);
        }
    }

    // -------------------------------------------------------------------------
    // Setters
    // -------------------------------------------------------------------------

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Takes hour and minute in the default time zone and drops the date and seconds. It does not
     * refresh the label.
     */
    public void setTimeMillis(long millis) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(millis);
        this.hour   = cal.get(Calendar.HOUR_OF_DAY);
        this.minute = cal.get(Calendar.MINUTE);
    }

    /** Override the time display format; null is ignored. */
    public void setFormat(String format) {
        if (format != null) customFormat = format;
    }

    /** When false, updateDisplay() leaves the anchor label unchanged. */
    public void setEnabled(boolean enabled) {
        formatEnabled = enabled;
    }

    // -------------------------------------------------------------------------
    // Show picker
    // -------------------------------------------------------------------------

    public void open() {
        // Hides the keyboard now and again 200 ms later. Without an anchor the picker still shows.
        if (anchorView != null) {
            KeyboardUtils.hideKeyboard(anchorView);
            handler.postDelayed(this::hideKeyboard, 200);
        }
        showPicker();
    }
}
