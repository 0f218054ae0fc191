package io.zenbedor.app.autoforward;

import Z6.b_2;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;

/**
 * Writes SmsReceiver's package-private fields directly, so those fields must stay visible to this
 * package.
 */
public abstract class SmsReceiver_MembersInjector implements b_2 {

    public static void injectDataRepository(SmsReceiver smsReceiver, DataRepositoryImpl dataRepositoryImpl) {
        smsReceiver.dataRepository = dataRepositoryImpl;
    }

    public static void injectLocalDataSource(SmsReceiver smsReceiver, LocalDataSource localDataSource) {
        smsReceiver.localDataSource = localDataSource;
    }
}
