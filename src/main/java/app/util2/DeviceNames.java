package app.util2;

import android.os.Build;
import android.text.TextUtils;

public abstract class DeviceNames {

    private static String titleCase(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        // convert to char array for easy access
        char[] c = s.toCharArray();
        // use StringBuilder for more efficient concatenation
        StringBuilder sb = new StringBuilder();
        // used to decide whether to make capital letter or not
        boolean space = true;
        // Upper-cases the first letter after whitespace or at the start. Non-letters keep the flag
        // set, so "1plus x" becomes "1Plus X". Letters after the first are left as they are.
        for (char ch : c) {
            if (space && Character.isLetter(ch)) {
                // make it capital letter
                sb.append(Character.toUpperCase(ch));
                // no longer empty space
                space = false;
            } else {
                if (Character.isWhitespace(ch)) {
                    // is empty space
                    space = true;
                }
                sb.append(ch);
            }
        }

        return sb.toString();
    }


    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it. The check is
        // case-sensitive. Manufacturer "abc" with model "x1" gives "Abc x1"; the model is not
        // title-cased.
        if (model.startsWith(manufacturer)) {
            return titleCase(model);
        } else {
            return titleCase(manufacturer) + " " + model;
        }
    }
}
