/*
 * Records a sender name, a service type code and a last-message timestamp, mapped to JSON through
 * Gson and carried between components as a Parcelable. The Parcel constructor and writeToParcel
 * share one field order: _id, serviceType, senderName, lastMsgReceivedTime.
 */
package io.zenbedor.app.model.reloaded.responder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponderMessage implements Parcelable {

    private long _id;

    @Expose
    @SerializedName("lastMsgReceivedTime")
    private long lastMsgReceivedTime;

    @Expose
    @SerializedName("senderName")
    private String senderName;

    @Expose
    @SerializedName("serviceType")
    private int serviceType;

    public ResponderMessage() {}

    /**
     * Leaves _id at its default 0 until set_Id is called.
     */
    public ResponderMessage(int serviceType, String senderName, long lastMsgReceivedTime) {
        this.serviceType = serviceType;
        this.senderName = senderName;
        this.lastMsgReceivedTime = lastMsgReceivedTime;
    }

    protected ResponderMessage(Parcel in) {
        _id = in.readLong();
        serviceType = in.readInt();
        senderName = in.readString();
        lastMsgReceivedTime = in.readLong();
    }

    public static final Creator<ResponderMessage> CREATOR = new Creator<ResponderMessage>() {
        @Override
        public ResponderMessage createFromParcel(Parcel in) {
            return new ResponderMessage(in);
        }

        @Override
        public ResponderMessage[] newArray(int size) {
            return new ResponderMessage[size];
        }
    };

    public long getLastMsgReceivedTime() {
        return lastMsgReceivedTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public long get_Id() {
        return _id;
    }

    public void setLastMsgReceivedTime(long lastMsgReceivedTime) {
        this.lastMsgReceivedTime = lastMsgReceivedTime;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void set_Id(long _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor's read order, and the long, int, String, long sequence must
     * match exactly or the values read back are misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeInt(serviceType);
        dest.writeString(senderName);
        dest.writeLong(lastMsgReceivedTime);
    }
}
