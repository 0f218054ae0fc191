package events;

/**
 * Asks post lists to reload from the server. keepPage: posts are already shown, so the list keeps
 * its page and shows a message instead of the progress; refreshAfter: reload the local list once
 * the server answered; notifyReload: pass the reload on. Statuses limits the reload to the lists
 * of those statuses.
 */
public class ReloadPostsEvent {
    private final boolean keepPage;
    private final boolean refreshAfter;
    private final boolean notifyReload;
    private String[] statuses;

    public ReloadPostsEvent(boolean keepPage) {
        this(keepPage, false, false);
    }

    public ReloadPostsEvent(boolean keepPage, boolean refreshAfter) {
        this(keepPage, refreshAfter, false);
    }

    public ReloadPostsEvent(boolean keepPage, boolean refreshAfter, boolean notifyReload) {
        this.keepPage = keepPage;
        this.refreshAfter = refreshAfter;
        this.notifyReload = notifyReload;
    }

    public ReloadPostsEvent withStatuses(String[] statuses) {
        this.statuses = statuses;
        return this;
    }

    public ReloadPostsEvent setFilter(String[] statuses) {
        return withStatuses(statuses);
    }

    public String[] getStatuses() {
        return statuses;
    }

    public boolean isKeepPage() {
        return keepPage;
    }

    public boolean isShowMessage() {
        return keepPage;
    }

    public boolean isRefreshAfter() {
        return refreshAfter;
    }

    public boolean isNotifyReload() {
        return notifyReload;
    }
}
