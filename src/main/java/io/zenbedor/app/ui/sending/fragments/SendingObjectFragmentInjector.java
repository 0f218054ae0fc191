/*
 * Dagger member-injection helper for SendingObjectFragment. Each static method writes one
 * dependency straight into the fragment's package-visible field: the repository, the local data
 * source and the scheduler provider.
 */
package io.zenbedor.app.ui.sending.fragments;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;

import app.scheduler4.SchedulerProvider;

public abstract class SendingObjectFragmentInjector implements MembersInjector<SendingObjectFragment> {

    /**
     * dataRepository and api must both be set before onViewReady reaches loadPosts, because
     * PostActions is constructed from them.
     */
    public static void injectDataRepository(SendingObjectFragment object, DataRepository dataRepository) {
        object.dataRepository = dataRepository;
    }

    public static void injectLocalDataSource(SendingObjectFragment object, LocalDataSource localDataSource) {
        object.localDataSource = localDataSource;
    }

    public static void injectApi(SendingObjectFragment object, SchedulerProvider api) {
        object.api = api;
    }
    
}
