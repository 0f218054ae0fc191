package model;

import android.service.notification.StatusBarNotification;

import java.util.concurrent.Future;

/**
 * A posted notification waiting for its delayed handling, with the future that runs it.
 */
public class PendingNotification {

    private final StatusBarNotification notification;
    private Future<?> future;
    private boolean handled;

    public PendingNotification(StatusBarNotification notification) {
        this.notification = notification;
    }

    public StatusBarNotification getNotification() {
        return notification;
    }

    public String getTag() {
        return notification.getTag();
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
