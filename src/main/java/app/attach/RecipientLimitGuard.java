/*
 * Caps how many contacts a message may go to at a flag-configured number, charging "recipient"
 * credits for each contact past it. countExcessRecipients works out how many selected contacts
 * need a credit, given the previous selection and the credits already recorded.
 * enforceRecipientLimit spends that many, and notifyRecipientCount reports them alongside the
 * remaining quota as labels. checkRecipients adds contacts from a new list into the caller's
 * selectedContacts in place, checking either the quota fetched asynchronously or, without credits,
 * the plain cap, and stops at the first contact that cannot fit.
 */
package app.attach;

import app.billing2.FeatureFlags;
import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;
import callbacks.ResultCallback;
import app.misc.CreditsUtil;
import app.misc.PremiumDialogs;
import app.misc.PremiumPromptDialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import io.zenbedor.app.model.bean.Contact;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class RecipientLimitGuard {

    private static RecipientLimitGuard instance;
    private final WeakReference<Activity> activityRef;
    private final InAppManager dataStore;
    private final SubscriptionManager2 appState;
    private final Handler handler = new Handler();

    private RecipientLimitGuard(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.dataStore = InAppManager.ofActivity(activity);
        this.appState = SubscriptionManager2.fromActivity(activity);
    }

    /**
     * acceptContact lets the caller veto each candidate before it is added; onFinished tells
     * whether the whole new list fit.
     */
    public interface ContactFilter {
        boolean acceptContact(Contact contact);
        void onFinished(boolean allAdded);
    }

    public interface RecipientCountCallback {
        /**
         * Receives the capped count, the cap, the credits owed, the quota as fetched and the two
         * labels built in notifyRecipientCount.
         */
        void onCountsChanged(int currentRecipients, int maxRecipients, int credits, int remaining, String formattedRemaining, String formattedRecipients);
    }

    public static void enforceRecipientLimit(
            Activity activity,
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> selectedContacts
            ) {
        RecipientLimitGuard guard = getInstance(activity);

        int credits = countExcessRecipients(prevContacts, existingCredits, selectedContacts);

        if (credits > 0) {
            guard.dataStore.consumeQuota("recipient", credits, null);
        }
    }

    public static int countExcessRecipients(
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> selectedContacts
            ) {
        boolean checkRecipients = FeatureFlags.getInstance().isEnabled("max_number_recipient");
        int contactCount = FeatureFlags.getInstance().getInt("max_number_recipient", 1);

        int excessCount = 0;
        // The flag's default cap is 1. Nothing is owed unless the flag is on and the selection
        // exceeds the cap.
        if (checkRecipients && selectedContacts.size() > contactCount) {
            if (prevContacts == null) {
                // Without a previous selection, every contact past the cap costs a credit; for
                // example, cap 2 with 5 selected gives 3.
                excessCount = selectedContacts.size() - contactCount;
            } else {
                List<Contact> sharedContacts = selectedContacts.stream()
                        .filter(contact -> containsContact(prevContacts, contact))
                        .collect(Collectors.toList());

                int creditValue = CreditsUtil.sumCredits("recipient", existingCredits);
                // These are previous contacts not covered by recorded credits; only the part above
                // the cap is treated as already owed.
                int freeExcess = prevContacts.size() - creditValue;
                if (freeExcess > contactCount) excessCount = freeExcess - contactCount;

                int freeSelected = sharedContacts.size() - excessCount;
                int usedRecipient = Math.max(freeSelected, contactCount);

                // Kept contacts count as paid, but never fewer than the cap. Example: cap 2 and 5
                // previous contacts with credits summing to 3 give 2, which is not above the cap,
                // so 0 is owed. Then 6 selected with 4 kept gives max(4, 2) = 4 and 6 - 4 = 2
                // credits.
                excessCount = selectedContacts.size() - usedRecipient;
            }
        }
        return excessCount;
    }

    private static boolean isSameContact(Contact prevContact, Contact newContact) {
        return newContact.equals(prevContact);
    }

    private static boolean containsContact(List<Contact> contacts, Contact test) {
        // Matches by calling equals on each listed contact, with test as the argument.
        return contacts.stream().anyMatch(c -> isSameContact(test, c));
    }

    public static void checkRecipients(
            Activity activity,
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> newContactList,
            List<Contact> selectedContacts,
            ContactFilter filter
            ) {
        checkRecipientsMode(activity, prevContacts, existingCredits, newContactList, selectedContacts, true, filter);
    }

    public static void checkRecipientsMode(
            Activity activity,
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> newContactList,
            List<Contact> selectedContacts,
            boolean checkCredits,
            ContactFilter filter
            ) {
        if (checkCredits) {
            checkRecipientsAsync(activity, prevContacts, existingCredits, newContactList, selectedContacts, filter);
        } else {
            checkRecipientsSync(activity, prevContacts, existingCredits, newContactList, selectedContacts, filter);
        }
    }

    public static boolean checkRecipientsSync(
            Activity activity,
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> newContactList,
            List<Contact> selectedContacts,
            ContactFilter filter
            ) {
        RecipientLimitGuard guard = getInstance(activity);

        boolean checkRecipients = FeatureFlags.getInstance().isEnabled("max_number_recipient");
        int contactCount = FeatureFlags.getInstance().getInt("max_number_recipient", 1);

        if (prevContacts != null && checkRecipients) {
            selectedContacts.size();
        }

        boolean allAdded = false;
        List<Contact> overflow = null;
        // Null, nameless and already selected candidates are skipped. Any other candidate is added
        // only while the selection is under the cap (or the flag is off) and the filter accepts
        // it. The first candidate that does not fit ends the loop, and the rest of the list
        // becomes overflow.
        for (int i = 0; i < newContactList.size(); i++) {
            Contact contact = newContactList.get(i);
            if (contact == null || TextUtils.isEmpty(contact.getContactName()) || selectedContacts.contains(contact))
                continue;

            boolean canAdd = !checkRecipients || selectedContacts.size() < contactCount;

            if (canAdd) {
                boolean accepted = filter.acceptContact(contact);
                if (accepted) selectedContacts.add(contact);
                // allAdded holds only the filter's answer for the last candidate offered, and
                // stays false if none was offered.
                allAdded = accepted;
            } else {
                // subList is a view of newContactList starting at the contact that did not fit, so
                // it holds at least that contact.
                overflow = newContactList.subList(i, newContactList.size());
                break;
            }
        }

        if (overflow != null && !overflow.isEmpty()) {
            PremiumDialogs.getInstance(guard.getActivity()).showUpgradeDialog();
            filter.onFinished(false);
            return false;
        }

        filter.onFinished(true);

        // A vetoed contact does not count as overflow, so onFinished(true) can be paired with a
        // false return.
        return allAdded;
    }

    public static void checkRecipientsAsync(
            Activity activity,
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> newContactList,
            List<Contact> selectedContacts,
            ContactFilter filter
            ) {
        RecipientLimitGuard guard = getInstance(activity);

        // If the quota lookup fails, nothing is added and onFinished is not called.
        guard.dataStore.getRemainingCount("recipient", new ResultCallback() {
            @Override
            public boolean onError(String message) {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                int remainingQuota = (int) result;

                boolean checkRecipients = FeatureFlags.getInstance().isEnabled("max_number_recipient");
                int contactCount = FeatureFlags.getInstance().getInt("max_number_recipient", 1);

                // Credits this selection already owes are taken off the quota first, never going
                // below 0, and -1 stays unlimited. Free slots under the cap are then added once,
                // based on the size before the loop. Example: quota 5 with 2 owed leaves 3; with
                // cap 3 and 1 selected, 2 free slots give 5.
                int excessCount = countExcessRecipients(prevContacts, existingCredits, selectedContacts);
                // -1 means unlimited
                remainingQuota = remainingQuota == -1 ? -1 : (remainingQuota > excessCount ? remainingQuota - excessCount : 0);

                // Contacts from the previous selection are re-added without spending quota; a null
                // previous list means there are none.
                List<Contact> knownContacts = prevContacts;
                if (knownContacts == null) knownContacts = new ArrayList<>();

                // Free recipient slots are added to the remaining credits
                if (remainingQuota != -1) remainingQuota += selectedContacts.size() >= contactCount ? 0 : contactCount - selectedContacts.size();

                List<Contact> overflow = null;
                for (int i = 0; i < newContactList.size(); i++) {
                    Contact contact = newContactList.get(i);
                    if (contact == null || TextUtils.isEmpty(contact.getContactName()) || selectedContacts.contains(contact))
                        continue;

                    if (knownContacts.contains(contact)) {
                        if (filter.acceptContact(contact)) selectedContacts.add(contact);
                        continue;
                    }

                    // A new contact fits when the flag is off, the quota is unlimited, or some
                    // quota is left. Each accepted contact uses one unit only when the flag is on
                    // and the quota is finite.
                    boolean canAdd = !checkRecipients || remainingQuota == -1 || remainingQuota > 0;
                    if (canAdd) {
                        if (filter.acceptContact(contact)) {
                            selectedContacts.add(contact);
                            if (checkRecipients && remainingQuota != -1) remainingQuota--;
                        }
                        continue;
                    }

                    // The first new contact that cannot fit ends the loop; later contacts, even
                    // previously selected ones, are left out and counted in overflow.
                    overflow = newContactList.subList(i, newContactList.size());
                    break;
                }

                if (overflow != null && !overflow.isEmpty()) {
                    // onFinished(false) runs before the dialog. The dialog choice looks at the
                    // quota as fetched, not the adjusted one: a raw 0 shows the upgrade dialog
                    // even if free slots let some contacts in, and any other value shows the
                    // recipient prompt with the number left out.
                    filter.onFinished(false);
                    if ((int) result == 0) PremiumDialogs.getInstance(guard.getActivity()).showUpgradeDialog();
                    else PremiumPromptDialog.getInstance(guard.getActivity()).showRecipientPrompt(overflow.size());
                } else {
                    filter.onFinished(true);
                }
                return false;
            }
        });
    }

    public static void notifyRecipientCount(
            Activity activity,
            List<Contact> prevContacts,
            List existingCredits,
            List<Contact> selectedContacts,
            RecipientCountCallback callback
            ) {
        RecipientLimitGuard guard = getInstance(activity);

        guard.dataStore.getRemainingCount("recipient", new ResultCallback() {
            @Override
            public boolean onError(String message) {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                int remainingQuota = (int) result;

                boolean checkRecipients = FeatureFlags.getInstance().isEnabled("max_number_recipient");
                int maxRecipients = FeatureFlags.getInstance().getInt("max_number_recipient", 1);

                int excessCount = countExcessRecipients(prevContacts, existingCredits, selectedContacts);

                // The displayed count is capped at the maximum, while excessCount carries the part
                // above it.
                int currentRecipients = Math.min(selectedContacts.size(), maxRecipients);

                // Example with no previous selection: 4 selected, maximum 2, 2 owed and a quota of
                // 5 give "2/5" and "2/2", and a quota of -1 shows "2/∞". The first label is empty
                // when the flag is off or the quota is 0; the second is empty only when the flag
                // is off.
                String formattedRemaining = checkRecipients && remainingQuota != 0 ? String.format(Locale.US, "%d/%s", excessCount,
                        remainingQuota == -1 ? "\u221E" : String.valueOf(remainingQuota)) : "";

                String formattedRecipients = checkRecipients ? String.format(Locale.US, "%d/%d", currentRecipients, maxRecipients) : "";

                // remaining is passed as fetched, without subtracting what is owed.
                callback.onCountsChanged(currentRecipients, maxRecipients, excessCount, remainingQuota,
                        formattedRemaining, formattedRecipients);
                return false;
            }
        });
    }

    public static RecipientLimitGuard getInstance(Activity activity) {
        // A new guard is built whenever the Activity differs from the cached one or has been
        // collected.
        if (instance == null || activity != instance.getActivity()) {
            instance = new RecipientLimitGuard(activity);
        }
        return instance;
    }

    private Activity getActivity() {
        return activityRef.get();
    }
}
