/*
 * Hosts the responder settings screen. The activity inflates its layout and, on first creation
 * only, puts a ResponderConfigFragment into the container. The fragment loads a preference XML,
 * finds three preferences by key and makes itself their change listener. When one of these
 * preferences opens a dialog, a NumberPickerPreference gets a NumberPickerDialogFragment and every
 * other preference type gets the default dialog.
 */
package io.zenbedor.app.ui.responder;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.base.BaseActivity;
import io.zenbedor.app.customclasses.NumberPickerDialogFragment;
import io.zenbedor.app.customclasses.NumberPickerPreference;

public class ResponderConfigActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558468);
        // On re-creation the fragment manager restores the earlier fragment itself. Replacing it
        // again would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(2131363297, new ResponderConfigFragment())
                    .commit();
        }
    }

    public static class ResponderConfigFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener {
        Preference consecutiveCountPreference;
        Preference consecutiveDelayPreference;
        Preference autoReplyDelayPreference;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(2132148227, rootKey);

            // findPreference returns null when a key is missing from the XML, and the
            // setOnPreferenceChangeListener calls below would then throw NullPointerException.
            consecutiveCountPreference = findPreference("responder_consecutive_messages_count");
            consecutiveDelayPreference = findPreference("responder_consecutive_messages_delay");
            autoReplyDelayPreference = findPreference("responder_auto_reply_messages_delay");

            consecutiveCountPreference.setOnPreferenceChangeListener(this);
            consecutiveDelayPreference.setOnPreferenceChangeListener(this);
            autoReplyDelayPreference.setOnPreferenceChangeListener(this);
        }


        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning true lets the preference store the new value. The listener is registered
            // only on these three preferences, and each of them returns true, so the false branch
            // is reached only if the listener is attached elsewhere.
            if (preference.equals(consecutiveCountPreference)) {
                return true;
            } else if (preference.equals(consecutiveDelayPreference)) {
                return true;
            } else if (preference.equals(autoReplyDelayPreference)) {
                return true;
            }

            return false;
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            if (preference instanceof NumberPickerPreference) {

                // Create the instance of the dialog fragment and show it.
                final NumberPickerDialogFragment dialogFragment =
                        NumberPickerDialogFragment.newInstance(preference.getKey());

                // The dialog was created, so we want to set the target fragment and request code
                dialogFragment.setTargetFragment(this, 0);
                // The dialog is shown on the parent fragment manager under a fixed tag, so every
                // number-picker dialog from this screen shares that tag.
                dialogFragment.show(this.getParentFragmentManager(),
                        "android.support.v7.preference.PreferenceFragment.NUMBERPICKER");
            } else {
                // Preference types other than NumberPickerPreference keep the framework's standard
                // dialog handling.
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }
}
