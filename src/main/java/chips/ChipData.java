package chips;

import android.net.Uri;

import java.util.List;

/**
 * A recipient, filter or attachment chip of the app's screens: what the chip shows (its name),
 * the address it stands for, the object it carries (a contact, a filter text...) and, for a
 * summary chip, the chips collected under it.
 */
public class ChipData extends app.chips.ChipData {

    private final Integer id;
    private final String address;
    private final Uri image;
    private Object payload;
    private boolean group;
    private boolean fromPhonebook;
    private boolean flagged;
    private int count;

    /** A chip whose text is also its address (an e-mail, a phone number, a file name). */
    public ChipData(String name) {
        this(null, null, null, name, name, null);
    }

    /** A member known by id and address. */
    public ChipData(Integer id, String address) {
        this(id, null, null, address, address, null);
    }

    /** A chip with its name (the address when none), address and optional picture. */
    public ChipData(Integer id, Object payload, String name, String address, Uri image) {
        this(id, payload, null, name, address, image);
    }

    public ChipData(Integer id, Object payload, Boolean group, String name, String address, Uri image) {
        super(name != null ? name : address, image != null);
        this.id = id;
        this.payload = payload;
        this.group = group != null && group;
        this.address = address;
        this.image = image;
    }

    public String getName() {
        return getLabel();
    }

    public String getValue() {
        return getLabel();
    }

    /** The member's id; 0 for a chip typed in or picked from the phone's contacts. */
    public int getId() {
        return id != null ? id : 0;
    }

    /** The address, or the name when the chip was made without one. */
    public String getAddress() {
        return address != null ? address : getLabel();
    }

    public String getPhoneNumber() {
        return getAddress();
    }

    public Uri getImage() {
        return image;
    }

    // The carried object goes by several names in the screens; it is one value.

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getContact() {
        return payload;
    }

    public void setContact(Object contact) {
        this.payload = contact;
    }

    public Object getData() {
        return payload;
    }

    public void setData(Object data) {
        this.payload = data;
    }

    public Object getTag() {
        return payload;
    }

    public void setTag(Object tag) {
        this.payload = tag;
    }

    /** Whether the recipient is a group (not whether the chip holds children). */
    @Override
    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isFromPhonebook() {
        return fromPhonebook;
    }

    public void setFromPhonebook(boolean fromPhonebook) {
        this.fromPhonebook = fromPhonebook;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The chips collected under a summary chip. */
    public List<app.chips.ChipData> getChildren() {
        return getItems();
    }

    public boolean hasChildren() {
        return !getItems().isEmpty();
    }

    public void addChild(app.chips.ChipData child) {
        getItems().add(child);
    }

    public void addSubItem(app.chips.ChipData child) {
        addChild(child);
    }
}
