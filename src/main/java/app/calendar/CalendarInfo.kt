package app.calendar

import android.os.Parcel
import android.os.Parcelable

/** One device calendar: its id, name and the account it belongs to. */
data class CalendarInfo(
    val id: Long,
    val name: String,
    val accountName: String,
) : Parcelable {

    fun getTitle(): String = name

    fun getSubtitle(): String = accountName

    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(accountName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarInfo> {
            override fun createFromParcel(parcel: Parcel) = CalendarInfo(parcel)

            override fun newArray(size: Int): Array<CalendarInfo?> = arrayOfNulls(size)
        }
    }
}
