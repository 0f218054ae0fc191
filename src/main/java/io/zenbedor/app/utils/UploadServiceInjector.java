/*
 * Static setters that place the remote and local data sources and the content resolver into
 * UploadService's package-private fields. Each must run before an intent is handled, because the
 * handler uses all three.
 */
package io.zenbedor.app.utils;

import dagger.MembersInjector;

import android.content.ContentResolver;

import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;

public abstract class UploadServiceInjector implements MembersInjector {


    public static void injectRemoteDataSource(UploadService instance, RemoteDataSource remoteDataSource) {
        instance.remoteDataSource = remoteDataSource;
    }
    public static void injectLocalDataSource(UploadService instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }
    public static void injectContentResolver(UploadService instance, ContentResolver contentResolver) {
        instance.contentResolver = contentResolver;
    }

}
