package io.zenbedor.app.ui.calendar;

import dagger.MembersInjector;
import io.zenbedor.app.data.datasource.LocalDataSource;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class CalendarActivity_MembersInjector implements MembersInjector<CalendarActivity> {

    public static void injectLocalDataSource(
        CalendarActivity instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }
}
