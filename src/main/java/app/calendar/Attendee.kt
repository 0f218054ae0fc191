package app.calendar

import android.os.Parcel
import android.os.Parcelable

/** One attendee of a calendar event, with the CalendarContract type and status codes. */
data class Attendee(
    val name: String?,
    val email: String?,
    val type: Int,
    val status: Int,
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeInt(type)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attendee> {
            override fun createFromParcel(parcel: Parcel) = Attendee(parcel)

            override fun newArray(size: Int): Array<Attendee?> = arrayOfNulls(size)
        }
    }
}
