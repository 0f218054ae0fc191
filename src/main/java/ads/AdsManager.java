/*
 * Stand-in for the ads service, which is not rebuilt here (not the real one): it shows no ads and
 * reaches no network. MainActivity gives it the consent and starts or stops it; it does nothing.
 */
package ads;

import android.content.Context;

public final class AdsManager {
    private AdsManager() {
    }

    public static void setConsent(boolean consent) {
    }

    public static void initialize(Context context) {
    }

    public static void shutdown(Context context) {
    }
}
