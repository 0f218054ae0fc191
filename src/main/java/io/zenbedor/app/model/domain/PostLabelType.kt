/*
 * Lists the label colours and lets a single colour pass through a Parcel as its constant name.
 */
package io.zenbedor.app.model.domain

import android.os.Parcel
import android.os.Parcelable

enum class PostLabelType : Parcelable {
    BLACK,
    BLUE,
    YELLOW,
    RED,
    GREY,
    PURPLE,
    ORANGE,
    PURPLE_STRIPE,
    PINK_STRIPE,
    ORANGE_STRIPE;

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostLabelType> {
        override fun createFromParcel(parcel: Parcel): PostLabelType {
            // valueOf throws IllegalArgumentException for any string that is not a constant name
            // here, and the !! throws on a null string.
            return PostLabelType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PostLabelType?> {
            return arrayOfNulls(size)
        }
    }
}
