/*
 * Holds one plan feature row: a key, a label taken from a string resource or from plain text,
 * flags for visible, checked and enabled, and optional text fields. Instances are Parcelable, but
 * only the key, the label, the label id and the four flags cross a parcel, so subtitle, note,
 * title and description come back null.
 */
package app.plan;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

public class FeatureItem implements Parcelable {
    private String key;
    /**
     * Zero means no resource, and getLabel then falls back to label.
     */
    private @StringRes int labelResId;
    private String label;
    private boolean visible;
    private boolean checked;
    /**
     * A snapshot of checked taken at construction. setChecked leaves it alone, so comparing the
     * two shows whether checked has moved since the item was built.
     */
    private boolean defaultChecked;
    private boolean enabled;
    private CharSequence subtitle;
    private CharSequence note;
    private CharSequence title;
    private CharSequence description;

    /**
     * Leaves subtitle, note and description null. title is null after either constructor until
     * setTitle is called.
     */
    public FeatureItem(String key, @StringRes int labelResId, boolean visible, boolean checked, boolean enabled) {
       this(key, labelResId, visible, checked, enabled, null, null, null);
    }

    public FeatureItem(String key, @StringRes int labelResId, boolean visible, boolean checked, boolean enabled, CharSequence subtitle, CharSequence note, CharSequence description) {
        this.key = key;
        this.labelResId = labelResId;
        this.visible = visible;
        this.checked = checked;
        this.defaultChecked = checked;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.note = note;
        this.description = description;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misaligns every later field.
     */
    protected FeatureItem(Parcel in) {
        key = in.readString();
        labelResId = in.readInt();
        label = in.readString();
        visible = in.readByte() != 0;
        checked = in.readByte() != 0;
        defaultChecked = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    public static final Creator<FeatureItem> CREATOR = new Creator<FeatureItem>() {
        @Override
        public FeatureItem createFromParcel(Parcel in) {
            return new FeatureItem(in);
        }

        @Override
        public FeatureItem[] newArray(int size) {
            return new FeatureItem[size];
        }
    };

    public CharSequence getNote() {
        return note;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getKey() {
        return key;
    }

    /**
     * For example, a parcelled item with labelResId 0 and label "Pro" returns "Pro". label is set
     * only by the parcel constructor, so items built in code with id 0 return null.
     */
    public String getLabel(Context context) {

        if(labelResId != 0){
            return context.getString(labelResId);
        }
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNote(CharSequence note) {
        this.note = note;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription(){
        return description;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(labelResId);
        dest.writeString(label);
        // Each boolean goes out as one byte, 1 or 0, and is read back as byte != 0.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (defaultChecked ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
