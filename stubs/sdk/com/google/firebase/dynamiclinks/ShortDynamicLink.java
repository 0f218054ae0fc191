/*
 * Stand-in for Firebase Dynamic Links (not the real SDK; see FirebaseDynamicLinks): a built short
 * link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    /** Path lengths of a short link: 17 random characters, or 4 when SHORT. */
    @interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }
}
