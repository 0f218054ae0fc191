/*
 * Describes a drip campaign: a titled, per-user list of DripElement steps for one service type,
 * filled from JSON through Gson names and passed around as a Parcelable. The element list is
 * created lazily by its getters, so callers always receive a list they can add to.
 * getSortedElements reorders that same list in place before returning it. The title serves as both
 * the display text and the value text when the campaign is shown as a selectable option.
 */
package io.zenbedor.app.model.reloaded.drips;

import app.option.OptionTextProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DripCampaign implements Parcelable, OptionTextProvider {

    public static final Creator<DripCampaign> CREATOR = new Creator<DripCampaign>() {
        @Override
        public DripCampaign createFromParcel(Parcel in) {
            return new DripCampaign(in);
        }

        @Override
        public DripCampaign[] newArray(int size) {
            return new DripCampaign[size];
        }
    };
    @Expose
    @SerializedName("serviceType")
    private int serviceType;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("elements")
    private ArrayList<DripElement> elements;

    @Expose
    @SerializedName("userId")
    private int userId;

    @Expose
    @SerializedName("title")
    private String title;

    public DripCampaign() {
    }

    /**
     * Leaves id at 0 and elements null until they are set or first read through a getter.
     */
    public DripCampaign(int serviceType, int userId, String title) {
        this.serviceType = serviceType;
        this.title = title;
        this.userId = userId;
    }

    /**
     * Field order here must match writeToParcel: id, serviceType, title, userId, then the typed
     * element list.
     */
    protected DripCampaign(Parcel in) {
        id = in.readInt();
        serviceType = in.readInt();
        title = in.readString();
        userId = in.readInt();
        elements = in.createTypedArrayList(DripElement.CREATOR);
    }

    public ArrayList<DripElement> getElements() {
        if (elements == null) elements = new ArrayList<>();
        return elements;
    }

    public int getId() {
        return id;
    }

    public int getServiceType() {
        return serviceType;
    }

    /**
     * Sorts the stored list itself, so a list obtained earlier from getElements sees the new order
     * too. Example: C is root with delay 0, and A and B both have delay 86400 with times 08:00:00
     * and 07:00:00. The result is C, B, A, because equal delays fall back to getTimeMillis, which
     * puts both times on the same current GMT date.
     */
    public ArrayList<DripElement> getSortedElements() {
        if (elements != null) {
            // Root element first, then by delay, then by time of day
            elements.sort((o1, o2) -> {
                int result = Integer.compare(o1.getDelay(), o2.getDelay());
                // The root flag overrides the delay comparison outright, and the left element is
                // checked first.
                if (o1.isRootElement()) result = -1;
                else if (o2.isRootElement()) result = 1;
                else if (result == 0) {
                    result = Long.compare(o1.getTimeMillis(), o2.getTimeMillis());
                }
                return result;
            });
        }
        if (elements == null) elements = new ArrayList<>();
        return elements;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    public void setElements(ArrayList<DripElement> elements) {
        this.elements = elements;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDisplayText(Context context) {
        return getTitle();
    }

    @Override
    public String getValueText(Context context) {
        return getTitle();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(serviceType);
        dest.writeString(title);
        dest.writeInt(userId);
        dest.writeTypedList(elements);
    }
}
