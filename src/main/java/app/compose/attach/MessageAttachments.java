/*
 * Holds a message under composition: a text template, a kind code, recipients, the attached items
 * and a list of content URIs derived from those items. The constructor and setAttachments both run
 * toUris. For each valid item, toUris first tries to get URI permissions and falls back to a
 * FileProvider URI built from the item's file path. resolvePlaceholders fills resolvedText from
 * the template, and setTemplate resets it to the raw template, so resolve again after changing the
 * template. The predicates about attachment content all build on hasAttachmentsAndUris.
 */
package app.compose.attach;

import sending.AttachmentCallback;
import sending.AttachmentHandler;

import app.recipients.ContactEntry;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util2.Logger;
import app.util2.PermissionUtils2;

import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.reloaded.placeholders.Placeholders;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageAttachments {
    /**
     * May become null through setRecipients; getRecipients replaces null with an empty list on
     * first read.
     */
    private List<ContactEntry> recipients;
    /**
     * Can be shorter than attachments, because invalid items and items with no usable URI are
     * skipped, so indexes here do not line up with attachments.
     */
    private ArrayList<Uri> uris;
    private List<Attach> attachments;
    private int kind;
    /**
     * resolvedText equals template until resolvePlaceholders runs.
     */
    private String template, resolvedText;
    private Context context;
    private boolean persistUris, ready;
    private List extraItems;
    protected AttachmentCallback callback;
    protected AttachmentHandler handler;

    public MessageAttachments(Context context, String template, int kind,
                              List<ContactEntry> recipients, List<Attach> attachments) {
        // Defaults persistUris to true.
        this(context, template, kind, recipients, attachments, true);
    }

    public MessageAttachments(Context context, String template, int kind,
                              List<ContactEntry> recipients, List<Attach> attachments, boolean persistUris) {
        this.context = context;
        this.template = template;
        this.resolvedText = template;
        // recipients must be non-null, because copying a null list throws NullPointerException; a
        // null attachments list instead falls back to an empty one.
        this.recipients = new ArrayList<>(recipients);
        this.attachments = attachments != null ? new ArrayList<>(attachments) : new ArrayList<Attach>();
        // Must run after context is assigned, since the grant and FileProvider calls inside toUris
        // use it.
        this.uris = toUris(this.attachments);
        this.kind = kind;
        this.persistUris = persistUris;
    }

    // Tries read+persistable, read, write+persistable and write grants in turn, then takes read/write persistence.
    private boolean grantUriAccess(Uri uri) {
        // A null URI returns false, so toUris tries the item's path instead.
        if (uri == null) return false;
        try {
            int flags = 1 | 64;
            context.grantUriPermission(context.getPackageName(), uri, flags);
        } catch (Exception e) {
            Logger.log("GrantUriPermission", e.toString());
            try {
                context.grantUriPermission(context.getPackageName(), uri, 1);
            } catch (Exception e2) {
                Logger.log("GrantUriPermission", e2.toString());
                try {
                    int flags = 2 | 64;
                    context.grantUriPermission(context.getPackageName(), uri, flags);
                } catch (Exception e3) {
                    Logger.log("GrantUriPermission", e3.toString());
                    try {
                        context.grantUriPermission(context.getPackageName(), uri, 2);
                    } catch (Exception e4) {
                        Logger.log("GrantUriPermission", e4.toString());
                    }
                }
            }
        }
        // Grant failures above are only logged; the return value depends solely on this persist
        // call, so an item can be granted access and still fall back to its path.
        try {
            int flags = 1 | 2;
            context.getContentResolver().takePersistableUriPermission(uri, flags);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private ArrayList<Uri> toUris(List<Attach> attaches) {
        boolean permissionDenied = false;
        ArrayList<Uri> uris = new ArrayList<>();
        if (attaches == null || attaches.isEmpty()) return uris;
        for (Attach attach : attaches) {
            // Invalid items are dropped without counting as denied, so they never trigger the
            // toast.
            if (!attach.isPathOrUriValid()) continue;
            // Example: an item whose URI cannot be persisted but which has a file path gets a
            // FileProvider URI for that file; with no path it yields null and is counted as
            // denied.
            Uri uri = grantUriAccess(attach.getUri()) ? attach.getUri() : (attach.getPath() != null ? pathToUri(attach.getPath()) : null);
            if (uri != null) {
                uris.add(uri);
            } else permissionDenied = true;
        }
        // The toast shows at most once per call, however many items failed.
        if (permissionDenied) {
            PermissionUtils2.showToast(getContext(), 2131951925);
        }
        return uris;
    }

    private Uri pathToUri(String path) {
        if (path == null) return null;
        try {
            File file = new File(path);
            // getUriForFile throws when the file lies outside the provider's configured paths;
            // that and any other exception yield null.
            return FileProvider.getUriForFile(context, "io.zenbedor.app.fileprovider", file);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public boolean isKindFour() {
        return getKind() == 4;
    }

    public boolean isKindThree() {
        return getKind() == 3;
    }

    public boolean isSingleAudio() {
        // The size check runs first, so get(0) is reached only when exactly one item exists.
        return hasSingleAttachmentWithText() && attachments.get(0).isAudio();
    }

    public boolean hasSingleAttachmentWithText() {
        // Checks the raw template, not resolvedText.
        return hasAttachmentsAndUris() && attachments.size() == 1
                && template != null && !template.isEmpty();
    }

    public MessageAttachments resolvePlaceholders() {
        // Placeholders resolve against the first recipient only; with no recipients the contact
        // name passed is null.
        resolvedText = Placeholders.replaceAll(context, template, !getRecipients().isEmpty() ? getRecipients().get(0).getName() : null);
        // Returns this so calls can be chained.
        return this;
    }

    public void setAttachments(List<Attach> attaches) {
        // A null argument keeps the current list but still recomputes URIs, repeating the
        // permission requests. A non-null list is stored itself, not copied as in the constructor.
        this.attachments = attaches != null ? attaches : this.attachments;
        this.uris = toUris(this.attachments);
    }

    public void setPersistUris(boolean persistUris) {
        this.persistUris = persistUris;
    }

    public void setRecipients(List<ContactEntry> recipients) {
        // Stored as given, null included, without copying.
        this.recipients = recipients;
    }

    public void setTemplate(String template) {
        this.template = template;
        this.resolvedText = template;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setExtraItems(List extraItems) {
        this.extraItems = extraItems;
    }

    public void setCallback(AttachmentCallback callback) {
        this.callback = callback;
    }

    public void setHandler(AttachmentHandler handler) {
        this.handler = handler;
    }

    public boolean hasRecipientPlaceholder() {
        return Placeholders.containsRecipientSpecificPlaceholder(template);
    }

    public MessageAttachments copy() {
        // The constructor copies both lists and runs toUris again, so copying repeats the
        // permission requests and may show the toast again. resolvedText restarts as the raw
        // template, and ready and extraItems are not carried over.
        MessageAttachments attachments = new MessageAttachments(
                getContext(), getTemplate(), getKind(),
                getRecipients(), getAttachments(), isPersistUris());
        attachments.setCallback(callback);
        attachments.setHandler(handler);
        return attachments;
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }

    public List<Attach> getAttachments() {
        return attachments;
    }

    public List<ContactEntry> getRecipients() {
        if (recipients == null) {
            recipients = new ArrayList<ContactEntry>();
        }
        return recipients;
    }

    public Context getContext() {
        return context;
    }

    public String getTemplate() {
        return template;
    }

    public String getResolvedText() {
        return resolvedText;
    }

    public List getExtraItems() {
        return extraItems;
    }

    public int getKind() {
        return kind;
    }

    public AttachmentCallback getCallback() {
        return callback;
    }

    public AttachmentHandler getHandler() {
        return handler;
    }

    public boolean hasAttachmentsAndUris() {
        // Attachments can be non-empty while uris is empty, when every item was invalid or
        // unresolved; this then returns false.
        return !attachments.isEmpty() && !uris.isEmpty();
    }

    public boolean hasAttachmentsAndTemplate() {
        return hasAttachmentsAndUris() && !attachments.isEmpty()
                && template != null && !template.isEmpty();
    }

    public boolean hasSingleAttachment() {
        return hasAttachmentsAndUris() && attachments.size() == 1;
    }

    public boolean allAudio() {
        // Starting from hasAttachmentsAndUris makes an empty list give false instead of the
        // vacuous true. The &= does not short-circuit, so every item is still checked.
        // allDocuments and allDocumentsOrAudio work the same way.
        boolean result = hasAttachmentsAndUris();
        for (Attach attach : attachments) {
            result &= attach.isAudio();
        }
        return result;
    }

    public boolean allDocuments() {
        boolean result = hasAttachmentsAndUris();
        for (Attach attach : attachments) {
            result &= attach.isDocument();
        }
        return result;
    }

    public boolean allDocumentsOrAudio() {
        boolean result = hasAttachmentsAndUris();
        for (Attach attach : attachments) {
            result &= attach.isDocument() || attach.isAudio();
        }
        return result;
    }

    public boolean hasImage() {
        return hasAttachmentsAndUris() && Attach.isAnyAttachmentOfTypeImage(attachments);
    }

    public boolean hasVideo() {
        return hasAttachmentsAndUris() && Attach.isAnyAttachmentOfTypeVideo(attachments);
    }

    public boolean isPersistUris() {
        return persistUris;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasMultipleAttachmentsWithText() {
        // Needs at least two attachments plus a non-empty raw template.
        return hasAttachmentsAndUris() && attachments.size() > 1
                && template != null && !template.isEmpty();
    }
}
