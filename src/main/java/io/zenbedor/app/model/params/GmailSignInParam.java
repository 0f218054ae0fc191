package io.zenbedor.app.model.params;

/**
 * Param to sign in with Gmail
 */
public class GmailSignInParam extends UserParam
{

    /**
     * The username
     */
    private String username;

    /**
     * Google ID token
     */
    private String idToken;

    public GmailSignInParam()
    {
        super();
    }

    /**
     * Predefined constructor
     * @param username Gmail username
     * @param idToken Gmail IDToken
     * @param pushToken Push token
     */
    public GmailSignInParam(String username, String idToken, String pushToken)
    {
        // The push token goes to UserParam, where Gson maps it to the key "token".
        super(pushToken);
        this.username =username;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getUsername() {
        return username;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // The push token held by UserParam is not part of this text.
        return "GmailSignInParam{" +
                "username='" + username + '\'' +
                ", idToken='" + idToken + '\'' +
                '}';
    }
}
