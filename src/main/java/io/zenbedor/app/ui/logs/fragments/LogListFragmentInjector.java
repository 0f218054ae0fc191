/*
 * Gives dependency injection a static hook that assigns the local data source to a
 * LogListFragment's package-visible field, in the shape of Dagger's MembersInjector.
 */
package io.zenbedor.app.ui.logs.fragments;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSourceImpl;

public abstract class LogListFragmentInjector implements MembersInjector<LogListFragment> {

    // Sets the injected data source on the fragment.
    public static void injectDataSource(LogListFragment instance,
                                        LocalDataSourceImpl dataSource) {
        instance.dataSource = dataSource;
    }
}
