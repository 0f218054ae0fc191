package listeners

import android.view.View
import contacts.picker.ContactRecord

fun interface ContactSelectionListener {
    fun onContactClick(contact: ContactRecord, position: Int, view: View)
}
