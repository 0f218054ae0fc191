/*
 * Carries a label's colour type and optional text, named for Gson by the JSON keys type and text,
 * and flattens both into a Parcel as two strings.
 */
package io.zenbedor.app.model.domain

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostLabel(
        @SerializedName("type") val type: PostLabelType,
        @SerializedName("text") val name: String?
) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes: the type's constant name first, then the
     * text, which may be null.
     */
    constructor(parcel: Parcel) : this(
            PostLabelType.valueOf(parcel.readString()!!),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostLabel> {
        override fun createFromParcel(parcel: Parcel): PostLabel {
            return PostLabel(parcel)
        }

        override fun newArray(size: Int): Array<PostLabel?> {
            return arrayOfNulls(size)
        }
    }
}
