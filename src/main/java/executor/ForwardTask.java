package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import tasks.DatabaseTask;

/**
 * Runs each task on the wrapped executor and forwards it to the main thread afterwards, where its
 * post() runs.
 */
public class ForwardTask {
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ForwardTask(Executor executor) {
        this.executor = executor;
    }

    public void execute(DatabaseTask task) {
        executor.execute(() -> {
            task.run();
            mainHandler.post(task::post);
        });
    }
}
