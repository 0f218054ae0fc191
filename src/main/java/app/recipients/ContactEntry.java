package app.recipients;

import io.zenbedor.app.model.bean.Contact;

/**
 * One recipient of a post as the senders see it: the label shown for it (its number, name or
 * link), its full name and the contact it came from.
 */
public class ContactEntry {
    private final String label;
    private final String name;
    private final Contact contact;

    public ContactEntry(String label, String name, Contact contact) {
        this.label = label;
        this.name = name;
        this.contact = contact;
    }

    public String getNumber() {
        return label;
    }

    public String getIdentifier() {
        return label;
    }

    public String getDisplayName() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return contact == null ? null : contact.getPhoneNumber();
    }

    public Contact getContact() {
        return contact;
    }
}
