/*
 * Contract for reading and writing the app's persisted settings, implemented by
 * AppPreferencesHelper over SharedPreferences. Each getter returns a default when nothing was
 * stored, and each setter persists one value that the matching getter reads back.
 */
package io.zenbedor.app.data.preferences;

import android.content.SharedPreferences;

public interface PreferencesHelper {

    String getCurrentLang();

    void setCurrentLang(String lang);

    /**
     * In AppPreferencesHelper this returns true until setFirstUse(false) is stored.
     */
    boolean getFirstUse();

    void setFirstUse(boolean b);

    boolean isLoggedInWithFacebook();

    boolean isReferrerFirstCall();

    void setReferrerFirstCall(boolean b);

    void setLoggedInWithFacebook(boolean b);

    boolean isLoggedInWithGmail();

    void setLoggedInWithGmail(boolean b);

    boolean isLoggedInWithPhone();

    void setLoggedInWithPhone(boolean b);

    String geProfilePicLink();

    void setProfilePicLink(String s);

    String getFbEmail();

    void setFbEmail(String s);

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    String getName();

    void setName(String name);

    String getContactEmail();

    void setContactEmail(String email);

    /**
     * Clears every stored entry, after which each getter returns its default.
     */
    void clearPreferences();

    String getLastEmails();

    void setLastEmails(String email);

    String getLastPhoneNumbers();

    void setLastPhoneNumbers(String phone);

    boolean isUserConsentTaken();

    void setUserConsentTaken(boolean isUserConsentTaken);
    /**
     * In AppPreferencesHelper this returns true when nothing was stored.
     */
    boolean isVerified();

    void setVerified(boolean val);

    String getLoggedEmail();

    void setLoggedEmail(String s);

    boolean getSetUp();

    void setSetUp(boolean b);

    /**
     * The matching getter returns -1 when no id was ever saved.
     */
    void setDefaultEmailId(int id);

    int getDefaultEmailId();

    /**
     * May return null when never set. The applied code, push token, offer code and offer sku
     * getters behave the same way.
     */
    String getReferralCode();

    void setReferralCode(String code);

    String getAppliedCode();

    void setAppliedCode(String code);

    String getDevicePushToken();

    void setDevicePushToken(String token);

    int getNextPage();

    void setNextPage(int page);

    String getOfferCode();

    void setOfferCode(String code);

    String getOfferSku();

    void setOfferSku(String sku);

    /**
     * In AppPreferencesHelper the String-backed service setters store String.valueOf(on), so null
     * reads back as false. setIsDualSim instead stores a primitive boolean and needs a non-null
     * value.
     */
    void setPhoneService(Boolean on);

    void setMailService(Boolean on);

    Boolean getMailService();

    Boolean getSmsService();

    void setSmsService(Boolean on);

    Boolean getFbService();

    void setFbService(Boolean on);

    Boolean getIsDualSim();

    void setIsDualSim(Boolean on);

    boolean isDualWhatsAppWarningShown();

    void setDualWhatsAppWarningShown(boolean on);

    Boolean getPhoneService();

    Boolean getWhatsappService();

    void setWhatsappService(Boolean on);

    Boolean getTelegramService();

    void setTelegramService(Boolean on);

    Boolean getMessengerService();

    void setMessengerService(Boolean on);

    boolean getInitWhatsapp();

    void setInitWhatsapp(boolean on);

    boolean isNotShowWhatsappNote();

    void setIsNotShowWhatsappNote(boolean notShow);

    boolean showFbPostSupportEndingDialog();

    void setShowFbPostSupportEndingDialog(boolean discard);

    /**
     * The listener is notified of changes to any key in the shared store. Unregister it with the
     * same instance.
     */
    void registerPreferencesChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterPreferencesChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);
}
