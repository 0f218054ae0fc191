/*
 * Models one step of a drip campaign: how long after the start it fires, at what time of day,
 * which kind of recipient it targets and which message template it posts. The time string is read
 * as a GMT clock time on the current GMT date. getTimeMillis, getTimeComponents and getTimeStr all
 * build on that one parse, so their results depend on the day they are called. The recipient kind
 * comes from the first entry of recipientTypes, and the is-methods test that one value.
 */
package io.zenbedor.app.model.reloaded.drips;

import app.util.DateUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.reloaded.base.BaseMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.prefs.SettingStore;

public class DripElement implements Parcelable {

    public static final int ONE_DAY_SECONDS = 60 * 60 * 24;
    public static final Creator<DripElement> CREATOR = new Creator<DripElement>() {
        @Override
        public DripElement createFromParcel(Parcel in) {
            return new DripElement(in);
        }

        @Override
        public DripElement[] newArray(int size) {
            return new DripElement[size];
        }
    };
    @Expose
    @SerializedName("recipientTypes")
    private ArrayList<Integer> recipientTypes;
    @Expose
    @SerializedName("delay")
    private int delay;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("useFirstTemplate")
    private boolean useFirstTemplate;
    @Expose
    @SerializedName("postTemplate")
    private DripMessage postTemplate;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("includesLocation")
    private boolean includesLocation;
    @Expose
    @SerializedName("rootElement")
    private boolean rootElement;

    public DripElement() {
    }

    public DripElement(int delay, String time, boolean useFirstTemplate) {
        this.delay = delay;
        this.time = time;
        this.useFirstTemplate = useFirstTemplate;
    }

    /**
     * Reads in the order writeToParcel writes: id, delay, time, the two flag bytes, the template,
     * the recipient list, then the location byte. The list is allocated first because readList
     * fills an existing list.
     */
    protected DripElement(Parcel in) {
        id = in.readInt();
        delay = in.readInt();
        time = in.readString();
        useFirstTemplate = in.readByte() != 0;
        rootElement = in.readByte() != 0;
        postTemplate = in.readParcelable(DripMessage.class.getClassLoader());
        recipientTypes = new ArrayList<>();
        in.readList(recipientTypes, Integer.class.getClassLoader());
        includesLocation = in.readByte() != 0;
    }

    /**
     * Treats delay as seconds and truncates, so 90000 gives 1 and 86399 gives 0.
     */
    public int getDayDelay() {
        return delay / ONE_DAY_SECONDS;
    }

    public int getDelay() {
        return delay;
    }

    public int getId() {
        return id;
    }

    public DripMessage getPostTemplate() {
        return postTemplate;
    }

    /**
     * Only the first recipient type counts. A null or empty list and a stored 0 all yield 1, which
     * isRecipientContacts treats as contacts. Values 2, 3 and 4 map to status, broadcast lists and
     * polls.
     */
    public int getRecipientType() {
        if ((recipientTypes != null) && (!recipientTypes.isEmpty())) {
            int type = recipientTypes.get(0);
            if (type == 0) {
                type = 1;
            }
            return type;
        }
        return 1;
    }

    public ArrayList<Integer> getRecipientTypes() {
        if (recipientTypes == null) recipientTypes = new ArrayList<>();
        return recipientTypes;
    }

    public String getTime() {
        return time;
    }

    public int[] getTimeComponents() {
        int[] components = new int[3];
        // Calendar.getInstance uses the device's default zone, so the GMT instant is split into
        // local fields. Time 09:30:00 on a device two hours ahead of GMT gives 11, 30, 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMillis());
        components[0] = calendar.get(Calendar.HOUR_OF_DAY);
        components[1] = calendar.get(Calendar.MINUTE);
        components[2] = calendar.get(Calendar.SECOND);
        return components;
    }

    public Date getTimeGMT() {
        Date date = Calendar.getInstance().getTime();
        // Takes today's date as seen in GMT rather than in the local zone, so near midnight it can
        // differ from the local date.
        String dateStrGMT = DateUtils.formatDateInZone(date, TimeZone.getTimeZone("GMT"), "yyyy-MM-dd", Locale.US);
        // Appends the stored time and parses the pair in GMT, so time is expected in HH:mm:ss
        // form. For example, 09:30:00 becomes today's GMT date at 09:30 GMT.
        return DateUtils.parseDate(dateStrGMT + " " + time, TimeZone.getTimeZone("GMT"), "yyyy-MM-dd" + " " + "HH:mm:ss", Locale.US);
    }

    public long getTimeMillis() {
        Date date = getTimeGMT();
        // Returns 0 when getTimeGMT yields null.
        return date != null ? date.getTime() : 0;
    }

    public String getTimeStr() {
        // Uses the first entry of DateUtils.timeMinutesFormats when the 24-hour clock setting is
        // on and the second otherwise, formatting in the default locale.
        return DateUtils.formatDate(getTimeGMT(), DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.getDefault());
    }

    public boolean isIncludesLocation() {
        return includesLocation;
    }

    public boolean isRecipientBroadcastLists() {
        return getRecipientType() == 3;
    }

    public boolean isRecipientContacts() {
        return getRecipientType() == 1;
    }

    public boolean isRecipientWhatsappPolls() {
        return getRecipientType() == 4;
    }

    public boolean isRecipientWhatsappStatus() {
        return getRecipientType() == 2;
    }

    public boolean isRootElement() {
        return rootElement;
    }

    public boolean isUseFirstTemplate() {
        return useFirstTemplate;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncludesLocation(boolean includesLocation) {
        this.includesLocation = includesLocation;
    }

    public void setPostTemplate(BaseMessage postTemplate) {
        // A DripMessage is stored as is, and any other BaseMessage is copied into a new
        // DripMessage to fit the field's type. The argument must not be null, since the copy
        // constructor reads from it.
        if (postTemplate instanceof DripMessage) {
            this.postTemplate = (DripMessage) postTemplate;
        } else this.postTemplate = new DripMessage(postTemplate);
    }

    public void setRecipientTypes(ArrayList<Integer> recipientTypes) {
        this.recipientTypes = recipientTypes;
    }

    public void setRootElement(boolean rootElement) {
        this.rootElement = rootElement;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUseFirstTemplate(boolean useFirstTemplate) {
        this.useFirstTemplate = useFirstTemplate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(delay);
        dest.writeString(time);
        dest.writeByte((byte) (useFirstTemplate ? 1 : 0));
        dest.writeByte((byte) (rootElement ? 1 : 0));
        dest.writeParcelable(postTemplate, flags);
        dest.writeList(recipientTypes);
        dest.writeByte((byte) (includesLocation ? 1 : 0));
    }
}
