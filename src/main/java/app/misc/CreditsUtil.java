/*
 * Totals the credits of the UsedCredits entries whose product type equals a given type, and
 * returns 0 for a null list.
 */
package app.misc;

import io.zenbedor.app.model.reloaded.credits.UsedCredits;

import java.util.List;

public abstract class CreditsUtil {

    private static boolean matchesProductType(final String type, final UsedCredits uc) {
        return type.equals(uc.getProductType());
    }
    public static int sumCredits(final String type, List<UsedCredits> credits) {
        if (credits == null) return 0;
        // type must be non-null because equals is called on it. Example: entries (a,3), (b,2),
        // (a,1) summed for "a" give 4.
        return credits.stream().filter(creds -> matchesProductType(type, creds)).mapToInt(UsedCredits::getCredits).sum();
    }
}
