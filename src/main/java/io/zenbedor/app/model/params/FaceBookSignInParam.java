package io.zenbedor.app.model.params;

import java.util.Locale;

/**
 * Param for sign in with Facebook
 */
public class FaceBookSignInParam extends UserParam
{

    /**
     * Facebook access token
     */
    private String fbAccessToken;

    /**
     * User id
     */
    private String userId;

    public FaceBookSignInParam()
    {
        super();
    }

    /**
     * Predefined constructor
     * @param userId User id
     * @param fbAccessToken Facebook access token
     * @param pushToken Push token
     */
    public FaceBookSignInParam(String userId, String fbAccessToken, String pushToken)
    {
        // The push token goes to UserParam, which Gson maps to the JSON key "token".
        super(pushToken);
        this.userId = userId;
        this.fbAccessToken = fbAccessToken;
    }

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setFbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString()
    {
        // Locale.US keeps this format the same whatever the device locale is.
        return String.format(Locale.US, "userId=%s, fb-token=%s, pushToken=%s", getUserId(), getFbAccessToken(), getPushToken());
    }
}
