/*
 * Turns posts, attachments, statuses and responder rules into display strings. Most static helpers
 * share one pattern: an optional localized contacts label, then the post's contacts followed by
 * its group names, joined with ", ". They differ in whether contacts contribute their contact
 * value or their display name, and in what they return for a post with no recipients. Code lookups
 * map integers to localized strings, and responder text is a header plus a short contact list, all
 * resolved through the application singleton.
 */
package app.misc;

import android.content.Context;
import android.text.TextUtils;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class PostTextFormatter {

    private String text;

    private Context context;

    public PostTextFormatter(Context context) {
        this.context = context;
    }

    public PostTextFormatter(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * Uses each contact's getContact value, not its name. With no contacts and no groups it
     * returns "" without the label. Example: contact x and group G with the prefix give the label,
     * ": ", then "x, G".
     */
    public static String describeRecipients(Post post, boolean includePrefix) {
        String contactsLabel =
            includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        List<String> recipients = new ArrayList<>();

        recipients.addAll(post.getContacts().stream().map(Contact::getContact).collect(Collectors.toList()));
        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));

        if (recipients.isEmpty()) return "";

        return contactsLabel + TextUtils.join(", ", recipients);
    }

    public static String describeContactsOnly(Post post, boolean includePrefix) {

        // Only contacts are checked, so a post with groups but no contacts yields "", while a post
        // with contacts still lists its groups after them.
        if (post.getContacts().isEmpty()) return "";

        String contactsLabel =
                includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        List<String> recipients = post.getContacts().stream().map(Contact::getContact).collect(Collectors.toList());
        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));

        return contactsLabel + TextUtils.join(", ", recipients);
    }

    public static String describeRecipientNames(Post post, boolean includePrefix) {

        String contactsLabel =
            includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        List<String> recipients;

        // A post with no recipients returns the missing-recipients text on its own, with no label
        // even when includePrefix is true.
        if (post.getContacts().isEmpty() && post.getGroups().isEmpty())
            return MyApplication.getInstance().getResources().getString(R.string.recipients_missing);

        // Uses display names, where describeRecipients uses contact values.
        recipients = post.getContacts().stream().map(Contact::getContactName).collect(Collectors.toList());
        List<String> recipientGroups = post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList());
        recipients.addAll(recipientGroups);

        return contactsLabel + TextUtils.join(", ", recipients);
    }

    /**
     * Factory counterparts of the two constructors.
     */
    public static PostTextFormatter forContext(Context ctx) {
        return new PostTextFormatter(ctx);
    }

    public static PostTextFormatter forContextAndText(Context ctx, String text) {
        return new PostTextFormatter(ctx, text);
    }

    // Formats to human-readable text (contact names)
    public static String describeRecipientNamesOrDefault(Post post, boolean includeLabel) {

        String contactsLabel =
            includeLabel ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        // Returns the same result as describeRecipientNames for every post.
        if (post.getContacts().isEmpty() && post.getGroups().isEmpty())
            return MyApplication.getInstance().getResources().getString(R.string.recipients_missing);

        List<String> recipients =
            post.getContacts().stream().map(Contact::getContactName).collect(Collectors.toList());

        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));

        return contactsLabel + android.text.TextUtils.join(", ", recipients);
    }

    /**
     * There is no empty check, so a post without recipients yields just the label, or "" when
     * includePrefix is false.
     */
    public static String describeRecipientsLabel(Post post, boolean includePrefix) {
        String contactsLabel =
            includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        List<String> recipients =
            post.getContacts().stream().map(Contact::getContact).collect(Collectors.toList());
        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));
        return contactsLabel + TextUtils.join(", ", recipients);
    }

    /**
     * -1 gives "", 0 gives "n/a", 1 to 24 and 30 to 38 give resource strings, and any other value,
     * such as 25, gives null, so callers must handle null.
     */
    public static String codeLabel(int code) {
        switch (code) {
            case -1: return "";
            case 0: return "n/a";
            case 1: return MyApplication.getInstance().getString(2131953093);
            case 2: return MyApplication.getInstance().getString(2131953115);
            case 3: return MyApplication.getInstance().getString(2131953110);
            case 4: return MyApplication.getInstance().getString(2131953086);
            case 5: return MyApplication.getInstance().getString(2131953112);
            case 6: return MyApplication.getInstance().getString(2131953087);
            case 7: return MyApplication.getInstance().getString(2131953098);
            case 8: return MyApplication.getInstance().getString(2131953095);
            case 9: return MyApplication.getInstance().getString(2131953084);
            case 10: return MyApplication.getInstance().getString(2131953092);
            case 11: return MyApplication.getInstance().getString(2131953114);
            case 12: return MyApplication.getInstance().getString(2131953097);
            case 13: return MyApplication.getInstance().getString(2131953094);
            case 14: return MyApplication.getInstance().getString(2131953096);
            case 15: return MyApplication.getInstance().getString(2131953089);
            case 16: return MyApplication.getInstance().getString(2131953111);
            case 17: return MyApplication.getInstance().getString(2131953090);
            case 18: return MyApplication.getInstance().getString(2131953116);
            case 19: return MyApplication.getInstance().getString(2131953109);
            case 20: return MyApplication.getInstance().getString(2131953113);
            case 21: return MyApplication.getInstance().getString(2131953088);
            case 22: return MyApplication.getInstance().getString(2131953108);
            case 23: return MyApplication.getInstance().getString(2131953105);
            case 24: return MyApplication.getInstance().getString(2131953091);
            case 30: return MyApplication.getInstance().getString(2131953085);
            case 31: return MyApplication.getInstance().getString(2131953100);
            case 32: return MyApplication.getInstance().getString(2131953107);
            case 33: return MyApplication.getInstance().getString(2131953099);
            case 34: return MyApplication.getInstance().getString(2131953106);
            case 35: return MyApplication.getInstance().getString(2131953104);
            case 36: return MyApplication.getInstance().getString(2131953103);
            case 37: return MyApplication.getInstance().getString(2131953102);
            case 38: return MyApplication.getInstance().getString(2131953101);
            default: return null;
        }
    }

    /**
     * Same pattern for sub-codes: 0 gives "n/a", 1 to 7 give resource strings, and anything else
     * gives null.
     */
    public static String subCodeLabel(int code) {
        switch (code) {
            case 0: return "n/a";
            case 1: return MyApplication.getInstance().getString(2131953128);
            case 2: return MyApplication.getInstance().getString(2131953129);
            case 3: return MyApplication.getInstance().getString(2131953131);
            case 4: return MyApplication.getInstance().getString(2131953127);
            case 5: return MyApplication.getInstance().getString(2131953132);
            case 6: return MyApplication.getInstance().getString(2131953126);
            case 7: return MyApplication.getInstance().getString(2131953130);
            default: return null;
        }
    }

    /**
     * Produces the same string as describeRecipientsLabel for every post.
     */
    public static String joinRecipients(Post post, boolean includePrefix) {
        String contactsLabel =
            includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        List<String> recipients =
            post.getContacts().stream().map(Contact::getContact).collect(Collectors.toList());
        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));
        return contactsLabel + TextUtils.join(", ", recipients);
    }

    public static String describeRecipientNamesOrNone(Post post, boolean includePrefix) {

        String contactsLabel =
            includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        // A post with no recipients gets a different resource string than in
        // describeRecipientNames, again without the label.
        if (post.getContacts().isEmpty() && post.getGroups().isEmpty())
            return MyApplication.getInstance().getResources().getString(2131953081);

        List<String> recipients =
            post.getContacts().stream().map(Contact::getContactName).collect(Collectors.toList());

        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));

        return contactsLabel + TextUtils.join(", ", recipients);
    }

    // Posts sent to the WhatsApp status show the status label instead of recipients
    public static String describeRecipientNamesWithStatus(Post post, boolean includePrefix) {

        String contactsLabel =
            includePrefix ? MyApplication.getInstance().getResources().getString(R.string.contacts) + ": " : "";

        // The status flag takes precedence over any contacts or groups. Unlike the empty case
        // below, it keeps the label prefix.
        if (post.isWithWhatsappStatus())
            return contactsLabel + MyApplication.getInstance().getResources().getString(2131952541);

        if (post.getContacts().isEmpty() && post.getGroups().isEmpty())
            return MyApplication.getInstance().getResources().getString(2131953083);

        List<String> recipients =
            post.getContacts().stream().map(Contact::getContactName).collect(Collectors.toList());

        recipients.addAll(post.getGroups().stream().map(GroupBean::getGroupName).collect(Collectors.toList()));

        return contactsLabel + TextUtils.join(", ", recipients);
    }

    /**
     * Joins attachment names with ", " in list order, e.g. a and b give "a, b", and an empty list
     * gives "". The first name is appended before the loop, so separators fall only between names.
     */
    public String describeAttachments(final BaseMessage doc) {
        if (doc.getBaseAttachments().isEmpty()) return "";
        ArrayList<BaseAttachment> as = doc.getBaseAttachments();
        StringBuilder sb = new StringBuilder();
        sb.append(as.get(0).getName());
        for (int i=1; i<as.size(); i++) {
            sb.append(", ");
            sb.append(as.get(i).getName());
        }
        return sb.toString();
    }

    public String describeRecipientsPlain(Post post) {
        return describeRecipients(post, false);
    }

    /**
     * "pending" and "pending_payment" both show the scheduled text, and an unknown status gives
     * null. Calling equals on the literals keeps a null status from throwing and makes the match
     * case-sensitive.
     */
    public String statusText(final String status) {
        return "pending".equals(status) ?
                MyApplication.getInstance().getString(R.string.scheduled) :
                ("pending_payment".equals(status)) ?
                        MyApplication.getInstance().getString(R.string.scheduled) :
                        ("done".equals(status)) ?
                                MyApplication.getInstance().getString(R.string.done) :
                                ("failed".equals(status)) ?
                                        MyApplication.getInstance().getString(R.string.failed) :
                                        ("deleted".equals(status)) ? MyApplication.getInstance().getString(R.string.deleted) : null;
    }

    public String describeRecipientsWithLabel(final Post doc) {
        return describeRecipients(doc, true);
    }

    /**
     * Locale.ROOT keeps the format independent of the device locale; the result is the resource
     * string followed by "+".
     */
    public String plusSuffixLabel() {
        return String.format(Locale.ROOT, "%s+", MyApplication.getInstance().getString(2131952400));
    }

    public String describeResponderContacts(final ResponderRule rule) {
        final String responderHeader = describeResponderHeader(rule);
        // The type 1 header already names the recipients, so no list follows.
        if (rule.getContactType() == 1) return responderHeader;
        if (rule.getContacts().isEmpty()) return responderHeader + " N/A";
        final List<Contact> contacts = rule.getContacts();
        final StringBuilder contactsStr = new StringBuilder();

        // Lists at most three contacts, then an ellipsis
        for (int i = 0; i < contacts.size(); i++) {
            final Contact c = contacts.get(i);
            // A contact without a name falls back to its phone number.
            contactsStr.append(c.getContactName() == null ? c.getPhoneNumber() : c.getContactName());
            // The last contact gets no separator. Exactly three contacts give "a, b, c", while
            // four give "a, b, c...", because the ellipsis is added only when i reaches 2 with
            // contacts still left.
            if (i >= contacts.size() - 1) continue;
            if (i == 2) {
                contactsStr.append("...");
                break;
            }
            contactsStr.append(", ");
        }

        // For types 2 and 3 the header already ends in ": ", so the names follow it directly;
        // other types use an empty header.
        return responderHeader + contactsStr.toString().trim();
    }

    /**
     * Picks a header by contact type: 1 gives the responder noun plus the lowercased contact word
     * in HTML bold tags, 2 gives the noun and ": ", 3 gives the filled template and ": ", and any
     * other type gives "". The template string is built even when type 3 is not chosen.
     */
    public String describeResponderHeader(final ResponderRule rule) {
        final String responderNoun = MyApplication.getInstance().getString(R.string.responder);
        final String newContactStr = MyApplication.getInstance().getString(R.string.contact_dismissed_bold_template,
                MyApplication.getInstance().getString(R.string.contact));
        return rule.getContactType() == 1 ?
                responderNoun + " <b>" + MyApplication.getInstance().getString(R.string.contact).toLowerCase(Locale.ROOT) + "</b>" :
                (rule.getContactType() == 2) ?
                        responderNoun + ": " :
                        rule.getContactType() == 3 ?
                                newContactStr + ": " :
                                "";
    }
}
