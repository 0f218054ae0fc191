/*
 * Stand-in for Firebase Dynamic Links (not the real SDK; see FirebaseDynamicLinks): the deep link
 * a dynamic link resolved to.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
