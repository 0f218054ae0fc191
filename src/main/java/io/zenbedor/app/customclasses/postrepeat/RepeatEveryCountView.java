/*
 * A horizontal dropdown for picking how many units a repeat spans, from 1 to 99, with the unit
 * name shown as a suffix. initView builds matching lists of integer counts and locale-formatted
 * labels, fills the adapter and renders the current state. An item pick maps the position to a
 * count, re-renders and notifies the listener. setRepeatEveryAndType and setRepeatType change the
 * state from outside and re-render without notifying. updateView reads both the count and the
 * repeat type; the count also picks the plural form of the suffix.
 */
package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.Locale;

public class RepeatEveryCountView extends LinearLayoutCompat
    implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
  /**
   * Both lists hold 99 entries, and index i holds the count i+1 and its label.
   */
  private ArrayList repeatEveryCountLabels = new ArrayList(99);
  private ArrayList repeatEveryCountValues = new ArrayList(99);
  private int repeatEvery = 1;
  @BindView(R.id.repeatEveryCountLayout)
  TextInputLayout repeatEveryCountLayout;
  @BindView(R.id.repeatEveryCountSpinner)
  MaterialAutoCompleteTextView repeatEveryCountSpinner;
  private  String repeatType = "HOURLY";
  private RepeatEveryCountView.OnRepeatCountChangeListener onRepeatCountChangeListener;

  public RepeatEveryCountView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private String getRepeatTypeLabel(final String repeatType) {
    if (repeatType == null || repeatType.equals("NOT_REPEAT")) {
      return "";
    }
    // Hours is the fallback, so HOURLY and any unrecognized type both get the hours suffix.
    int resid = R.plurals.hours;
    switch (repeatType) {
      case "WEEKLY":
        resid = R.plurals.weeks;
        break;
      case "YEARLY":
        resid = R.plurals.years;
        break;
      case "DAILY":
        resid = R.plurals.days;
        break;
      case "MONTHLY":
        resid = R.plurals.months;
        break;
      case "HOURLY":
      default:
        break;
    }
    // The plural form follows repeatEvery under the locale's plural rules; for example, DAILY with
    // a count of 1 takes the days resource's singular form and 3 takes its plural form.
    return getContext().getResources().getQuantityString(resid, repeatEvery);
  }

  private void initView() {
    setOrientation(HORIZONTAL);
    LayoutInflater.from(getContext()).inflate(R.layout.repeat_every_count, this, true);
    ButterKnife.bind(this);
    // In edit mode setup stops before the lists, adapter and listeners exist; the layout's initial
    // state is what shows.
    if (isInEditMode()) return;
    for (int i = 1; i <= 99; i++) {
      repeatEveryCountValues.add(i);
      // Labels are formatted with the default locale, so digits follow that locale's numbering.
      repeatEveryCountLabels.add(String.format(Locale.getDefault(), "%d", i));
    }
    final ArrayAdapter adapter =
        new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line,
            repeatEveryCountLabels);
    repeatEveryCountSpinner.setAdapter(adapter);
    updateView();
    setListeners();
  }

  private void notifyListener() {
    if (onRepeatCountChangeListener != null) {
      onRepeatCountChangeListener.onRepeatCountChanged(this, repeatEvery);
    }
  }

  private void setListeners() {
    repeatEveryCountSpinner.setOnItemSelectedListener(this);
    repeatEveryCountSpinner.setOnItemClickListener(this);
  }

  private void updateView() {
    final int index = repeatEveryCountValues.indexOf(repeatEvery);
    final String repeatTypeLabel = getRepeatTypeLabel(repeatType);
    // The text shown is the count itself rather than the adapter label, and false keeps the
    // dropdown list unfiltered.
    repeatEveryCountSpinner.setText(String.valueOf(repeatEvery), false);
    repeatEveryCountLayout.setSuffixText(repeatTypeLabel);
  }

  public int getRepeatEvery() {
    return repeatEvery;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Position i maps to count i+1, so position 2 gives 3; the view is re-rendered because the
    // suffix's plural form may change with the count.
    repeatEvery = (int) repeatEveryCountValues.get(position);
    updateView();
    notifyListener();
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    repeatEvery = (int) repeatEveryCountValues.get(position);
    updateView();
    notifyListener();
  }

  @Override
  public void onNothingSelected(AdapterView parent) {

  }

  // Values outside 1..99 fall back to 1.
  public void setRepeatEveryAndType(final int repeatEvery, final String repeatType) {
    // For example, 0 or 120 become 1, and 42 is kept.
    this.repeatEvery = repeatEvery >= 1 && repeatEvery <= 99 ? repeatEvery : 1;
    this.repeatType = repeatType;
    updateView();
  }

  public void setOnRepeatCountChangeListener(
      final OnRepeatCountChangeListener _onRepeatCountChangeListener) {
    this.onRepeatCountChangeListener = _onRepeatCountChangeListener;
  }

  public void setRepeatType(final String repeatType) {
    // The count is kept; only the suffix changes.
    this.repeatType = repeatType;
    updateView();
  }

  public interface OnRepeatCountChangeListener {
    void onRepeatCountChanged(RepeatEveryCountView view, int repeatEvery);
  }
}
