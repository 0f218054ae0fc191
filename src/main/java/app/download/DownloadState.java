package app.download;

/**
 * The three flags are independent. Nothing here stops completed and cancelled from both being
 * true.
 */
public class DownloadState {
    private DownloadResult result;
    private boolean completed;
    private boolean paused;
    private boolean cancelled;

    public DownloadResult getResult() {
        return result;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setCompleted(boolean isCompleted) {
        this.completed = isCompleted;
    }

    public void setResult(DownloadResult downloadResult) {
        this.result = downloadResult;
    }

    public void setCancelled(boolean isCancelled) {
        this.cancelled = isCancelled;
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }
}
