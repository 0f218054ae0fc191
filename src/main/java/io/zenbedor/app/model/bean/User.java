/*
 * Account data: an id, a session token, a name, social login ids and tokens, a phone and a
 * recovery phone, referral and referrer codes, and a push token. Everything except the guest flag
 * is a plain getter/setter pair with no validation. isGuest interprets a three-way int and derives
 * guest status from the name and phone when asked to.
 */
package io.zenbedor.app.model.bean;

import android.text.TextUtils;

public class User {

    private Integer id;
    /**
     * 1 means guest, and -1 means decide from the name and phone. Any other value means not a
     * guest, including the default 0 on a new User.
     */
    private int isGuest;
    private String token;
    private String name;
    private String facebookToken;
    private String googleToken;
    private String facebookId;
    private String googleId;
    private String phone;
    private String recoveryPhone;
    private String referralCode;
    private String referrerCode;
    private String pushToken;

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getRecoveryPhone() {
        return recoveryPhone;
    }

    public boolean isGuest() {
        if (isGuest == -1) {
            // TextUtils.isEmpty treats null and "" alike. A user with a null name and an empty
            // phone is a guest, but setting either one makes them not a guest.
            return TextUtils.isEmpty(getName()) && TextUtils.isEmpty(getPhone());
        }
        return isGuest == 1;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferrerCode() {
        return referrerCode;
    }

    public String getToken() {
        return token;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public void setGuest(int guest) {
        isGuest = guest;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRecoveryPhone(String recoveryPhone) {
        this.recoveryPhone = recoveryPhone;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
