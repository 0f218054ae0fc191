/*
 * Keeps app settings and account state in an injected SharedPreferences, one key per getter and
 * setter pair. Each key has a fixed storage form. Many flags are written as the strings true or
 * false through String.valueOf and read back with Boolean.parseBoolean or Boolean.valueOf; others
 * use native boolean and int entries. Every write goes through edit().apply(), so the in-memory
 * value changes at once and the disk write happens in the background. The Context is used only to
 * look up the resource-defined key and default for the Facebook post dialog flag.
 */
package io.zenbedor.app.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.R;

public class AppPreferencesHelper implements PreferencesHelper {

    /**
     * Listeners registered below observe this store. clearPreferences wipes every key in it, not
     * only the keys this class names.
     */
    private SharedPreferences prefs;
    private Context mAppContext;

    private static final String PREF_IS_USER_CONSENT_TAKEN = "isUserConsentTaken";


    public AppPreferencesHelper(Context context, SharedPreferences sharedPreferences) {
        this.mAppContext = context;
        this.prefs = sharedPreferences;
    }

    @Override
    public String getCurrentLang() {

        return prefs.getString("current_lang", "");
    }

    @Override
    public void setCurrentLang(String lang) {
        prefs.edit().putString("current_lang", lang).apply();

    }

    public boolean getFirstUse() {
        // The default is the string true, so the first call returns true. Any stored text other
        // than true, ignoring case, reads as false.
        return Boolean.parseBoolean(prefs.getString("FirstUse", "true"));
    }

    @Override
    public void setFirstUse(boolean b) {
        // Writes the text true or false. This key must stay a string entry, because reading a
        // string entry with getBoolean throws ClassCastException.
        prefs.edit().putString("FirstUse", String.valueOf(b)).apply();

    }

    @Override
    public boolean isLoggedInWithFacebook() {
        return Boolean.parseBoolean(prefs.getString("LogedInWithFacebook", "false"));
    }

    @Override
    public boolean isReferrerFirstCall() {
        // Defaults to true like FirstUse, so it reads true until setReferrerFirstCall(false) is
        // stored.
        return Boolean.parseBoolean(prefs.getString("ReferrerFirstCall", "true"));
    }

    @Override
    public void setReferrerFirstCall(boolean b) {
        prefs.edit().putString("ReferrerFirstCall", String.valueOf(b)).apply();
    }

    @Override
    public void setLoggedInWithFacebook(boolean b) {
        prefs.edit().putString("LogedInWithFacebook", String.valueOf(b)).apply();
    }

    @Override
    public boolean isLoggedInWithGmail() {
        return Boolean.parseBoolean(prefs.getString("LogedInWithGmail", "false"));
    }

    @Override
    public void setLoggedInWithGmail(boolean b) {
        prefs.edit().putString("LogedInWithGmail", String.valueOf(b)).apply();
    }

    @Override
    public boolean isLoggedInWithPhone() {
        return Boolean.parseBoolean(prefs.getString("LoggedInWithPhone", "false"));
    }

    @Override
    public void setLoggedInWithPhone(boolean b) {
        prefs.edit().putString("LoggedInWithPhone", String.valueOf(b)).apply();
    }

    @Override
    public String geProfilePicLink() {
        return prefs.getString("ProfilePicLink", "");
    }

    @Override
    public void setProfilePicLink(String s) {
        prefs.edit().putString("ProfilePicLink", s).apply();
    }

    @Override
    public String getFbEmail() {
        return prefs.getString("fbEmail", "");
    }

    @Override
    public void setFbEmail(String s) {
        prefs.edit().putString("fbEmail", s).apply();
    }

    @Override
    public boolean isLoggedIn() {
        return Boolean.parseBoolean(prefs.getString("LogedIn", "false"));
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putString("LogedIn", String.valueOf(loggedIn)).apply();

    }

    @Override
    public String getName() {
        return prefs.getString("name", "");
    }

    @Override
    public void setName(String name) {
        prefs.edit().putString("name", name).apply();
    }

    @Override
    public String getContactEmail() {
        return prefs.getString("contact_email", "");
    }

    @Override
    public void setContactEmail(String email) {
        prefs.edit().putString("contact_email", email).apply();
    }

    @Override
    public void clearPreferences() {
        // Removes every key, so afterwards the getters fall back to their defaults. For example,
        // getFirstUse and isVerified return true, getDefaultEmailId returns -1 and getReferralCode
        // returns null.
        prefs.edit().clear().apply();
    }


    @Override
    public String getLastEmails() {
        return prefs.getString("email", "");
    }

    @Override
    public void setLastEmails(String email) {
        prefs.edit().putString("email", email).apply();
    }

    @Override
    public String getLastPhoneNumbers() {
        return prefs.getString("phone", "");
    }

    @Override
    public void setLastPhoneNumbers(String phone) {
        prefs.edit().putString("phone", phone).apply();
    }

    @Override
    public boolean isUserConsentTaken() {
        // Stored as a native boolean, unlike the string flags above. Switching this key to the
        // string form would make reads of already saved values fail.
        return prefs.getBoolean(AppPreferencesHelper.PREF_IS_USER_CONSENT_TAKEN, false);
    }

    @Override
    public void setUserConsentTaken(boolean isUserConsentTaken) {
        prefs.edit().putBoolean(AppPreferencesHelper.PREF_IS_USER_CONSENT_TAKEN, isUserConsentTaken).apply();
    }

    @Override
    public boolean isVerified() {
        // Defaults to true, so a user with no stored value counts as verified.
        return prefs.getBoolean("signUpEmailVerified", true);
    }

    @Override
    public void setVerified(boolean val) {
        prefs.edit().putBoolean("signUpEmailVerified", val).apply();

    }

    @Override
    public String getLoggedEmail() {
        return prefs.getString("logged_email", "");
    }

    @Override
    public void setLoggedEmail(String s) {
        prefs.edit().putString("logged_email", s).apply();

    }

    @Override
    public boolean getSetUp() {
        return Boolean.parseBoolean(prefs.getString("SetUp", "false"));
    }

    @Override
    public void setSetUp(boolean b) {
        prefs.edit().putString("SetUp", String.valueOf(b)).apply();

    }

    @Override
    public void setDefaultEmailId(int pos) {
        prefs.edit().putInt("email_id", pos).apply();
    }

    @Override
    public int getDefaultEmailId() {
        // -1 means no id was ever saved; callers must treat it as absent, not as a position.
        return prefs.getInt("email_id", -1);
    }

    @Override
    public String getReferralCode() {
        // Defaults to null rather than the empty string used by the name and email getters. The
        // applied code, push token, offer code and offer sku getters behave the same way, so
        // callers must check for null.
        return prefs.getString("referral_code", null);
    }

    @Override
    public void setReferralCode(String code) {
        prefs.edit().putString("referral_code", code).apply();

    }

    @Override
    public String getAppliedCode() {
        return prefs.getString("applied_code", null);
    }

    @Override
    public void setAppliedCode(String code) {
        prefs.edit().putString("applied_code", code).apply();

    }

    @Override
    public String getDevicePushToken() {
        return prefs.getString("device_token", null);
    }

    @Override
    public void setDevicePushToken(String token) {
        prefs.edit().putString("device_token", token).apply();

    }

    @Override
    public int getNextPage() {
        // Returns 0 when no page was ever saved.
        return prefs.getInt("current_page", 0);
    }

    @Override
    public void setNextPage(int page) {
        prefs.edit().putInt("current_page", page).apply();
    }

    @Override
    public String getOfferCode() {
        return prefs.getString("offer_code", null);
    }

    @Override
    public void setOfferCode(String code) {
        prefs.edit().putString("offer_code", code).apply();
    }

    @Override
    public String getOfferSku() {
        return prefs.getString("offer_sku", null);
    }

    @Override
    public void setOfferSku(String sku) {
        prefs.edit().putString("offer_sku", sku).apply();

    }

    @Override
    public void setPhoneService(Boolean on) {
        // Uses String.valueOf on a Boolean, so a null argument stores the text null.
        // getPhoneService then reads that as false through Boolean.valueOf.
        prefs.edit().putString("Phone", String.valueOf(on)).apply();
    }

    @Override
    public void setMailService(Boolean on) {
        prefs.edit().putString("Mail", String.valueOf(on)).apply();
    }

    @Override
    public Boolean getMailService() {
        // Boolean.valueOf(String) always returns TRUE or FALSE and never null, so these Boolean
        // getters can be unboxed without a null check.
        return Boolean.valueOf(prefs.getString("Mail", "false"));
    }

    @Override
    public Boolean getSmsService() {
        return Boolean.valueOf(prefs.getString("Sms", "false"));
    }

    @Override
    public void setSmsService(Boolean on) {
        prefs.edit().putString("Sms", String.valueOf(on)).apply();
    }

    @Override
    public Boolean getFbService() {
        return Boolean.valueOf(prefs.getString("Fb", "false"));
    }

    @Override
    public void setFbService(Boolean on) {
        prefs.edit().putString("Fb", String.valueOf(on)).apply();

    }

    @Override
    public Boolean getIsDualSim() {
        return prefs.getBoolean("isDualSim", false);
    }

    @Override
    public void setIsDualSim(Boolean on) {
        // putBoolean takes a primitive, so a null argument fails on unboxing with
        // NullPointerException; callers must pass a non-null value.
        prefs.edit().putBoolean("isDualSim", on).apply();

    }

    @Override
    public boolean isDualWhatsAppWarningShown() {
        return prefs.getBoolean("notShow", false);
    }

    @Override
    public void setDualWhatsAppWarningShown(boolean on) {
        prefs.edit().putBoolean("notShow", on).apply();
    }

    @Override
    public Boolean getPhoneService() {
        return Boolean.valueOf(prefs.getString("Phone", "false"));
    }

    @Override
    public Boolean getWhatsappService() {
        return Boolean.valueOf(prefs.getString("Whatsapp", "false"));
    }

    @Override
    public void setWhatsappService(Boolean on) {
        prefs.edit().putString("Whatsapp", String.valueOf(on)).apply();
    }

    @Override
    public Boolean getTelegramService() {
        return Boolean.valueOf(prefs.getString("Telegram", "false"));
    }

    @Override
    public void setTelegramService(Boolean on) {
        prefs.edit().putString("Telegram", String.valueOf(on)).apply();
    }

    @Override
    public Boolean getMessengerService() {
        // Unlike the other service flags, Messenger defaults to the string true, so it reads as
        // enabled until set.
        return Boolean.valueOf(prefs.getString("Messenger", "true"));
    }

    @Override
    public void setMessengerService(Boolean on) {
        prefs.edit().putString("Messenger", String.valueOf(on)).apply();
    }

    @Override
    public boolean getInitWhatsapp() {
        return prefs.getBoolean("InitWhatsapp", false);
    }

    @Override
    public void setInitWhatsapp(boolean on) {
        prefs.edit().putBoolean("InitWhatsapp", on).apply();
    }

    @Override
    public boolean isNotShowWhatsappNote() {
        return prefs.getBoolean("whatsapp_do_not_show", false);
    }

    public void setIsNotShowWhatsappNote(boolean notShow) {
        prefs.edit().putBoolean("whatsapp_do_not_show", notShow).apply();

    }

    @Override
    public boolean showFbPostSupportEndingDialog() {
        // Both the key name and its default come from app resources. Changing either resource
        // changes which stored entry is read, or what a fresh install sees.
        String fbPostDialogIssueString = mAppContext.getString(R.string.fb_post_support_ending_show_dialog);
        boolean fbPostDialogIssueBool = mAppContext.getResources().getBoolean(R.bool.fb_post_support_ending_show_dialog_bool);

        return prefs.getBoolean(fbPostDialogIssueString, fbPostDialogIssueBool);
    }

    @Override
    public void setShowFbPostSupportEndingDialog(boolean discard) {
        String fbPostDialogIssueString = mAppContext.getString(R.string.fb_post_support_ending_show_dialog);
        // Writes under the same resource key the getter reads, and the getter returns the stored
        // value as is.
        prefs.edit().putBoolean(fbPostDialogIssueString, discard).apply();
    }

    @Override
    public void registerPreferencesChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // SharedPreferences does not keep a strong reference to the listener. The caller must hold
        // the listener for as long as it should fire, and pass the same instance to unregister.
        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterPreferencesChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
