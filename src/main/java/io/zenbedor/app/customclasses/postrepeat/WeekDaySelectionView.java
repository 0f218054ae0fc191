package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekday picker of a weekly repeat. The dialog shows weekDayNames; the chosen days are kept as
 * the matching weekDayNamesEn values.
 */
public class WeekDaySelectionView extends LinearLayoutCompat {
    TextInputEditText selectRepeatDaysTextView;
    String[] weekDayNames;
    String[] weekDayNamesEn;
    private final ArrayList<String> selectedWeekDays = new ArrayList<>();
    private OnWeekDaysChangeListener onWeekDaysChangeListener;

    public WeekDaySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_week_day_selection, this, true);
        ButterKnife.bind(this);
        if (isInEditMode()) return;
        selectRepeatDaysTextView.setFocusable(false);
        selectRepeatDaysTextView.setOnClickListener(v -> showDaysDialog());
    }

    private void showDaysDialog() {
        boolean[] checked = new boolean[weekDayNamesEn.length];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = selectedWeekDays.contains(weekDayNamesEn[i]);
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(weekDayNames, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<String> days = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) days.add(weekDayNamesEn[i]);
                    }
                    setSelectedWeekDays(days);
                    if (onWeekDaysChangeListener != null) {
                        onWeekDaysChangeListener.onWeekDaysChanged(this, getSelectedWeekDays());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public ArrayList<String> getSelectedWeekDays() {
        return new ArrayList<>(selectedWeekDays);
    }

    /**
     * Shows the given days, in week order; values that are no weekday are left out. The listener
     * is not told.
     */
    public void setSelectedWeekDays(List days) {
        selectedWeekDays.clear();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < weekDayNamesEn.length; i++) {
            if (days != null && days.contains(weekDayNamesEn[i])) {
                selectedWeekDays.add(weekDayNamesEn[i]);
                names.add(weekDayNames[i]);
            }
        }
        selectRepeatDaysTextView.setText(TextUtils.join(", ", names));
    }

    public void setOnWeekDaysChangeListener(OnWeekDaysChangeListener listener) {
        this.onWeekDaysChangeListener = listener;
    }

    public interface OnWeekDaysChangeListener {
        void onWeekDaysChanged(WeekDaySelectionView view, ArrayList weekdays);
    }
}
