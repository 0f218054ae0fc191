/*
 * Holds the latest version string from the JSON key LATEST and compares it with the built-in
 * version 3.2.2.0. isOnLatestVersion checks for an exact text match, and isOnOlderVersion compares
 * the two versions numerically, part by part.
 */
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

    /**
     * Exact text match only, so a latest value of 3.2.2 is not equal here, though it compares
     * equal numerically; null also gives false.
     */
    public boolean isOnLatestVersion(){
        return "3.2.2.0".equals(getLatestVersion());
    }

    public boolean isOnOlderVersion(){
        boolean isOnOlder = false;
        if (!isOnLatestVersion()) {
            isOnOlder = true;
            try {
                String[] currentParts = "3.2.2.0".split("\\.");
                String[] latestParts = getLatestVersion().split("\\.");
                int compare = 0;
                // Stops at the first part that differs; missing parts count as 0 and non-digits
                // are stripped, so 2-beta reads as 2. For latest 3.10.0, part 1 compares 2 with 10
                // and the result is older.
                for (int i = 0; compare == 0 && i < Math.max(currentParts.length, latestParts.length); i++) {
                    int currentVersion = i < currentParts.length ? Integer.parseInt(currentParts[i].replaceAll("[^0-9]", "")) : 0;
                    int latestVersion = i < latestParts.length ? Integer.parseInt(latestParts[i].replaceAll("[^0-9]", "")) : 0;
                    compare = Integer.compare(currentVersion, latestVersion);
                }
                // An equal or newer built-in version clears the flag, as with 3.2.2. A null latest
                // value, a part with no digits or one too large for an int throws first and leaves
                // the flag true.
                if (compare >= 0) {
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
