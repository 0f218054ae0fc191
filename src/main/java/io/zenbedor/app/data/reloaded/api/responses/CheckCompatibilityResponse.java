/*
 * Holds a compatibility flag and an integer type read from the JSON key appType, and carries both
 * across Android components as a Parcel.
 */
package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckCompatibilityResponse implements Parcelable {

    /**
     * Named serviceType in code but filled from the JSON key appType; changing the annotation
     * value breaks the mapping from JSON.
     */
    @Expose
    @SerializedName("appType")
    private int serviceType;

    @Expose
    @SerializedName("compatible")
    private boolean compatible;

    public CheckCompatibilityResponse() {

    }

    /**
     * Reads the int first, then one byte; any non-zero byte means compatible.
     */
    protected CheckCompatibilityResponse(Parcel in) {
        serviceType = in.readInt();
        compatible = in.readByte() != 0;
    }

    public static final Creator<CheckCompatibilityResponse> CREATOR = new Creator<CheckCompatibilityResponse>() {
        @Override
        public CheckCompatibilityResponse createFromParcel(Parcel in) {
            return new CheckCompatibilityResponse(in);
        }

        @Override
        public CheckCompatibilityResponse[] newArray(int size) {
            return new CheckCompatibilityResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getServiceType() {
        return serviceType;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * The flag is written as byte 1 or 0, after the int, mirroring the order in which the
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceType);
        dest.writeByte((byte) (compatible ? 1 : 0));
    }
}
