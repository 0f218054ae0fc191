/*
 * Routes a list of contacts to the subclass's handleContact, first asking the user to pick an
 * account when a single contact meets more than one account. pickContact either opens a
 * single-choice dialog, whose OK button resolves a contact for the chosen account, or hands the
 * whole list to handleContacts. The item listener and the OK listener share the selection through
 * a one-element array, so OK reads whichever row was tapped last.
 */
package app.misc;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import messenger.MessengerSender;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class ContactPicker {

    /**
     * Subclass hook for one contact; returning false makes handleContacts skip every later contact
     * in the list.
     */
    public abstract boolean handleContact(Contact c);

    /**
     * Stores the tapped row index in the shared holder; the dialog argument is not used.
     */
    private static void setSelectedIndex(final int[] whichWA, DialogInterface d, int i) {
        whichWA[0] = i;
    }

    /**
     * Uses the stored index to pick an account string and passes the contact that MessengerSender
     * returns for it to handleContact; the contact from the original list is not used on this
     * path.
     */
    private void onContactChosen(String[] waAccounts, final int[] whichWA, DialogInterface d, int m) {
        handleContact(MessengerSender.contactForAccount(waAccounts[whichWA[0]]));
    }

    private static void doNothing(DialogInterface d, int m) {}

    // With a single contact and several accounts, asks which account to use first
    public void pickContact(final Context ctx, final ArrayList data) {
        ArrayList preferredMessengers = MessengerSender.getAccounts();
        if (data.size() == 1 && preferredMessengers.size() > 1) {
            // A one-element array lets the lambdas update the selection, because captured locals
            // must be effectively final. It starts at 0 to match the row that is checked first.
            final int[] whichWA = {0};
            final AlertDialog.Builder builder = Dialogs.newDialogBuilder(ctx);
            builder.setTitle(R.string.choose_whatsapp_number);

            // Drops repeated accounts and keeps first-seen order, e.g. [A, B, A] becomes [A, B],
            // so the stored row index lines up with this array.
            String[] accounts0 = (String[]) ((List)preferredMessengers
                .stream()
                .distinct()
                .collect(Collectors.toList())).toArray(new String[0]);

            builder.setSingleChoiceItems(accounts0, whichWA[0], (d, i) -> setSelectedIndex(whichWA, d, i));
            builder.setPositiveButton(ctx.getString(R.string.ok),
                (d, m) -> onContactChosen(accounts0, whichWA, d, m));
            // Cancel only closes the dialog; handleContact is not called.
            builder.setNegativeButton(ctx.getString(R.string.cancel), (d, m) -> doNothing(d, m));
            final AlertDialog ad = builder.create();
            ad.show();
        } else {
            handleContacts(data);
        }
    }

    public void handleContacts(final ArrayList list) {
        // Each item is cast to Contact, so the raw list must hold only Contact objects. The loop
        // stops at the first false result, e.g. with results true then false, the third item is
        // never handled.
        for (final Object item : list) if (!handleContact((Contact) item)) return;
    }
}
