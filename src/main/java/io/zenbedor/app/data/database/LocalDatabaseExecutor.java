/*
 * Lazily created singleton that runs DatabaseTask instances through a ForwardTask wrapping a
 * single-thread scheduled executor; schedule is the entry point and creates the instance on first
 * use.
 */
package io.zenbedor.app.data.database;

import tasks.DatabaseTask;
import executor.ForwardTask;

import java.util.concurrent.Executors;

public class LocalDatabaseExecutor {

    static LocalDatabaseExecutor instance;

    public static LocalDatabaseExecutor getInstance() {
        if(instance == null) {
            instance = new LocalDatabaseExecutor();
        }
        return instance;
    }

    public static void schedule(DatabaseTask task) {
        LocalDatabaseExecutor.getInstance().serialExecutor.execute(task);
    }

    private LocalDatabaseExecutor() { }

    /**
     * Built once with its singleton; the wrapped executor has a single thread.
     */
    private final ForwardTask serialExecutor = new ForwardTask(Executors.newSingleThreadScheduledExecutor());
}
