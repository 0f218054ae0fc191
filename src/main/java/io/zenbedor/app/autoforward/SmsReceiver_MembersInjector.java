package io.zenbedor.app.autoforward;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;

/**
 * Writes SmsReceiver's package-private fields directly, so those fields must stay visible to this
 * package.
 */
public abstract class SmsReceiver_MembersInjector implements MembersInjector {

    public static void injectDataRepository(SmsReceiver smsReceiver, DataRepositoryImpl dataRepositoryImpl) {
        smsReceiver.dataRepository = dataRepositoryImpl;
    }

    public static void injectLocalDataSource(SmsReceiver smsReceiver, LocalDataSource localDataSource) {
        smsReceiver.localDataSource = localDataSource;
    }
}
