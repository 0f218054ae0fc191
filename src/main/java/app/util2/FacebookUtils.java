/*
 * Reads the current Facebook SDK access token and profile, returning null when either is absent,
 * and builds a large profile picture URL from the profile id.
 */
package app.util2;

import java.util.Arrays;
import java.util.List;

import com.facebook.AccessToken;
import com.facebook.Profile;

public abstract class FacebookUtils {
    /**
     * Read permissions to request at login; Arrays.asList gives a fixed-size list, so adding or
     * removing entries throws.
     */
    public static final List permissions = Arrays.asList("public_profile", "email");

    public static String getAccessToken() {
        return AccessToken.getCurrentAccessToken() != null
                ? AccessToken.getCurrentAccessToken().getToken()
                : null;
    }

    public static String getProfilePictureUrl() {
        String id = getFacebookUserId();
        if (id != null) {
            return "https://graph.facebook.com/" + id + "/picture?type=large";
        }

        return null;
    }

    private static String getFacebookUserId() {
        return Profile.getCurrentProfile() != null ? Profile.getCurrentProfile().getId() : null;
    }
}
