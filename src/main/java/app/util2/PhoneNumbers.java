/*
 * Normalizes phone numbers that users enter, and looks up country data. Both normalizers strip
 * separators and turn a leading "00" into "+". If libphonenumber cannot parse the result as an
 * international number, they drop leading zeros and prefix the country code stored in
 * SettingStore. The dialing variant then removes every "+". Country lookups parse a bundled JSON
 * list and match it against the ISO code that TelephonyManager reports for the current network.
 */
package app.util2;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.entities.Country;

import app.util.ResourceText;

import java.util.ArrayList;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.NumberParseException;

import app.prefs.SettingStore;

public abstract class PhoneNumbers {

    public static String normalizePhoneNumber(Context context, String phoneNumber) {

        String sanitized = PhoneNumberUtils.stripSeparators(phoneNumber);

        // Example: "0049 151 1234" loses its separators to become "00491511234", then
        // "+491511234".
        if (sanitized.startsWith("00")) {
            sanitized = sanitized.replaceFirst("00", "+");
        }

        // Passing true lets isValidPhoneNumber also try the number with "+" added, so "491511234"
        // counts as valid and gets no country prefix.
        if (! isValidPhoneNumber(MyApplication.getInstance().getServiceLocator(), sanitized, true)) {
            sanitized = prependCountryCode(sanitized);
        }

        return sanitized;
    }

    public static String prependCountryCode(String phoneNumber) {
        // Each pass removes one leading zero, so "0151" becomes "151". A string of only zeros ends
        // up empty and returns the bare stored code.
        while (phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.replaceFirst("0", "");
        }
        return SettingStore.getUserCountryCode() + phoneNumber;
    }

    public static String normalizeForDialing(Context context, String rawPhoneNumber) {

        String sanitized = PhoneNumberUtils.stripSeparators(rawPhoneNumber);

        if (sanitized.startsWith("00")) {
            sanitized = sanitized.replaceFirst("00", "+");
        }
        // With false, a number without "+" is never retried, so "491511234" gets the stored
        // country code prefixed here.
        if (! isValidPhoneNumber(MyApplication.getInstance().getServiceLocator(), sanitized, false)) {
            sanitized = prependCountryCode(sanitized);
        }
        // Removes every "+", not only a leading one.
        sanitized = removePlusSign(sanitized);
        return sanitized;
    }

    public static String removePlusSign(String phoneNumber) {
        return phoneNumber.replace("+", "");
    }

    // COUNTRY MANAGEMENT

    public static ArrayList<Country> loadCountries() {
        Gson gson = new Gson();
        // Reads and parses the countries_json raw resource again on each call. The anonymous
        // TypeToken carries the generic list type to Gson.
        return gson.fromJson(ResourceText.readRawResource(MyApplication.getInstance().getResources(), R.raw.countries_json), new TypeToken<ArrayList<Country>>(){}.getType());
    }

    public static Country findCountryByCode(String countryCode) {
        ArrayList<Country> countries = loadCountries();
        for (Country country : countries) {
            // Both codes are uppercased with Locale.ROOT, so "de" matches "DE" on any device
            // locale. The first match wins, and null means no entry matched.
            if (countryCode.toUpperCase(Locale.ROOT).equals(country.getShortname().toUpperCase(Locale.ROOT)))
                return country;
        }
        return null;
    }

    public static Country getCurrentCountry() {
        String networkCountryCode = getNetworkCountryCode();
        if (! TextUtils.isEmpty(networkCountryCode)) {
            return findCountryByCode(networkCountryCode);
        }
        return null;
    }

    public static String getNetworkCountryCode() {
        TelephonyManager tm = (TelephonyManager)
                MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkCountryIso();
    }

    public static boolean isValidPhoneNumber(PhoneNumberUtil service, String rawNumber, boolean tryPlusLater) {
        try {
            // The retry with "+" runs only after a NumberParseException. A null result from the first
            // parse returns false with no retry.
            if (service.parse(rawNumber, null) != null) {
                return true;
            }
        } catch (NumberParseException e) {
            try {
                if (tryPlusLater && ! rawNumber.startsWith("+")) {
                    // Example: "491511234" is retried as "+491511234". A number that already
                    // starts with "+" gets no retry and falls through to false.
                    rawNumber = String.format("%s%s", "+", rawNumber);
                    return service.parse(rawNumber, null) != null;
                }
            } catch (NumberParseException le) {
            }
        }
        return false;
    }

    public static boolean matchesPhonePattern(String subject) {
        // matches() requires the whole string to fit the platform PHONE pattern, not just a part
        // of it.
        return android.util.Patterns.PHONE.matcher(subject).matches();
    }
}
