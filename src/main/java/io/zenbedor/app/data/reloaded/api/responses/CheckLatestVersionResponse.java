package io.zenbedor.app.data.reloaded.api.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckLatestVersionResponse implements Parcelable {

    @Expose
    @SerializedName("LATEST")
    private String latestVersion;

    public CheckLatestVersionResponse() {

    }


    protected CheckLatestVersionResponse(Parcel in) {
        latestVersion = in.readString();
    }

    public static final Creator<CheckLatestVersionResponse> CREATOR = new Creator<CheckLatestVersionResponse>() {
        @Override
        public CheckLatestVersionResponse createFromParcel(Parcel in) {
            return new CheckLatestVersionResponse(in);
        }

        @Override
        public CheckLatestVersionResponse[] newArray(int size) {
            return new CheckLatestVersionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean isOnLatestVersion(){
        return "3.2.2.0".equals(getLatestVersion());
    }

    public boolean isOnOlderVersion(){
        // Starts as true once the strings differ. A null latest version throws inside the try and
        // also stays counted as older.
        boolean isOnOlder = false;
        if (!isOnLatestVersion()) {
            isOnOlder = true;
            try {
                int currentVersion = Integer.parseInt("3.2.2.0".replaceAll("[^0-9]", ""));
                int latestVersion = Integer.parseInt(getLatestVersion().replaceAll("[^0-9]", ""));
                if (currentVersion >= latestVersion) {
                    isOnOlder = false;
                }
            }catch (Exception e){
                // an unparsable latest version still counts as older
            }
        }
        return isOnOlder;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latestVersion);
    }
}
