/*
 * Carries an installation id and a numeric user id as a request body, with JSON keys set by the
 * Gson annotations, and can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, the string first and then the
 * long.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInstallationIdRequest implements Parcelable {
    @Expose
    @SerializedName("installationId")
    private String installationId;
    /**
     * A primitive, so the no-argument constructor leaves it at 0 rather than null, and 0 is what
     * gets sent or parcelled.
     */
    @Expose
    @SerializedName("userId")
    private long userId;

    public UpdateInstallationIdRequest() {
    }

    public UpdateInstallationIdRequest(String installationId, long userId) {
        this.installationId = installationId;
        this.userId = userId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping the two reads would
     * interpret the parcelled string data as the long and the reverse.
     */
    protected UpdateInstallationIdRequest(Parcel in) {
        installationId = in.readString();
        userId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(installationId);
        dest.writeLong(userId);
    }

    public static final Creator<UpdateInstallationIdRequest> CREATOR = new Creator<UpdateInstallationIdRequest>() {
        @Override
        public UpdateInstallationIdRequest createFromParcel(Parcel in) {
            return new UpdateInstallationIdRequest(in);
        }

        @Override
        public UpdateInstallationIdRequest[] newArray(int size) {
            return new UpdateInstallationIdRequest[size];
        }
    };

    public String getInstallationId() {
        return installationId;
    }

    public long getUserId() {
        return userId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
