/*
 * Writes a LocalDataSource into CalendarActivity's package-private field; sharing the activity's
 * package is what gives it access.
 */
package io.zenbedor.app.ui.calendar;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class CalendarActivityAccessor implements MembersInjector<CalendarActivity> {

    public static void setDataSource(CalendarActivity activity, LocalDataSource dataSource) {
        activity.localDataSource = dataSource;
    }

}
