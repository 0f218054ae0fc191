package events;

/**
 * Posted when posts changed locally: every post list reloads from the database, showing its
 * progress, without asking the server again.
 */
public class RefreshPostsEvent {

    public boolean isQuiet() {
        return false;
    }

    public boolean isReload() {
        return false;
    }

    public boolean isSilent() {
        return false;
    }

    public boolean isNotifyReload() {
        return false;
    }
}
