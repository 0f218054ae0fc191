package events;

/**
 * Posted when posts changed locally: every post list reloads from the database. quiet: without
 * showing its progress; reload: the list also asks the server again afterwards.
 */
public class RefreshPostsEvent {
    private final boolean quiet;
    private final boolean reload;

    public RefreshPostsEvent() {
        this(false, false);
    }

    public RefreshPostsEvent(boolean quiet, boolean reload) {
        this.quiet = quiet;
        this.reload = reload;
    }

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isSilent() {
        return quiet;
    }

    public boolean isReload() {
        return reload;
    }

    public boolean isNotifyReload() {
        return reload;
    }
}
