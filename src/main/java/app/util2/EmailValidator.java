/*
 * Checks an email string against a loose pattern plus a rule on its last segment; null or blank
 * input gives false.
 */
package app.util2;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmailValidator {

    public static Boolean isValidEmail(String email) {

        if (email != null && !email.trim().equals("")) {

            final Pattern EMAIL_ADDRESS
                    = Pattern.compile(
                    ".+@.+\\.[a-z]+");

            final Matcher matcher = EMAIL_ADDRESS.matcher(email);

            final StringTokenizer st = new StringTokenizer(email, ".");

            String lastToken = null;

            while (st.hasMoreTokens())
                lastToken = st.nextToken();

            return (matcher.matches() && lastToken != null
                    && lastToken.length() >= 2
                    && email.length() - 1 != lastToken.length());

        } else {
            return false;
        }
    }
}
