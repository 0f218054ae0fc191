/*
 * Hosts a preference screen with a ringtone picker and three numeric settings. The activity only
 * attaches ProfileSettingsFragment, which does all the work. Clicking the ringtone preference
 * opens the system picker, preselected from the stored value. The picked URI and title are saved
 * through RingtoneSettings, and the notification channels are rebuilt. The three numeric
 * preferences use a custom number-picker dialog, and every value they report is accepted.
 */
package io.zenbedor.app.ui.profile;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.base.BaseActivity;
import app.prefs.RingtoneSettings;
import app.util2.NotificationUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.NumberPickerDialogFragment;
import io.zenbedor.app.customclasses.NumberPickerPreference;

import java.util.UUID;

public class ProfileSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appsettings);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so replacing again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new ProfileSettingsFragment())
                    .commit();
        }
    }


    public static class ProfileSettingsFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {


        private Preference maxWaitSearchButtonPreference;
        private Preference maxWaitSearchViewPreference;
        private Preference maxContactsPerBatchPreference;
        private Preference ringtonePreference;

        /**
         * Matches the ringtone picker's result in onActivityResult; any other request code is
         * ignored there.
         */
        int ringtoneRequestCode = 1;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.r_profile_settings, rootKey);

            // The ringtone preference is null-checked below, but the three numeric preferences are
            // dereferenced without a check, so the XML must define all three keys or
            // onCreatePreferences throws.
            ringtonePreference = findPreference(RingtoneSettings.ringtoneKey);
            maxWaitSearchButtonPreference = findPreference("KEY_SCHEDULER_MAX_WAIT_TIME_FOR_FIND_SEARCH_BUTTON_IN_WA");
            maxWaitSearchViewPreference = findPreference("KEY_SCHEDULER_MAX_WAIT_TIME_FOR_FIND_SEARCH_VIEW_IN_WA");
            maxContactsPerBatchPreference = findPreference("KEY_SCHEDULER_MAX_CONTACT_PER_BATCH_IN_WA");

            if (ringtonePreference != null) {
                ringtonePreference.setOnPreferenceClickListener(this);
                String title = RingtoneSettings.getRingtoneTitle(getContext());
                // A null stored title is shown as the silent label.
                if (title == null) title = getString(R.string.pref_ringtone_silent);
                ringtonePreference.setSummary(title);
            }

            maxWaitSearchButtonPreference.setOnPreferenceChangeListener(this);
            maxWaitSearchViewPreference.setOnPreferenceChangeListener(this);
            maxContactsPerBatchPreference.setOnPreferenceChangeListener(this);
        }

        /**
         * Returning true lets the new value be stored. The three numeric preferences always
         * accept, and any other preference would be rejected.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if( preference.equals(maxWaitSearchButtonPreference) )  {
                return true;
            }
            if( preference.equals(maxWaitSearchViewPreference) )  {
                return true;
            }
            if( preference.equals(maxContactsPerBatchPreference) )  {
                return true;
            }
            return false;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the ringtone preference registers this click listener, so this key test is what
            // routes its clicks into the picker.
            if( preference.getKey()
                    .equals(RingtoneSettings.ringtoneKey)) {

                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                Uri defaultValue = Settings.System.DEFAULT_NOTIFICATION_URI;
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultValue);

                // The stored string has three states. Null means nothing has been chosen yet, so
                // the system default is preselected. An empty string is what onActivityResult
                // saves for silent, so a null existing URI preselects "Silent". Anything else is
                // parsed as the chosen URI.
                String existing = RingtoneSettings.getRingtone(getContext());
                if( existing == null ) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultValue);
                } else if( existing.length() == 0) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null );
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existing));
                }
                startActivityForResult(intent, ringtoneRequestCode);
                return true;
            }
            return false;
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // Number-picker preferences get the custom dialog. Setting this fragment as its target
            // lets the dialog reach back to it. Every other preference falls back to the library's
            // default dialog.
            if (preference instanceof NumberPickerPreference) {
                NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(preference.getKey());
                fragment.setTargetFragment(this, 0);
                fragment.show(getParentFragmentManager(), "android.support.v7.preference.PreferenceFragment.NUMBERPICKER");
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);

            // The result code is not checked. Any result carrying our request code and a non-null
            // intent is processed.
            if (requestCode == ringtoneRequestCode && intent != null) {
                Uri ringtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (ringtone != null) {
                    // The title comes from the URI's "title" query parameter when present,
                    // otherwise from the ringtone itself.
                    String title = null;
                    if( ringtone.getQueryParameterNames().contains("title")) {
                        title = ringtone.getQueryParameter("title");
                    }
                    if (title == null) {
                        Ringtone picked = RingtoneManager.getRingtone(getContext(), ringtone);
                        // If the URI cannot be resolved to a ringtone, the raw URI string becomes
                        // the title shown as the summary.
                        title = picked != null ? picked.getTitle(getContext()) : ringtone.toString();
                    }

                    RingtoneSettings.setRingtone(getContext(), ringtone.toString(),title);
                    ringtonePreference.setSummary(title);
                } else {
                    // A null picked URI means silent was chosen. It is stored as empty strings,
                    // which onPreferenceClick later maps back to a null existing URI.
                    RingtoneSettings.setRingtone(getContext(), "","");
                    ringtonePreference.setSummary("");
                }

                // Android fixes a channel's sound once the channel exists, so the channels are
                // deleted and recreated for the new ringtone to take effect. Each rebuild passes a
                // new random UUID string to createAllChannels.
                NotificationUtils.deleteAllChannels(requireContext());
                NotificationUtils.createAllChannels(requireContext(), UUID.randomUUID().toString());
            }
        }
    }
}
