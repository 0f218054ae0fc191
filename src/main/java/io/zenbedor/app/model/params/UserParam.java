/*
 * Holds the push token that the sign-in params extending it share, and parcels it as one string.
 * Subclasses set the token by calling super(pushToken).
 */
package io.zenbedor.app.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parent class for sign in parameters
 */
public class UserParam implements Parcelable
{
    /**
     * Push token, serialized as "token"
     */
    @SerializedName("token")
    @Expose
    private String pushToken;

    public UserParam()
    {

    }

    public UserParam(String pushToken)
    {
        this.pushToken = pushToken;
    }


    public String getPushToken()
    {
        return pushToken;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

    /**
     * Reads the one string that writeToParcel writes; subclass fields are neither written nor read
     * here.
     */
    protected UserParam(Parcel in) {
        pushToken = in.readString();
    }

    /**
     * Framework hook that rebuilds a UserParam from a Parcel, always as a plain UserParam.
     */
    public static final Creator<UserParam> CREATOR = new Creator<UserParam>() {
        @Override
        public UserParam createFromParcel(Parcel in) {
            return new UserParam(in);
        }

        @Override
        public UserParam[] newArray(int size) {
            return new UserParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pushToken);
    }
}
