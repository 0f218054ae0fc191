/*
 * Represents a queued post: a MessageAttachments message that also carries a list position and
 * pinned and starred flags, with checks for highlighting and for a URL as the first recipient. The
 * extra-item list and ready flag go to inherited setters.
 */
package app.forwarding;

import app.compose.attach.MessageAttachments;

import android.content.Context;

import io.zenbedor.app.model.bean.Post;

import java.util.List;

import app.recipients.ContactEntry;

public class PostItem extends MessageAttachments {

    private int position;
    private boolean pinned;
    private boolean starred;

    /**
     * Delegates with beep set to true.
     */
    public PostItem(Context context, String message, int txtDisplayType, boolean pinned, boolean starred, List recipientList, List attachmentList, List extraItems, boolean ready, int position) {
        this(context, message, txtDisplayType, pinned, starred, recipientList, attachmentList, extraItems, ready, position, true);
    }

    public PostItem(Context context, String message, int txtDisplayType, boolean pinned, boolean starred, List recipientList, List attachmentList, List extraItems, boolean ready, int position, boolean beep) {
        super(context, message, txtDisplayType, recipientList, attachmentList, beep);
        this.position = position;
        this.pinned = pinned;
        this.starred = starred;
        this.setExtraItems(extraItems);
        this.setReady(ready);
    }

    @Override
    public PostItem copy() {
        // Rebuilds the item from its getters, with isPersistUris() in the last constructor slot.
        // Handler and callback are not constructor parameters, so they are set afterwards.
        final PostItem copy = new PostItem(getContext(), getTemplate(), getKind(), isPinned(), isStarred(), getRecipients(), getAttachments(), getExtraItems(), isReady(), getPosition(), isPersistUris());
        copy.setHandler(handler);
        copy.setCallback(callback);
        return copy;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHighlighted() {
        // True for pinned items and for kind 2, whatever the pinned flag says.
        return isPinned() || getKind() == 2;
    }

    public boolean hasUrl() {
        // An empty recipient list yields false before the cast. Otherwise only the first recipient
        // is checked, and it must be a ContactEntry or the cast throws.
        return !getRecipients().isEmpty() && Post.isUrl(((ContactEntry) getRecipients().get(0)).getNumber());
    }

    public boolean isStarred() {
        return this.starred;
    }

    public boolean isPinned() {
        return pinned;
    }
}
