package helpers;

import android.content.Context;

import io.zenbedor.app.model.bean.Contact;

import java.util.List;

/**
 * Hands the contacts picked through the messaging app's own screen to the form, one by one.
 */
public abstract class ContactSelectionHandler {

    public abstract boolean onContactPicked(Contact contact);

    public void pickContact(Context context, List contacts) {
        if (contacts == null) {
            return;
        }
        for (Object contact : contacts) {
            onContactPicked((Contact) contact);
        }
    }
}
