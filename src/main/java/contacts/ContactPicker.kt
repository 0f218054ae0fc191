/*
 * Launches KontactPickerActivity for a result from an activity or fragment after storing the given
 * ContactPickerConfig in PickerSettings. getSelectedContacts then reads the picked ContactRecord
 * list back from the result Intent.
 */
package contacts

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import contacts.picker.ContactPickerConfig
import contacts.picker.ContactRecord
import contacts.settings.PickerSettings
import io.zenbedor.app.libs._bitbucket.kontactpickerlib.KontactPickerActivity

class ContactPicker {
    companion object {
        fun getSelectedContacts(data: Intent?): ArrayList<ContactRecord>?{

            // Null when data is null or holds no list under this key.
            return data?.getParcelableArrayListExtra<ContactRecord>("extra_selected_contacts")
        }
    }

    fun startPicker(activity: Activity?, item: ContactPickerConfig, requestCode: Int) {
        // The launch intent carries no extras; the config reaches the picker only through
        // PickerSettings, set before the start.
        PickerSettings.setConfig(item)
        val intent = Intent(activity, KontactPickerActivity::class.java)
        // With a null activity nothing is started.
        activity?.startActivityForResult(intent, requestCode)
    }

    fun startPickerFromFragment(fragment: Fragment?, item: ContactPickerConfig ,requestCode: Int){
        PickerSettings.setConfig(item)
        val pickerActivity = Intent(fragment?.context ,KontactPickerActivity::class.java)
        fragment?.startActivityForResult(pickerActivity, requestCode)
    }
}
