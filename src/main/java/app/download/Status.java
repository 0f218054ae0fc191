package app.download;

/**
 * Ordinal values follow this declaration order.
 */
public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
