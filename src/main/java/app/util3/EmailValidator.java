/*
 * Accepts an email only if it is non-null, non-empty and matches Android's Patterns.EMAIL_ADDRESS.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Patterns;

public abstract class EmailValidator {
  public static boolean isValidEmail(CharSequence email) {
    return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }
}
