/*
 * Static setters, one per injected field, that write InAppManager's context, data repository and
 * local data source directly; the class is abstract and implements Dagger's MembersInjector for
 * InAppManager.
 */
package app.billing2;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;

import dagger.MembersInjector;

/* Field injection setters for InAppManager. */
public abstract class InAppManagerInjector implements MembersInjector<InAppManager> {
    public static void setContext(InAppManager instance, Context context) {
        instance.context = context;
    }

    public static void setDataRepository(InAppManager instance, DataRepositoryImpl dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void setLocalDataSource(InAppManager instance, LocalDataSourceImpl localDataSource) {
        instance.localDataSource = localDataSource;
    }
}
