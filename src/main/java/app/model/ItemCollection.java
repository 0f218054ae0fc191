/*
 * Holds a title and three lists of integer ids and moves them across Parcel boundaries.
 * writeToParcel writes title, itemIds, labelIds, extraIds and the Parcel constructor reads them
 * back in that same order; the two must stay in step.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemCollection implements Parcelable {
    private String title;
    private ArrayList<Integer> itemIds = new ArrayList<>();
    private ArrayList<Integer> labelIds = new ArrayList<>();
    private ArrayList<Integer> extraIds = new ArrayList<>();

    public ItemCollection() {
    }

    /**
     * Argument order differs from the field and parcel order: extraIds comes before itemIds and
     * labelIds. The given lists are stored as is, not copied.
     */
    public ItemCollection(String title, ArrayList<Integer> extraIds, ArrayList<Integer> itemIds, ArrayList<Integer> labelIds) {
        this.title = title;
        this.extraIds = extraIds;
        this.itemIds = itemIds;
        this.labelIds = labelIds;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, so caller changes alter this object.
     */
    public ArrayList<Integer> getItemIds() {
        return itemIds;
    }

    public ArrayList<Integer> getLabelIds() {
        return labelIds;
    }

    public ArrayList<Integer> getExtraIds() {
        return extraIds;
    }

    /**
     * Field initializers run before this body, so readList appends into empty lists.
     */
    protected ItemCollection(Parcel in) {
        title = in.readString();
        in.readList(this.itemIds, Integer.class.getClassLoader());
        in.readList(this.labelIds, Integer.class.getClassLoader());
        in.readList(this.extraIds, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(itemIds);
        dest.writeList(labelIds);
        dest.writeList(extraIds);
    }

    /**
     * Used by the Parcelable machinery to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ItemCollection> CREATOR = new Creator<ItemCollection>() {
        @Override
        public ItemCollection createFromParcel(Parcel source) {
            return new ItemCollection(source);
        }

        @Override
        public ItemCollection[] newArray(int size) {
            return new ItemCollection[size];
        }
    };
}
