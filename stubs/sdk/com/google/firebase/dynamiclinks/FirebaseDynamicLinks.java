/*
 * Stand-in for Firebase Dynamic Links (not the real SDK): the served SDK asks Google Play services,
 * which this host lacks. Short links it builds live in memory for the process; getDynamicLink
 * resolves the link an intent was opened with: one of those short links, or a long dynamic link
 * ("...?link=<deep link>&..."), to its deep link, and anything else to no dynamic link (null).
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private final Map<String, Uri> shortLinks = new ConcurrentHashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri deepLink = shortLinks.get(data.toString());
        if (deepLink == null && data.isHierarchical() && data.getQueryParameter("link") != null) {
            deepLink = Uri.parse(data.getQueryParameter("link"));
        }
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(deepLink));
    }

    Uri register(Uri shortLink, Uri deepLink) {
        shortLinks.put(shortLink.toString(), deepLink);
        return shortLink;
    }
}
