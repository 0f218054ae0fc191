/*
 * Dagger member-injection helper that writes the data source straight into SendingListFragment's
 * package-visible field.
 */
package io.zenbedor.app.ui.sending.fragments;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSourceImpl;

public abstract class SendingListFragmentInjector implements MembersInjector<SendingListFragment> {

    public static void injectDataSource(SendingListFragment object, LocalDataSourceImpl dataSource) {
        object.dataSource = dataSource;
    }
    
}
