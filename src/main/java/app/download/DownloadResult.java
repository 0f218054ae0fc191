package app.download;

import java.util.Map;

/**
 * Mutable outcome of one download. Each setter overwrites its field without any check.
 */
public class DownloadResult {
    private int code;
    private boolean successful;
    private boolean cancelled;
    private String message;
    private Map headers;
    private Throwable error;

    public void setCancelled(boolean isCancelled) {
        this.cancelled = isCancelled;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setHeaders(Map map) {
        this.headers = map;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccessful(boolean isSuccess) {
        this.successful = isSuccess;
    }

    public void setMessage(String str) {
        this.message = str;
    }

}
