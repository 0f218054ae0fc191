package app.util2;

import java.util.Arrays;
import java.util.List;

import s2.S_2;
import s2.a_2;

public abstract class FacebookUtils {
    public static final List permissions = Arrays.asList("public_profile", "email");

    public static String getAccessToken() {
        return a_2.d() != null
                ? a_2.d().m()
                : null;
    }

    public static String getProfilePictureUrl() {
        String id = getFacebookUserId();
        // Null when no user id is available; otherwise the URL asks for the large picture size.
        if (id != null) {
            return "https://graph.facebook.com/" + id + "/picture?type=large";
        }

        return null;
    }

    private static String getFacebookUserId() {
        return S_2.b() != null ? S_2.b().c() : null;
    }
}
