/*
 * Finds AnalyticsActivity's eight views in a root view by id, assigning each to its field with the
 * expected type, and nulls all of them again on unbind. The activity fields must stay non-private
 * and keep the listed types for these assignments to compile.
 */
package io.zenbedor.app.ui.analytics;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.DatePickerView;
import io.zenbedor.app.libs.design.ProgressView;

public class AnalyticsActivity_ViewBinding implements Unbinder {
  private AnalyticsActivity target;

  public AnalyticsActivity_ViewBinding(AnalyticsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is absent or of the wrong class, naming the field
    // from the quoted description, so a layout lacking any of these ids fails at bind time.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.mDateFromView = Utils.findRequiredViewAsType(source, R.id.dateFromView, "field 'mDateFromView'", TextInputEditText.class);
    target.mDateToView = Utils.findRequiredViewAsType(source, R.id.dateToView, "field 'mDateToView'", TextInputEditText.class);
    target.mDateFromPickerView = Utils.findRequiredViewAsType(source, R.id.dateFromPickerView, "field 'mDateFromPickerView'", DatePickerView.class);
    target.mDateToPickerView = Utils.findRequiredViewAsType(source, R.id.dateToPickerView, "field 'mDateToPickerView'", DatePickerView.class);
    target.mHeaderMsgView = Utils.findRequiredViewAsType(source, R.id.headerMsgView, "field 'mHeaderMsgView'", AppCompatTextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AnalyticsActivity target = this.target;
    // A second unbind throws, because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field of the activity is null, so code touching them afterwards reads
    // null.
    target.mContentView = null;
    target.mProgressView = null;
    target.mDateFromView = null;
    target.mDateToView = null;
    target.mDateFromPickerView = null;
    target.mDateToPickerView = null;
    target.mHeaderMsgView = null;
    target.mAdLayout = null;
  }
}
