/*
 * Defines the schedule kinds as shared static instances with an id, a string resource for the
 * label and an optional value, plus ALL for lookups and RECIPIENT_TYPES for recipient choices.
 * fromId and fromValue scan ALL and return the first match or null. Display text is resolved from
 * the string resource through the given Context, so it follows that Context's locale.
 */
package io.zenbedor.app.data.reloaded.entities;

import app.option.OptionTextProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScheduleType implements Parcelable, OptionTextProvider {

    /**
     * Ids do not follow declaration order: TYPE_POLLS is 4, TYPE_BROADCAST_LISTS is 3 and
     * TYPE_DRIP_CAMPAIGN is 0. So fromId(0) returns the drip campaign type, and ids cannot be used
     * as indexes into ALL.
     */
    public static ScheduleType TYPE_CONTACTS = new ScheduleType(1, R.string.contacts, null);
    public static ScheduleType TYPE_STATUS = new ScheduleType(2, R.string.status, null);
    public static ScheduleType TYPE_POLLS = new ScheduleType(4, R.string.poll, null);
    public static ScheduleType TYPE_BROADCAST_LISTS = new ScheduleType(3, R.string.broadcast_list, null);
    public static ScheduleType TYPE_DRIP_CAMPAIGN = new ScheduleType(0, R.string.drip_campaign, null);

    public static ScheduleType[] ALL = {
            TYPE_CONTACTS,
            TYPE_STATUS,
            TYPE_POLLS,
            TYPE_BROADCAST_LISTS,
            TYPE_DRIP_CAMPAIGN
    };

    /**
     * Leaves out TYPE_POLLS and TYPE_DRIP_CAMPAIGN; the trailing comma is legal Java and adds no
     * element.
     */
    public static ScheduleType[] RECIPIENT_TYPES = {
            TYPE_CONTACTS,
            TYPE_STATUS,
            TYPE_BROADCAST_LISTS,
    };

    private int id;
    private String value;
    private int nameResId;

    /**
     * Reads id, nameResId, value in the same order that writeToParcel writes them.
     */
    protected ScheduleType(Parcel in) {
        id = in.readInt();
        nameResId = in.readInt();
        value = in.readString();
    }

    public ScheduleType() {
    }

    public ScheduleType(int id, int nameResId, String value) {
        this.id = id;
        this.value = value;
        this.nameResId = nameResId;
    }

    public static final Creator<ScheduleType> CREATOR = new Creator<ScheduleType>() {
        @Override
        public ScheduleType createFromParcel(Parcel in) {
            return new ScheduleType(in);
        }

        @Override
        public ScheduleType[] newArray(int size) {
            return new ScheduleType[size];
        }
    };

    public static ScheduleType fromId(int id) {
        for (ScheduleType item : ALL) {
            if (item.id == id)
                return item;
        }
        return null;
    }

    /**
     * Because every predefined value is null, fromValue returns null for any argument, including
     * null.
     */
    public static ScheduleType fromValue(String value) {
        for (ScheduleType item : ALL) {
            // the predefined types carry no value
            if (item.value != null && item.value.equals(value))
                return item;
        }
        return null;
    }

    public static List<ScheduleType> getAll() {
        return Arrays.asList(ALL);
    }

    /**
     * With all false the result is an immutable one-element list holding TYPE_CONTACTS; with true
     * it is a fixed-size view over RECIPIENT_TYPES.
     */
    public static List<ScheduleType> getRecipientTypes(boolean all) {
        return all ? Arrays.asList(RECIPIENT_TYPES) : Collections.singletonList(TYPE_CONTACTS);
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * context must be non-null because getString is called on it, and a nameResId of 0 left by the
     * no-arg constructor makes getString throw Resources.NotFoundException.
     */
    @Override
    public String getDisplayText(Context context) {
        return context.getString(nameResId);
    }

    @Override
    public String getValueText(Context context) {
        return context.getString(nameResId);
    }

    @Override
    public String toString() {
        return getDisplayText(MyApplication.getInstance());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(nameResId);
        dest.writeString(value);
    }
}
