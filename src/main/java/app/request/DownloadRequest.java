/*
 * Holds one download's settings and listeners and reports its outcome on the callback executor. A
 * DownloadRequestBuilder supplies the fields, and zero timeouts are replaced by AppConfig
 * defaults. execute stores the result listener, computes resultCode from url, directory and file
 * name, and registers the request with DownloadInitializer. fail, complete, pause and stop each
 * return at once if the state is CANCELLED. fail and complete set the final state, run the result
 * listener on the callback executor, then clear every listener and remove the request from
 * DownloadInitializer.
 */
package app.request;

import app.analytics.CacheKeyGenerator;
import app.download.DownloadResult;
import app.download.PauseListener;
import app.download.Priority;
import app.download.ProgressListener;
import app.download.RequestListener;
import app.download.ResultListener;
import app.download.StopListener;
import app.download.Status;
import app.config.AppConfig;
import app.config.DownloadInitializer;
import app.executor.ExecutorProvider;

import java.util.HashMap;
import java.util.concurrent.Future;

public class DownloadRequest {
    private String               url;
    private String               dirPath;
    private String               fileName;
    private HashMap              headers;
    private int                  connectTimeout;
    private int                  readTimeout;
    private String               userAgent;
    private Priority             responseHandler;
    private Object               tag;
    /**
     * Set by execute from CacheKeyGenerator, and 0 before that.
     */
    private int                  resultCode;
    /**
     * Only set through setCreatedAt, since the constructor leaves it at 0.
     */
    private long                 createdAt;
    private Future               future;
    private ProgressListener     progressListener;
    private RequestListener      requestListener;
    private ResultListener       resultCallback;
    /**
     * Null until setState is called. The CANCELLED checks treat null as not cancelled.
     */
    private Status               state;
    private long                 duration;
    private int                  flags;
    private PauseListener        pauseListener;
    private StopListener         stopListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.headers = builder.headers;
        this.responseHandler = builder.responseHandler;
        this.tag = builder.tag;
        // A value of 0 falls back to the configured default
        this.connectTimeout = builder.connectTimeout != 0 ? builder.connectTimeout : defaultConnectTimeout();
        this.readTimeout = builder.readTimeout != 0 ? builder.readTimeout : defaultReadTimeout();
        // May be null here, in which case getUserAgent fills it later from AppConfig.
        this.userAgent = builder.userAgent;

    }

    public DownloadRequest setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public DownloadRequest setPauseListener(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
        return this;
    }
    public DownloadRequest setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public DownloadRequest setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    /**
     * Drops every listener reference, so a finished request no longer keeps its callers' objects
     * reachable.
     */
    private void clearCallbacks() {
        progressListener = null;
        resultCallback = null;
        stopListener = null;
        pauseListener = null;
        requestListener = null;
    }

    /**
     * Called only from the queued tasks of fail and complete, after the result listener has run.
     */
    private void unregister() {
        clearCallbacks();
        DownloadInitializer.getInstance().removeRequest(this);
    }

    /**
     * 文件名
     *
     */
    public String getFileName() {
        return fileName;
    }


    /**
     * 请求头
     *
     */
    public HashMap getHeaders() {
        return headers;
    }

    /**
     * 进度监听
     *
     */

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public Priority getResponseHandler() {
        return responseHandler;
    }

    /**
     * 连接超时
     *
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Read once at construction, so later AppConfig changes don't alter an existing request's
     * timeout.
     */
    private int defaultReadTimeout() {
        return AppConfig.getInstance().getReadTimeout();
    }
    private int defaultConnectTimeout() {
        return AppConfig.getInstance().getConnectTimeout();
    }

    /**
     * 创建时间
     *
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * 请求url
     *
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置创建时间
     *
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 保存目录
     *
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * 响应结果码
     *
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    /**
     * Stores the result listener, then derives resultCode from url, dirPath and fileName. It
     * registers the request afterwards and returns the same code.
     */
    public int execute(ResultListener resultListener) {
        this.resultCallback = resultListener;
        this.resultCode = CacheKeyGenerator.generate(this.url, this.dirPath, fileName);
        DownloadInitializer.getInstance().addRequest(this);
        return resultCode;
    }



    /**
     * A cancelled request reports nothing. FAILED is set on the calling thread before the task is
     * queued, so getState shows the failure at once, while the listener itself runs later on the
     * callback executor.
     */
    public void fail(final DownloadResult result) {
        if (getState() == Status.CANCELLED) {
            return;
        }
        setState(Status.FAILED);
        ExecutorProvider.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
                // Comes after the listener call because unregister nulls resultCallback, and
                // swapping the order would drop the onResult notice.
                DownloadRequest.this.unregister();
            }
        });
    }


    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setState(Status state) {
        this.state = state;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getFlags() {
        return flags;
    }



    public Status getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves the state unchanged and only queues onPause. pauseListener is read when the task
     * runs, so a listener cleared by then is not called.
     */
    public void pause() {
        if (getState() == Status.CANCELLED) {
            return;
        }
        ExecutorProvider.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (pauseListener != null) {
                    pauseListener.onPause();
                }
            }
        });
    }

    /**
     * Like pause, this leaves the state as it is and only notifies the stop listener on the
     * callback executor.
     */
    public void stop() {
        if (getState() == Status.CANCELLED) {
            return;
        }
        ExecutorProvider.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
    }

    /**
     * Mirrors fail with COMPLETED and onComplete, and again unregisters only after the listener
     * has run.
     */
    public void complete() {
        if (getState() == Status.CANCELLED) {
            return;
        }
        setState(Status.COMPLETED);
        ExecutorProvider.getInstance().getExecutorSupplier().getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onComplete();
                }
                DownloadRequest.this.unregister();
            }
        });

    }


    public String getUserAgent() {
        // Caches the AppConfig user agent on the first call when the builder gave none. Later
        // calls return that cached value even if AppConfig changes.
        if (userAgent == null) {
            userAgent = AppConfig.getInstance().getUserAgent();
        }
        return userAgent;
    }

}
