package model;

/**
 * What the responder reads from a posted notification: its service type, key, sender (title),
 * text, the user it was posted for (dualVersion 1 = this user, 2 = another) and its time in
 * seconds.
 */
public class NotificationInfo {

    public final int serviceType;
    public final String notificationKey;
    public final String sender;
    public final String message;
    public final int dualVersion;
    public final long timestamp;

    public NotificationInfo(int serviceType, String notificationKey, String sender, String message, int dualVersion, long timestamp) {
        this.serviceType = serviceType;
        this.notificationKey = notificationKey;
        this.sender = sender;
        this.message = message;
        this.dualVersion = dualVersion;
        this.timestamp = timestamp;
    }
}
