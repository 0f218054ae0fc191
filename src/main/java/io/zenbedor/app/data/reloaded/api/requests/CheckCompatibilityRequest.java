/*
 * Carries two int version or type values and a string version for a compatibility check. Gson
 * sends them under JSON keys that differ from the field names, and Android parcels them as int,
 * int, string.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Java names differ from the JSON keys. appVersion is sent as "zenbedorAppVersion", serviceType as
 * "appType", and serviceAppVersion as "appVersion".
 */
public class CheckCompatibilityRequest implements Parcelable {
    @SerializedName("zenbedorAppVersion")
    @Expose
    private int appVersion;

    @SerializedName("appType")
    @Expose
    private int serviceType;

    @SerializedName("appVersion")
    @Expose
    private String serviceAppVersion;

    public CheckCompatibilityRequest() {
    }

    /**
     * The second argument is stored in serviceType. For example, (12, 3, "2.1") produces JSON with
     * zenbedorAppVersion 12, appType 3 and appVersion "2.1".
     */
    public CheckCompatibilityRequest(int appVersion, int serviceId, String serviceAppVersion) {
        this.appVersion = appVersion;
        this.serviceType = serviceId;
        this.serviceAppVersion = serviceAppVersion;
    }

    /**
     * Reads int, int, string in the order writeToParcel writes them. Reading the string before the
     * ints would misinterpret the parcel bytes.
     */
    protected CheckCompatibilityRequest(Parcel in) {
        appVersion = in.readInt();
        serviceType = in.readInt();
        serviceAppVersion = in.readString();
    }

    /**
     * Android locates this static creator by name when unparcelling.
     */
    public static final Creator<CheckCompatibilityRequest> CREATOR = new Creator<CheckCompatibilityRequest>() {
        @Override
        public CheckCompatibilityRequest createFromParcel(Parcel in) {
            return new CheckCompatibilityRequest(in);
        }

        @Override
        public CheckCompatibilityRequest[] newArray(int size) {
            return new CheckCompatibilityRequest[size];
        }
    };

    /**
     * The two int fields are primitives, so an object made with the no-argument constructor holds
     * 0 in each. Gson writes those zeros rather than omitting the keys.
     */
    public int getAppVersion() {
        return appVersion;
    }

    public String getServiceAppVersion() {
        return serviceAppVersion;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setServiceAppVersion(String serviceAppVersion) {
        this.serviceAppVersion = serviceAppVersion;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Returns 0; nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout the protected constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appVersion);
        dest.writeInt(serviceType);
        dest.writeString(serviceAppVersion);
    }
}
