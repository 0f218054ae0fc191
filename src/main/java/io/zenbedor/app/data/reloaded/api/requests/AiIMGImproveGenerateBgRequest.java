/*
 * Wraps a single scene description, sent as the JSON key "scene", so it can go to the server or
 * through a Parcel. The parcel constructor and writeToParcel share a one-string layout.
 */
package io.zenbedor.app.data.reloaded.api.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiIMGImproveGenerateBgRequest implements Parcelable {
    @SerializedName("scene")
    @Expose
    private String scene;

    public AiIMGImproveGenerateBgRequest() {
    }

    public AiIMGImproveGenerateBgRequest(String scene) {
        this.scene = scene;
    }

    /**
     * Mirrors writeToParcel. A null scene is written and read back as null, because Parcel's
     * string methods accept null.
     */
    protected AiIMGImproveGenerateBgRequest(Parcel in) {
        scene = in.readString();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, and newArray only allocates a typed array.
     */
    public static final Creator<AiIMGImproveGenerateBgRequest> CREATOR = new Creator<AiIMGImproveGenerateBgRequest>() {
        @Override
        public AiIMGImproveGenerateBgRequest createFromParcel(Parcel in) {
            return new AiIMGImproveGenerateBgRequest(in);
        }

        @Override
        public AiIMGImproveGenerateBgRequest[] newArray(int size) {
            return new AiIMGImproveGenerateBgRequest[size];
        }
    };

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public int describeContents() {
        // Returns 0: nothing in the object needs special parcel handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scene);
    }
}
