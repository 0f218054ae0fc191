/*
 * A horizontal dropdown for choosing a repeat criterion. It inflates its layout, binds the
 * dropdown and two resource arrays (display labels and stored values), and fills an adapter with
 * the labels. A user pick arrives through onItemClick or onItemSelected, which map the position to
 * the value at the same index, store it and notify the listener. setRepeatCriteria goes the other
 * way: it stores a value and shows its label without notifying.
 */
package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.Arrays;

public class RepeatCriteriaView extends LinearLayoutCompat
    implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

  private ArrayAdapter adapter;
  @BindArray(R.array.repeat_criteria)
  String[] repeatCriteriaArray;
  private ArrayList repeatCriteriaItems = new ArrayList();
  @BindArray(R.array.repeat_criteria_values)
  String[] repeatCriteriaValues;
  private String repeatCriteria;
  @BindView(R.id.spinner)
  MaterialAutoCompleteTextView spinner;
  private RepeatCriteriaView.OnRepeatCriteriaChangeListener onRepeatCriteriaChangeListener;

  public RepeatCriteriaView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  // Falls back to the first entry when the value is unknown.
  private int indexOfRepeatCriteria(final String criteria) {
    // Linear scan; equals is called on the array entry, so a null criterion never matches and also
    // ends at index 0.
    for (int i = 0; i < repeatCriteriaValues.length; i++) {
      if (repeatCriteriaValues[i].equals(criteria)) {
        return i;
      }
    }
    return 0;
  }

  private void initView() {
    setOrientation(HORIZONTAL);
    LayoutInflater.from(getContext()).inflate(R.layout.repeat_criteria_spinner, this, true);
    ButterKnife.bind(this);
    // In the layout editor setup stops here, so no adapter or listeners are attached and the item
    // list stays empty.
    if (isInEditMode()) return;
    // The labels are copied into the list backing the adapter, so adapter position i pairs with
    // repeatCriteriaValues[i].
    repeatCriteriaItems.addAll(Arrays.asList(repeatCriteriaArray));
    adapter =
        new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line,
            repeatCriteriaItems);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(this);
    spinner.setOnItemClickListener(this);
  }

  private void notifyListener() {
    if (onRepeatCriteriaChangeListener != null) {
      onRepeatCriteriaChangeListener.onRepeatCriteriaChanged(this, repeatCriteria);
    }
  }

  private void showRepeatCriteria(final String c) {
    final int index = indexOfRepeatCriteria(c);
    if (index >= 0) {
      // Passing false shows the label without filtering the dropdown list down to it, and no item
      // listener fires.
      spinner.setText((CharSequence) repeatCriteriaItems.get(index), false);
    }
  }

  public OnRepeatCriteriaChangeListener getOnRepeatCriteriaChangeListener() {
    return onRepeatCriteriaChangeListener;
  }

  public String getRepeatCriteria() {
    return repeatCriteria;
  }

  @Override
  public void onItemClick(
      AdapterView parent, View view, int position, long id) {
    // A position past the end of the values array, possible if there are more labels than values,
    // is ignored and nothing is stored or notified.
    if (position < repeatCriteriaValues.length) {
      repeatCriteria = repeatCriteriaValues[position];
      notifyListener();
    }
  }

  @Override
  public void onItemSelected(
      AdapterView parent, View view, int position, long id) {
    if (position < repeatCriteriaValues.length) {
      repeatCriteria = repeatCriteriaValues[position];
      notifyListener();
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {

  }

  public void setOnRepeatCriteriaChangeListener(
      final OnRepeatCriteriaChangeListener listener) {
    this.onRepeatCriteriaChangeListener = listener;
  }

  public void setRepeatCriteria(final String repeatCriteria) {
    // The raw value is stored even if it is not among the values, while the label shown falls back
    // to the first entry; the listener is not called.
    this.repeatCriteria = repeatCriteria;
    showRepeatCriteria(repeatCriteria);
  }

  public interface OnRepeatCriteriaChangeListener {
    void onRepeatCriteriaChanged(final RepeatCriteriaView view, final String repeatCriteria);
  }
}
