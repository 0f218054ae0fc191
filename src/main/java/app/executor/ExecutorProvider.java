package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads run on a small pool; their callbacks run on the main thread.
 */
public class ExecutorProvider {
    private static final ExecutorProvider instance = new ExecutorProvider();
    private final ExecutorService downloadExecutor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor callbackExecutor = mainHandler::post;

    public static ExecutorProvider getInstance() {
        return instance;
    }

    public ExecutorProvider getExecutorSupplier() {
        return this;
    }

    public ExecutorService getDownloadExecutor() {
        return downloadExecutor;
    }

    public Executor getCallbackExecutor() {
        return callbackExecutor;
    }
}
