/*
 * Five fixed status labels, each pairing a text key with a string resource.
 */
package app.model;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Statuses {

    public static final StatusLabel PENDING = new StatusLabel("pending", R.string.state_pending);
    public static final StatusLabel DONE = new StatusLabel("done", R.string.state_done);
    public static final StatusLabel DELETED = new StatusLabel("deleted", R.string.state_deleted);
    public static final StatusLabel FAILED = new StatusLabel("failed", R.string.state_failed);
    /**
     * Shares the label "pending" with PENDING and differs only in resource, so a match on label
     * alone finds PENDING first in ALL.
     */
    public static final StatusLabel PENDING_RETRY = new StatusLabel("pending", R.string.state_pending_retry);

    public static final List<StatusLabel> ALL = new ArrayList<StatusLabel>() {{
        add(PENDING);
        add(DONE);
        add(DELETED);
        add(FAILED);
        add(PENDING_RETRY);
    }};
}
