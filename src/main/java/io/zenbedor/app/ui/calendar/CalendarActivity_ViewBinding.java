/*
 * Binds the activity's calendar and progress views by id when content is set, and nulls both on
 * unbind. A second unbind throws because target is already cleared.
 */
package io.zenbedor.app.ui.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.calendarview.CalendarView;
import io.zenbedor.app.libs.design.ProgressView;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong class throws at this point.
    target.mCalendarView = (CalendarView) Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mProgressView = (ProgressView) Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mProgressView = null;
  }
}
