package util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import contacts.picker.ContactRecord
import java.util.concurrent.Executors

/**
 * Reads the device's phone numbers off the main thread and hands them, one record per distinct
 * name and number, sorted by name, to the callback on the main thread.
 */
class BillingManager {
    fun fetchContacts(context: Context, callback: (List<ContactRecord>) -> Unit) {
        val appContext = context.applicationContext
        executor.execute {
            val records = ArrayList<ContactRecord>()
            val seen = HashSet<String>()
            appContext.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER),
                    null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    val number = cursor.getString(2)?.replace(" ", "") ?: continue
                    val name = cursor.getString(1) ?: number
                    if (seen.add("$name|$number")) {
                        records.add(ContactRecord(cursor.getString(0), name, number))
                    }
                }
            }
            Handler(Looper.getMainLooper()).post { callback(records) }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
