/*
 * Holds one cancellation reason whose fields may all be null, named for Gson with sort_key as the
 * JSON name of the sort key, and copies them through a Parcel in a fixed order.
 */
package io.zenbedor.app.model.reloaded.cancellation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Reason(@Expose var id:String? = null,
                  @Expose var text:String? = null,
                  @Expose @SerializedName("sort_key") var sortKey:Int? = null):Parcelable {
    /**
     * sortKey goes through writeValue and readValue so a null key comes back as null instead of 0;
     * the as? cast gives null for a value that is not an Int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeValue(sortKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reason> {
        override fun createFromParcel(parcel: Parcel): Reason {
            return Reason(parcel)
        }

        override fun newArray(size: Int): Array<Reason?> {
            return arrayOfNulls(size)
        }
    }
}
