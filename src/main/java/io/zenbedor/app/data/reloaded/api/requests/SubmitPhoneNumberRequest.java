/*
 * Serves as the parent for the phone-based request types, holding the delivery channel and phone
 * number. Each subclass calls the protected constructors and writeToParcel here first, and then
 * adds its own fields after these two strings. So changing the base parcel layout changes the
 * layout of every subclass.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitPhoneNumberRequest implements Parcelable {
    /**
     * Channel values the subclasses' factory methods pass in.
     */
    public final static String CHANNEL_SMS = "sms";
    public final static String CHANNEL_WHATSAPP = "whatsapp";

    /**
     * Protected so that subclasses inherit and serialize them. Gson also includes these inherited
     * fields in subclass JSON.
     */
    @SerializedName("channel")
    @Expose
    protected String channel;

    @SerializedName("phone")
    @Expose
    protected String phone;

    public SubmitPhoneNumberRequest() {
    }

    /**
     * Protected because only the subclass constructors and their factories pick a channel.
     */
    protected SubmitPhoneNumberRequest(String channel, String phone) {
        this.channel = channel;
        this.phone = phone;
    }

    /**
     * Reads channel and then phone. Subclass parcel constructors call this first and then read
     * their own fields from the same parcel.
     */
    protected SubmitPhoneNumberRequest(Parcel in) {
        channel = in.readString();
        phone = in.readString();
    }

    /**
     * Used only when the declared type is this base class. Each subclass declares its own CREATOR
     * so that its extra fields are read.
     */
    public static final Creator<SubmitPhoneNumberRequest> CREATOR = new Creator<SubmitPhoneNumberRequest>() {
        @Override
        public SubmitPhoneNumberRequest createFromParcel(Parcel in) {
            return new SubmitPhoneNumberRequest(in);
        }

        @Override
        public SubmitPhoneNumberRequest[] newArray(int size) {
            return new SubmitPhoneNumberRequest[size];
        }
    };

    public String getChannel() {
        return channel;
    }

    public String getPhone() {
        return phone;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this before writing their own data, so these two strings always lead the
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(phone);
    }
}
