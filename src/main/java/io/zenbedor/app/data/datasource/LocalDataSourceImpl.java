/*
 * Stores and reads the app's local data in one SQLite database, and reads a few preference flags
 * and device providers. The data covers the signed-in user, email addresses, enabled services,
 * scheduled posts with their many child tables, recipient groups, schedule times, products,
 * purchases and credits, promotions, auto-responder and auto-forward rules, sending records and
 * log lines. Writes build a ContentValues through private getContentValuesFor* helpers and then
 * insert, replace or update. Reads walk a Cursor into beans through parse* helpers, and several of
 * those helpers run further queries, so reading one post or rule also loads its child rows.
 * Compound saves delete a parent's child rows and then write them again. Callers can group such
 * work with beginTransaction, setTransactionSuccessful and endTransaction, and the
 * Observable-returning methods run their query only when subscribed.
 */
package io.zenbedor.app.data.datasource;

import sending.ActionLog;
import sending.AttachmentCallback;
import sending.AttachmentHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util2.ContextUtils;
import app.util2.ListUtils;
import app.util2.Logger;
import app.util2.PermissionUtils2;

import app.analytics.CrashReporter;

import io.reactivex.Observable;
import io.zenbedor.app.R;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.data.database.LocalDatabaseHandler;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.model.ServiceItem;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.PollOption;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
import io.zenbedor.app.model.bean.Services;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.domain.PostLabelType;
import io.zenbedor.app.model.reloaded.autoforward.ForwardRule;
import io.zenbedor.app.model.reloaded.credits.UsedCredits;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;
import io.zenbedor.app.model.reloaded.responder.ResponderMessage;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.model.reloaded.subscription.Promotion;
import io.zenbedor.app.model.response.Profile;
import io.zenbedor.app.model.response.SignUpDataResponse;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.model.response.SkipLoginResponse;

import logging.LogEntry;

import schedule.ScheduleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/**
 * Keeps no cached rows: each table access goes through db() when the call is made, so a read
 * returns what the tables hold at that moment, and the only other state is the two injected
 * helpers.
 */
public class LocalDataSourceImpl implements LocalDataSource {
    /**
     * Supplies the writable SQLiteDatabase handle used by every query and write in this class
     * through db().
     */
    private final LocalDatabaseHandler dbHelper;
    /**
     * Read by setServices() to build the service flags and written by getActiveSimCarriersList
     * with the dual-SIM flag.
     */
    private final AppPreferencesHelper mPreferencesHelper;

    public LocalDataSourceImpl(LocalDatabaseHandler dbHelper, AppPreferencesHelper preferencesHelper) {
        this.dbHelper = dbHelper;
        this.mPreferencesHelper = preferencesHelper;
    }

    /**
     * Joins the custom week days into one comma-separated column value, for example a list of two
     * entries "a" and "b" becomes "a,b"; convertWeekDaysStringToList reverses it when a post is
     * read.
     */
    private String convertCustomDaysToString(List<String> customWeekDays) {
        return TextUtils.join(",", customWeekDays);
    }

    private void insertHistory(final Integer postId,
                               final Integer status,
                               final Integer postDate) {
    }


    /**
     * Splits the stored comma-separated value back into a list, for example "a,b" gives [a, b].
     * Null or empty input gives an empty list, so a post saved with no custom days reads back with
     * an empty list rather than one empty entry. String.split drops trailing empty pieces, so
     * "a,b," also gives [a, b].
     */
    private ArrayList<String> convertWeekDaysStringToList(String customWeekDaysInString) {
        ArrayList<String> postRepeatCustomWeekDays = new ArrayList<>();
        if (customWeekDaysInString != null && !customWeekDaysInString.isEmpty()) {
            postRepeatCustomWeekDays.addAll(Arrays.asList(customWeekDaysInString.split(",")));
        }
        return postRepeatCustomWeekDays;
    }

    /**
     * Fetches the handle from the database handler on every call rather than keeping it in a
     * field; synchronized makes concurrent callers take the handle one at a time, but it does not
     * lock the queries that run afterwards.
     */
    private synchronized SQLiteDatabase db(){
        return dbHelper.getWritableDatabase();

    }

    /**
     * Starts a transaction on the shared handle. Callers must pair it with endTransaction, and
     * SQLiteDatabase commits the work in between only if setTransactionSuccessful was called
     * before endTransaction; otherwise the work is rolled back.
     */
    @Override
    public void beginTransaction() {
        db().beginTransaction();
    }

    /**
     * Closes the transaction opened by beginTransaction, committing or rolling back according to
     * whether setTransactionSuccessful was called first.
     */
    @Override
    public void endTransaction() {
        db().endTransaction();
    }

    /**
     * Marks the current transaction for commit; nothing may be written between this call and
     * endTransaction.
     */
    @Override
    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    /**
     * Builds a Services snapshot from the preference flags and stores it through
     * setServices(Services); the return value of that insert is discarded here.
     */
    @Override
    public void setServices() {
        Services services = new Services();
        services.setFacebook(mPreferencesHelper.getFbService());
        services.setWhatsapp(mPreferencesHelper.getWhatsappService());
        services.setPhoneCall(mPreferencesHelper.getPhoneService());
        services.setEmail(mPreferencesHelper.getMailService());
        services.setSms(mPreferencesHelper.getSmsService());
        services.setTelegram(mPreferencesHelper.getTelegramService());
        setServices(services);
    }

    @Override
    public long setServices(Services services) {
        // Each flag is stored as the integer 1 or 0 because getServices turns a column back into
        // true only when it equals 1.
        ContentValues contentValues = new ContentValues();
        if (services.isFacebook()) contentValues.put("facebook", 1);
        else contentValues.put("facebook", 0);

        if (services.isWhatsapp()) contentValues.put("whatsapp", 1);
        else contentValues.put("whatsapp", 0);


        if (services.isSms()) contentValues.put("sms", 1);
        else contentValues.put("sms", 0);


        if (services.isPhoneCall()) contentValues.put("phoneCall", 1);
        else contentValues.put("phoneCall", 0);


        if (services.isEmail()) contentValues.put("email", 1);
        else contentValues.put("email", 0);


        // Stays -1 when insert throws; SQLiteDatabase.insert also returns -1 on its own when the
        // row cannot be written, so callers see -1 in both failure cases.
        long rowId = -1;
        try {
            // Inserts a new row on each call rather than updating an existing one; getServices
            // reads only the first row the query returns.
            rowId = db().insert("services", null, contentValues);
            return rowId;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.recordException(e);
        }

        return rowId;
    }

    @Override
    public Services getServices() {
        // Stays null when the table is empty or the query throws, which is why getServiceList
        // substitutes a fresh Services.
        Services services = null;
        try {
            Cursor cursor = db().rawQuery("SELECT * FROM services", null);
            if (cursor.moveToFirst()) {
                services = new Services();

                // Columns are read by position, not by name: 1 facebook, 2 email, 3 sms, 4
                // phoneCall, 5 whatsapp. Changing the column order of the services table changes
                // which flag each position sets.
                if (cursor.getInt(1) == 1) services.setFacebook(true);
                else services.setFacebook(false);


                if (cursor.getInt(2) == 1) services.setEmail(true);
                else services.setEmail(false);

                if (cursor.getInt(3) == 1) services.setSms(true);
                else services.setSms(false);


                if (cursor.getInt(4) == 1) services.setPhoneCall(true);
                else services.setPhoneCall(false);


                if (cursor.getInt(5) == 1) services.setWhatsapp(true);
                else services.setWhatsapp(false);


            }
            cursor.close();

        } catch (final Exception e) {
            e.printStackTrace();
        }


        return services;
    }

    /**
     * Wraps the service table in display items; the lookup runs when the Observable is subscribed,
     * not when this method is called.
     */
    @Override
    public Observable<List<ServiceItem>> getServiceList() {
        return Observable.fromCallable(() -> {
            Services services = getServices();
            // An empty table or a failed read still produces a full list, built from a default
            // Services object.
            if (services == null) {
                services = new Services();
            }
            List<ServiceItem> serviceItems = new ArrayList<>();
            // The list order is fixed as call, sms, email, facebook, whatsapp. Each key passed to
            // isServiceSetUp must match one of its case labels exactly, or that item is reported
            // as not set up.
            serviceItems.add(new ServiceItem("phoneCall", R.string.call, R.drawable.ic_phone_disabled, isServiceSetUp("phoneCall", services)));
            serviceItems.add(new ServiceItem("sms", R.string.sms, R.drawable.ic_sms_disabled, isServiceSetUp("sms", services)));
            serviceItems.add(new ServiceItem("email", R.string.email, R.drawable.ic_email_disabled, isServiceSetUp("email", services)));
            serviceItems.add(new ServiceItem("facebook", R.string.facebook, R.drawable.ic_facebook_disabled, isServiceSetUp("facebook", services)));
            serviceItems.add(new ServiceItem("whatsapp", R.string.whatsapp, R.drawable.ic_whatsapp_disabled, isServiceSetUp("whatsapp", services)));
            return serviceItems;
        });
    }

    /**
     * Creates the user row after a sign-up response and returns the new row id, or -1 when the
     * insert fails.
     */
    @Override
    public long addUser(final SignUpResponse signUpResponse, String pushToken) {
        final ContentValues contentValues = new ContentValues();
        SignUpDataResponse data = signUpResponse.getData();
        if (data != null) {
            contentValues.put("idUser", data.getId());
            contentValues.put("name", data.getName());
            contentValues.put("referralCode", data.getReferralCode());
            contentValues.put("referrerCode", data.getReferrerCode());
            contentValues.put("phone", data.getPhone());
            contentValues.put("recoveryPhone", data.getRecoveryPhone());
        }

        // The profile block runs after the data block and writes the same keys, so when both are
        // present the profile values win; for example data name "A" and profile name "B" store
        // "B".
        Profile profile = signUpResponse.getProfile();
        if (profile != null) {
            contentValues.put("idUser", profile.getId());
            contentValues.put("name", profile.getName());
            contentValues.put("referralCode", profile.getReferralCode());
            contentValues.put("referrerCode", profile.getReferrerCode());
            contentValues.put("phone", profile.getPhone());
            contentValues.put("recoveryPhone", profile.getRecoveryPhone());
        }

        // A null push token is stored as an empty string so the column holds text in all cases.
        contentValues.put("isGuest", 0);
        contentValues.put("pushToken", pushToken == null ? "" : pushToken);
        contentValues.put("token", signUpResponse.getToken());
        return db().insert("user", null, contentValues);
    }

    /**
     * Creates the user row for a session without sign-in, with isGuest set to 1.
     */
    @Override
    public long addGuestUser(final SkipLoginResponse signUpResponse, String pushToken) {
        final ContentValues contentValues = new ContentValues();

        Profile profile = signUpResponse.getProfile();
        if (profile != null) {
            contentValues.put("idUser", profile.getId());
            // TextUtils.isEmpty is true for null and for "", so a missing profile name is stored
            // as "" rather than null.
            contentValues.put("name", !TextUtils.isEmpty(profile.getName()) ? profile.getName() : "");
            contentValues.put("referralCode", profile.getReferralCode());
            contentValues.put("referrerCode", profile.getReferrerCode());
            contentValues.put("phone", profile.getPhone());
            contentValues.put("recoveryPhone", profile.getRecoveryPhone());
        } else {
            // Without a profile the row still gets idUser 0 and an empty name, so getUser later
            // reads a row with those values.
            contentValues.put("idUser", 0);
            contentValues.put("name", "");
        }

        contentValues.put("isGuest", 1);
        contentValues.put("pushToken", pushToken == null ? "" : pushToken);
        contentValues.put("token", signUpResponse.getToken());
        return db().insert("user", null, contentValues);
    }

    /**
     * Same profile copy as addUser, plus the Facebook id and token; isGuest is 0.
     */
    @Override
    public long addFacebookUser(final SignUpResponse signUpResponse, String pushToken, String facebookId, String facebookToken) {
        final ContentValues contentValues = new ContentValues();
        Profile profile = signUpResponse.getProfile();
        if (profile != null) {
            contentValues.put("idUser", profile.getId());
            contentValues.put("name", profile.getName());
            contentValues.put("referralCode", profile.getReferralCode());
            contentValues.put("referrerCode", profile.getReferrerCode());
            contentValues.put("phone", profile.getPhone());
            contentValues.put("recoveryPhone", profile.getRecoveryPhone());
        }
        contentValues.put("pushToken", pushToken == null ? "" : pushToken);
        contentValues.put("token", signUpResponse.getToken());
        contentValues.put("idFacebook", facebookId);
        contentValues.put("facebookToken", facebookToken);
        contentValues.put("isGuest", 0);
        return db().insert("user", null, contentValues);
    }

    /**
     * Same profile copy as addFacebookUser, plus the Google id and token.
     */
    @Override
    public long addGoogleUser(final SignUpResponse signUpResponse, String pushToken, String googleId, String googleToken) {
        final ContentValues contentValues = new ContentValues();
        Profile profile = signUpResponse.getProfile();
        if (profile != null) {
            contentValues.put("idUser", profile.getId());
            contentValues.put("name", profile.getName());
            contentValues.put("referralCode", profile.getReferralCode());
            contentValues.put("referrerCode", profile.getReferrerCode());
            contentValues.put("phone", profile.getPhone());
            contentValues.put("recoveryPhone", profile.getRecoveryPhone());
        }
        // Unlike the other sign-up methods, a null push token is stored here as a fixed non-empty
        // literal rather than an empty string.
        contentValues.put("pushToken", pushToken == null ? "abc123" : pushToken);
        contentValues.put("token", signUpResponse.getToken());
        contentValues.put("idGoogle", googleId);
        contentValues.put("googleToken", googleToken);
        contentValues.put("isGuest", 0);
        return db().insert("user", null, contentValues);
    }

    /**
     * Changes only the push token of the row whose idUser matches and returns the number of rows
     * changed, 0 when no user has that id.
     */
    @Override
    public long updateUserPushToken(final int userId, final String reg_id) {
        final String pushToken = reg_id == null ? "" : reg_id;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("pushToken", pushToken);
        return db().update("user", contentValues, "idUser = ?", new String[]{String.valueOf(userId)});
    }

    /**
     * Writes the Facebook id and token to the user row matching userId; userId must be non-null
     * because toString is called on it.
     */
    @Override
    public void updateFbToken(Integer userId, String facebookId, String facebookToken) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("idFacebook", facebookId);
        contentValues.put("facebookToken", facebookToken);
        db().update("user", contentValues, "idUser =?", new String[]{userId.toString()});
    }

    /**
     * The null where clause applies the new name to every row in the user table.
     */
    @Override
    public void updateName(String name) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        db().update("user", contentValues, null, null);
    }

    /**
     * The null where clause updates phone and recovery phone on every user row.
     */
    @Override
    public void updateRecoveryPhone(String phone, String recoveryPhone) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("phone", phone);
        contentValues.put("recoveryPhone", recoveryPhone);
        db().update("user", contentValues, null, null);
    }

    /**
     * The null where clause updates both referral codes on every user row.
     */
    @Override
    public void updateReferral(String referralCode, String referrerCode) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("referralCode", referralCode);
        contentValues.put("referrerCode", referrerCode);
        db().update("user", contentValues, null, null);
    }

    /**
     * Reads the first user row by column name, so column order does not matter here, unlike
     * getToken. Returns null when the table is empty or the query throws.
     */
    @Override
    public User getUser() {
        User user = null;
        try {
            Cursor cursor_ = db().rawQuery("SELECT  * FROM user", null);
            if (cursor_.moveToFirst()) {
                user = new User();
                user.setId(cursor_.getInt(cursor_.getColumnIndex("idUser")));
                user.setName(cursor_.getString(cursor_.getColumnIndex("name")));
                user.setPushToken(cursor_.getString(cursor_.getColumnIndex("pushToken")));
                user.setToken(cursor_.getString(cursor_.getColumnIndex("token")));
                user.setFacebookId(cursor_.getString(cursor_.getColumnIndex("idFacebook")));
                user.setFacebookToken(cursor_.getString(cursor_.getColumnIndex("facebookToken")));
                user.setGoogleId(cursor_.getString(cursor_.getColumnIndex("idGoogle")));
                user.setGoogleToken(cursor_.getString(cursor_.getColumnIndex("googleToken")));
                user.setGuest(cursor_.getInt(cursor_.getColumnIndex("isGuest")));
                user.setReferralCode(cursor_.getString(cursor_.getColumnIndex("referralCode")));
                user.setReferrerCode(cursor_.getString(cursor_.getColumnIndex("referrerCode")));
                user.setPhone(cursor_.getString(cursor_.getColumnIndex("phone")));
                user.setRecoveryPhone(cursor_.getString(cursor_.getColumnIndex("recoveryPhone")));
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Defers getUser until subscription. In RxJava 2, a callable that returns null makes
     * fromCallable signal an error, so a missing user arrives as onError rather than as a value.
     */
    @Override
    public Observable<User> getUserObservable() {
        return Observable.fromCallable(this::getUser);
    }

    /**
     * Same deferred read as getUserObservable, with the same error when no user row exists.
     */
    @Override
    public Observable<User> loadUser() {
        return Observable.fromCallable(this::getUser);
    }

    /**
     * Returns beans with only the group id set; parsePostData uses these ids to load the full
     * groups through fetchAllGroups.
     */
    @NonNull
    private ArrayList<GroupBean> getPostGroupIds(final Integer postId) {
        ArrayList<GroupBean> groupBeans = new ArrayList<>();
        try {
            // The id is concatenated into the SQL. A null id produces "postId = null", which in
            // SQL matches no row, so the result is an empty list.
            String selectQuery = "SELECT  * " +
                    "FROM post_group WHERE postId = " + postId;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    final GroupBean groupBean = new GroupBean();
                    groupBean.setId(cursor.getInt(cursor.getColumnIndex("groupId")));
                    groupBeans.add(groupBean);
                } while (cursor.moveToNext());
            }
            // When any exception is thrown the catch below returns whatever rows were collected
            // before it.
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return groupBeans;
    }

    /**
     * Returns the first row flagged isMain = 1, or null when there is none or the query fails.
     */
    @Override
    public Email getMainEmail() {
        Email email = null;

        try {
            Cursor cursor_ = db().rawQuery(
                    "SELECT * FROM email where isMain = 1",
                    null);
            if (cursor_.moveToFirst()) {
                email = parseEmail(cursor_);
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return email;
    }

    /**
     * Looks up by the local id column rather than idMail; parsePostData calls it with the value
     * stored in the post's email column.
     */
    @Override
    public Email getEmail(final Integer id) {
        Email email = null;
        try {
            Cursor cursor_ = db().rawQuery(
                    ("SELECT * FROM email where id = " + id),
                    null);
            if (cursor_.moveToFirst()) {
                email = parseEmail(cursor_);
                cursor_.close();
                return email;
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return email;
    }

    /**
     * Sets isDefault on the main address only and leaves other rows as they are;
     * deleteEmails(List) calls it after removing rows.
     */
    @Override
    public void makeMainEmailDefault() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("isDefault", true);
        db().update("email", contentValues, "isMain =?",
                new String[]{"1"});
    }

    /**
     * Makes exactly one address the default by first clearing the flag on every row and then
     * setting it on the row whose idMail matches. Reversing the two updates would clear the new
     * default too and leave no default row.
     */
    @Override
    public void makeEmailDefault(final Integer id) {
        final ContentValues contentValuesAll = new ContentValues();
        contentValuesAll.put("isDefault", false);
        db().update("email", contentValuesAll, null, null);


        final ContentValues contentValues = new ContentValues();
        contentValues.put("isDefault", true);
        db().update("email", contentValues, "idMail =?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Returns column 0 of the first row with this address, or null when no row matches or the
     * query fails; getContentValuesForPost stores this value in a post's email column.
     */
    @Override
    public Integer getEmailId(final String email) {
        try {
            Cursor cursor_ = db().rawQuery(
                    "SELECT * FROM email where email = ?",
                    new String[]{email});
            if (cursor_.moveToFirst()) {
                // Column 0 is read by position as the local row id of the email table.
                Integer emailId = cursor_.getInt(0);
                cursor_.close();
                return emailId;
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Finds the row by address, not by id, and overwrites its idMail, default flag and verified
     * flag.
     */
    @Override
    public void updateEmail(Email email) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("idMail", email.getId());
        contentValues.put("isDefault", email.getIsDefault());
        contentValues.put("isEmailVerified", email.isVerified());
        db().update("email", contentValues, "email =?",
                new String[]{email.getUserName()});
    }

    /**
     * Maps an idMail value to the value in column 0 of the matching row, or null when none
     * matches.
     */
    @Override
    public Integer getEmailId(final Integer _id) {
        try {
            Cursor cursor_ = db().rawQuery(
                    "SELECT * FROM email where idMail = ?",
                    new String[]{_id.toString()});
            if (cursor_.moveToFirst()) {
                Integer emailId = cursor_.getInt(0);
                cursor_.close();
                return emailId;
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Inserts one address; idMail is written only when known, so an address saved before the id is
     * available keeps the column's default value.
     */
    @Override
    public long addEmail(final Email email) {
        final ContentValues contentValues = new ContentValues();
        if (email.getId() != null) contentValues.put("idMail", email.getId());
        contentValues.put("email", email.getUserName());
        contentValues.put("isDefault", PermissionUtils2.boolToInt(email.getIsDefault()));
        contentValues.put("isMain", PermissionUtils2.boolToInt(email.getIsMain()));
        contentValues.put("isEmailVerified", PermissionUtils2.boolToInt(email.isVerified()));
        return db().insert("email", null, contentValues);
    }

    /**
     * Defers getEmailList until subscription.
     */
    @Override
    public Observable<List<Email>> getEmails() {
        return Observable.fromCallable(this::getEmailList);
    }

    /**
     * Returns schedule entries that are due, earliest first. The current time is read once when
     * the query string is built, so an entry whose time arrives while the cursor is being read is
     * left for the next call.
     */
    @Override
    public List<ScheduleInfo> getReadyScheduleInfos() {
        final List<ScheduleInfo> scheduleInfoList = new ArrayList<>();
        final String QUERY_ALL_READY_LIST = "SELECT * FROM schedule_info"
                + " WHERE scheduleTime <= " + System.currentTimeMillis() + " ORDER BY scheduleTime ASC";
        final Cursor cursor = db().rawQuery(QUERY_ALL_READY_LIST, null);
        if (cursor.moveToFirst()) {
            do {
                final ScheduleInfo scheduleInfo = parseScheduleInfoData(cursor);
                scheduleInfoList.add(scheduleInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return scheduleInfoList;
    }

    /**
     * Returns every schedule entry, earliest scheduleTime first.
     */
    @Override
    public List<ScheduleInfo> getScheduleInfos() {
        final List<ScheduleInfo> scheduleInfoList = new ArrayList<>();
        final String QUERY_ALL_LIST = "SELECT * FROM schedule_info ORDER BY scheduleTime ASC";
        final Cursor cursor = db().rawQuery(QUERY_ALL_LIST, null);
        if (cursor.moveToFirst()) {
            do {
                final ScheduleInfo scheduleInfo = parseScheduleInfoData(cursor);
                scheduleInfoList.add(scheduleInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return scheduleInfoList;
    }

    /**
     * Returns the entry with this id, or null unless exactly one row matched, so an id with no row
     * yields null.
     */
    @Override
    public ScheduleInfo getScheduleInfo(long id) {
        final List<ScheduleInfo> scheduleInfoList = new ArrayList<>();
        final String QUERY_SCHEDULE_INFO = "SELECT * FROM schedule_info WHERE id = " + id + " ORDER BY scheduleTime ASC";
        final Cursor cursor = db().rawQuery(QUERY_SCHEDULE_INFO, null);
        if (cursor.moveToFirst()) {
            do {
                final ScheduleInfo scheduleInfo = parseScheduleInfoData(cursor);
                scheduleInfoList.add(scheduleInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return scheduleInfoList.size() == 1 ? scheduleInfoList.get(0) : null;
    }

    /**
     * Uses replace with the id in the values, so adding an id that already exists overwrites its
     * time instead of failing; returns the row id or -1.
     */
    @Override
    public long addScheduleInfo(int id, long scheduleTime) {
        return db().replace("schedule_info", null, getContentValuesForScheduleInfo(id, scheduleTime, false));
    }

    /**
     * The values built for an update leave out the id, so only scheduleTime changes. Returns true
     * when at least one row was updated.
     */
    @Override
    public boolean editScheduleInfo(int id, long scheduleTime) {
        final ContentValues contentValues = getContentValuesForScheduleInfo(id, scheduleTime, true);
        return db().update("schedule_info", contentValues, "id = ? ",
                new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Deletes the entry with this id and returns true whether or not a row existed.
     */
    @Override
    public boolean deleteScheduleInfo(int id) {
        final String QUERY_SCHEDULE_INFO = "DELETE FROM schedule_info WHERE id IN (" + makePlaceholders(1) + ")";
        db().execSQL(
                QUERY_SCHEDULE_INFO,
                new String[]{String.valueOf(id)}
        );
        return true;
    }

    /**
     * Copies the ids into bind arguments; the len > 0 check is required because makePlaceholders
     * throws for zero, so an empty list deletes nothing.
     */
    @Override
    public void deleteScheduleInfos(List<Integer> ids) {
        final int len = ids.size();
        final String[] idsArray = new String[len];
        for (int i = 0; i < ids.size(); i++) {
            idsArray[i] = ids.get(i).toString();
        }

        if (len > 0) {
            final String QUERY_DELETE_SCHEDULE_INFOS = "DELETE FROM schedule_info"
                    + " WHERE id IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_SCHEDULE_INFOS,
                    idsArray
            );
        }
    }

    /**
     * Removes every schedule entry and returns the count, or 0 when the delete throws.
     */
    @Override
    public int clearScheduleInfos() {
        try {
            return db().delete("schedule_info",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads every address through parseEmail; with no rows the list is empty. This method has no
     * catch, so a query error reaches the caller, or the subscriber when called through getEmails.
     */
    @Override
    public List<Email> getEmailList() {
        final List<Email> emails = new ArrayList<>();
        final Cursor cursor = db().rawQuery("SELECT * FROM email", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    final Email email = parseEmail(cursor);
                    emails.add(email);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return emails;
    }


    /**
     * Maps a service key to its flag on the given Services; any key not listed returns false.
     */
    private boolean isServiceSetUp(@NonNull String serviceName,
                                   @NonNull Services services) {
        switch (serviceName) {
            case "facebook":
                return services.isFacebook();
            case "whatsapp":
                return services.isWhatsapp();
            case "phoneCall":
                return services.isPhoneCall();
            case "email":
                return services.isEmail();
            case "sms":
                return services.isSms();
        }

        return false;
    }

    /**
     * Lists the carrier names of the active SIM subscriptions and records whether there is more
     * than one.
     */
    @Override
    public Observable<List<String>> getActiveSimCarriersList(Context context) {
        return Observable.fromCallable(() -> {
            ContextUtils.check(context);
            List<String> carriers = new ArrayList<>();
            // The dual-SIM preference is set on every call, from the number of active
            // subscriptions once they are read.
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
            mPreferencesHelper.setIsDualSim(subscriptionInfoList != null && subscriptionInfoList.size() > 1);
            // getActiveSubscriptionInfoList can return null; the dual-SIM flag has already been
            // set to false in that case, and an empty list is returned.
            if (subscriptionInfoList == null) {
                return carriers;
            }
            for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                // Subscriptions with a null or empty carrier name are left out, so the list can be
                // shorter than the number of SIMs.
                if (!TextUtils.isEmpty(subscriptionInfo.getCarrierName())) {
                    carriers.add(subscriptionInfo.getCarrierName().toString());
                }
            }
            return carriers;
        });
    }

    /**
     * Reads every phone entry from the device contacts provider into Contact beans with a name and
     * a number.
     */
    @Override
    public Observable<List<Contact>> getPhoneContacts(Context context) {
        return Observable.fromCallable(new Callable<List<Contact>>() {
            @Override
            public List<Contact> call() throws Exception {
                List<Contact> contactResults = new ArrayList<>();
                // Requests only the id, display name, number and contact id columns. A null cursor
                // from the resolver gives an empty list.
                Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{"_id", "display_name", "data1", "contact_id"}, null, null,
                        null);
                if (phones == null) {
                    return contactResults;
                }
                // Column indexes are looked up once, before the loop, and reused for every row.
                int nameIdx = phones.getColumnIndex("display_name");
                int numberIdx = phones.getColumnIndex("data1");
                int contactIdIdx = phones.getColumnIndex("contact_id");

                while (phones.moveToNext()) {
                    Contact contactResult = new Contact();

                    String contactName = phones.getString(nameIdx);
                    // A contact without a display name gets "" so later code does not receive a
                    // null name.
                    contactResult.setContactName(contactName != null ? phones.getString(nameIdx) : "");

                    // Spaces are stripped from numbers, so "12 34 56" becomes "123456"; a null
                    // number becomes "".
                    String contactNumber = phones.getString(numberIdx) != null ?
                            phones.getString(numberIdx).replace(" ", "") : "";
                    contactResult.setPhoneNumber(contactNumber);

                    phones.getLong(contactIdIdx);

                    // Duplicates are skipped using Contact.equals through List.contains, which
                    // scans the whole list for each row.
                    if (!contactResults.contains(contactResult)) {
                        contactResults.add(contactResult);
                    }
                }

                phones.close();


                return contactResults;
            }
        });
    }

    /**
     * Reads every email address from the device contacts provider and returns each distinct value
     * once, in the order first seen; a null cursor gives an empty list.
     */
    @Override
    public Observable<List<String>> getContactsEmails(Context context) {
        return Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> emailList = new ArrayList<>();
                Cursor emails = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null, null, null, null);
                if (emails == null) {
                    return emailList;
                }
                while (emails.moveToNext()) {
                    String email = emails.getString(emails.getColumnIndex("data1"));

                    if (!emailList.contains(email)) {
                        emailList.add(email);
                    }
                }

                emails.close();


                return emailList;
            }
        });
    }

    /**
     * Builds the "?" list for an IN clause, for example len 3 gives "?,?,?", with a buffer sized
     * len*2-1 = 5 characters. Any len below 1 throws, which is why callers check for an empty list
     * first.
     */
    public String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Copies the post's status into its row; the row is matched by id.
     */
    @Override
    public void updateLocalPostStatus(final Post post) {
        final ContentValues values = new ContentValues();
        values.put("status", post.getPostStatus());
        db().update("post", values, "id =?",
                new String[]{String.valueOf(post.getId())});
    }

    /**
     * Copies the post's schedule date into the postTime column of its row.
     */
    @Override
    public void updateLocalPostScheduleDate(final Post post) {
        final ContentValues values = new ContentValues();
        values.put("postTime", post.getScheduleDate());
        db().update("post", values, "id =?",
                new String[]{String.valueOf(post.getId())});
    }

    /**
     * Sets status "deleted" on each listed post with one UPDATE per id; an empty list does
     * nothing.
     */
    @Override
    public void markPostsAsCanceled(List<Integer> postIds) {
        final ContentValues contentValues = new ContentValues();
        for (Integer id : postIds) {
            contentValues.put("status", "deleted");
            db().update("post", contentValues, "id =?",
                    new String[]{id.toString()});
        }
    }

    /**
     * Sets status "deleted" on one post; other columns and child rows stay as they are.
     */
    @Override
    public void markPostAsDeleted(Integer id) {
        final ContentValues values = new ContentValues();
        values.put("status", "deleted");
        db().update("post", values, "id =?", new String[]{id.toString()});
    }

    @Override
    public void markPostAsDone(Integer id) {
        final ContentValues values = new ContentValues();
        values.put("status", "done");
        db().update("post", values, "id =?", new String[]{id.toString()});
    }

    @Override
    public void markPostAsFailed(Integer id) {
        final ContentValues values = new ContentValues();
        values.put("status", "failed");
        db().update("post", values, "id =?", new String[]{id.toString()});
    }

    /**
     * Pausing sets the isPaused flag only, so the status column keeps its value; markPostAsResumed
     * clears the flag.
     */
    @Override
    public void markPostAsPaused(Integer id) {
        final ContentValues values = new ContentValues();
        values.put("isPaused", 1);
        db().update("post", values, "id =?", new String[]{id.toString()});
    }

    @Override
    public void markPostAsResumed(Integer id) {
        final ContentValues values = new ContentValues();
        values.put("isPaused", 0);
        db().update("post", values, "id =?", new String[]{id.toString()});
    }

    /**
     * Defers getPostList() until subscription.
     */
    @Override
    public Observable<List<Post>> getPosts() {
        return Observable.fromCallable(this::getPostList);
    }

    /**
     * Defers the status-filtered read until subscription.
     */
    @Override
    public Observable<List<Post>> getPosts(boolean ascending, String... postStatuses) {
        return Observable.fromCallable(() -> getPostList(ascending, postStatuses));
    }

    /**
     * Defers the calendar and status read until subscription.
     */
    @Override
    public Observable<List<Post>> getPosts(long calendarId, String... postStatuses) {
        return Observable.fromCallable(() -> getPostList(calendarId, postStatuses));
    }

    @Override
    public Observable<Post> getPost(Integer id) {
        return Observable.fromCallable(() -> {
            // The id is concatenated into the SQL; when no row matches, the fallback below returns
            // a bare Post instead of null.
            final Cursor cursor = db().rawQuery("SELECT * FROM post WHERE id = " + id, null);
            if (cursor.moveToFirst()) {
                final Post post = parsePostData(cursor);
                cursor.close();
                return post;
            }
            cursor.close();
            // No stored row: return an empty post carrying only the id
            final Post post = new Post();
            post.setId(id);
            return post;
        });
    }

    /**
     * Builds one WHERE clause with an OR for each status, for example two statuses give "SELECT *
     * FROM post WHERE status = ? OR status = ? ORDER BY postTime DESC" when ascending is false.
     * With no statuses there is no WHERE and every post is returned.
     */
    @Override
    public List<Post> getPostList(boolean ascending, String... postStatuses) {
        final List<Post> postList = new ArrayList<>();
        String condition = "SELECT * FROM post";
        for (int i = 0; i < postStatuses.length; i++) {
            if (i == 0) {
                condition += " WHERE status = ?";
            } else {
                condition += " OR status = ?";
            }


        }
        condition += " ORDER BY postTime" + (ascending ? " ASC" : " DESC");

        // The statuses are passed as the bind arguments, one for each "?" added in the loop above.
        final Cursor cursor = db().rawQuery(condition, postStatuses);
        if (cursor.moveToFirst()) {
            do {
                final Post post = parsePostData(cursor);
                postList.add(post);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return postList;
    }

    /**
     * Returns every post, highest id first; each row runs further queries for its child data
     * through parsePostData.
     */
    @Override
    public List<Post> getPostList() {
        final List<Post> postList = new ArrayList<>();
        final Cursor cursor = db().rawQuery("SELECT * FROM post ORDER BY id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                final Post post = parsePostData(cursor);
                postList.add(post);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return postList;
    }

    /**
     * Filters by calendar and, when statuses are given, by any of them: with calendarId 5 and two
     * statuses the SQL is "... WHERE calendarId = 5 AND (status = ? OR status = ?) ORDER BY
     * postTime ASC". With no statuses only the calendar filter applies.
     */
    @Override
    public List<Post> getPostList(long calendarId, String... postStatuses) {
        final List<Post> postList = new ArrayList<>();
        String condition = "SELECT * FROM post WHERE calendarId = " + calendarId;
        for (int i = 0; i < postStatuses.length; i++) {
            if (i == 0) {
                condition += " AND (status = ?";
            } else {
                condition += " OR status = ?";
            }

            // The closing parenthesis is added on the last status so that the OR terms stay
            // grouped under the AND.
            if (i == postStatuses.length - 1) {
                condition += ")";
            }
        }
        condition += " ORDER BY postTime ASC";

        final Cursor cursor = db().rawQuery(condition, postStatuses);
        if (cursor.moveToFirst()) {
            do {
                final Post post = parsePostData(cursor);
                postList.add(post);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return postList;
    }

    /**
     * Returns the most recent posts by id. The SQL LIMIT caps the result at 10 rows; the counter
     * allows up to 11, so it never stops the loop before the SQL limit does.
     */
    @Override
    public Observable<ArrayList<Post>> getLatestPosts() {
        return Observable.fromCallable(() -> {
            final ArrayList<Post> postList = new ArrayList<>();
            final Cursor cursor = db().rawQuery("SELECT * FROM post ORDER BY id DESC limit 10", null);
            if (cursor.moveToFirst()) {
                int limit = 0;
                do {
                    final Post post = parsePostData(cursor);
                    postList.add(post);
                    limit++;
                } while (cursor.moveToNext() && limit <= 10);
            }
            cursor.close();
            return postList;
        });
    }

    /**
     * Returns the postTime values stored for this post in repeat_custom_date, in the order the
     * query returns them; an empty list when there are none or the query throws.
     */
    @Override
    public List<Long> getPostRepeatCustomDates(final Integer id) {
        final List<Long> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM repeat_custom_date where postId = " + id;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    final Long postTime = cursor.getLong(cursor.getColumnIndex("postTime"));
                    list.add(postTime);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the several_time timestamps stored for this post; an empty list when there are none
     * or the query throws.
     */
    @Override
    public List<Long> getPostSeveralTimes(final Integer id) {
        final List<Long> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM several_time where postId = " + id;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    final Long postTime = cursor.getLong(cursor.getColumnIndex("postTime"));
                    list.add(postTime);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }


        return list;
    }

    /**
     * Rebuilds the post's recipients from the contact table, reading columns by position.
     */
    @Override
    public List<Contact> getPostContacts(final Integer id) {
        final List<Contact> contacts = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM contact where postId = " + id;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    final Contact contact = new Contact();
                    contact.setContactName((cursor.getString(1)));
                    // Column 3 holds the type and column 2 the value: "email" puts the value in
                    // the email field, any other type puts it in the phone number field.
                    if ("email".equals(cursor.getString(3))) {
                        contact.setEmail(cursor.getString(2));
                    } else {
                        contact.setPhoneNumber(cursor.getString(2));
                    }
                    if (cursor.getInt(4) == 1) contact.setIsCc(true);
                    else contact.setIsCc(false);

                    if (cursor.getInt(5) == 1) contact.setIsBcc(true);
                    else contact.setIsBcc(false);

                    // The SIM slot is read from column 7; column 6 is not read.
                    contact.setSimSlot(cursor.getInt(7));

                    contacts.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (final Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Returns the stored repetition count, or 0 when the post does not exist or the query fails.
     */
    @Override
    public int getPostRepetition(final Integer id) {
        try {
            String selectQuery = "SELECT repetition FROM post where id = " + id;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                final int repetition = cursor.getInt(0);
                cursor.close();
                return repetition;
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Treats a post as repeating when its repetition is positive or exactly -1: 3 gives true, 0
     * gives false, -1 gives true, -2 gives false. A missing post or a failed query gives false.
     */
    @Override
    public boolean postHasRepetition(Integer id) {
        try {
            String selectQuery = "SELECT repetition FROM post where id = " + id;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                final boolean hasRepetition = (cursor.getInt(0) > 0 || cursor.getInt(0) == -1);
                cursor.close();
                return hasRepetition;
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads attachments in ascending row id, which is the order addAttach inserted them.
     */
    @Override
    public List<Attach> getPostAttachment(final Integer id) {
        final List<Attach> attaches = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM attach where postId = " + id + " ORDER BY id ASC";
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    final Attach attach = new Attach();
                    attach.setPath((cursor.getString(cursor.getColumnIndex("path"))));
                    String uri = cursor.getString(cursor.getColumnIndex("uri"));
                    // The uri is parsed only when stored, so attachments saved with just a path
                    // keep a null Uri.
                    if (uri != null) {
                        attach.setUri(Uri.parse(uri));
                    }
                    attach.setName(cursor.getString(cursor.getColumnIndex("name")));
                    attach.setType(cursor.getString(cursor.getColumnIndex("type")));
                    attach.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
                    attach.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                    attaches.add(attach);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return attaches;
    }

    /**
     * Updates every attach row of this post with the non-null fields of the given attachment. When
     * the post has no attach row yet, the update changes 0 rows and the attachment is inserted
     * instead.
     */
    @Override
    public void editAttach(final Integer postId, final Attach attach) {
        final ContentValues contentValues = new ContentValues();
        if (attach.getName() != null) contentValues.put("name", attach.getName());
        if (attach.getPath() != null) contentValues.put("path", attach.getPath());
        if (attach.getUri() != null) contentValues.put("uri", attach.getUri().toString());
        if (attach.getExtension() != null) contentValues.put("extension", attach.getExtension());
        if (attach.getType() != null) contentValues.put("type", attach.getType());
        if (attach.getSize() != null) contentValues.put("size", attach.getSize());
        final int rowsAffected = db().update("attach", contentValues, "postId =?",
                new String[]{postId.toString()});
        if (rowsAffected == 0) addAttach(postId, attach);
    }

    /**
     * Inserts each attachment without removing existing ones, so calling it twice with the same
     * list stores the rows twice.
     */
    @Override
    public void addPostAttachments(Integer postId, List<Attach> attaches) {
        for (Attach attach : attaches) {
            addAttach(postId, attach);
        }
    }

    /**
     * Stores one extra send time for a post in several_time and returns the new row id or -1.
     */
    @Override
    public long addPostTime(final long postId, final long time) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("postTime", time);
        contentValues.put("postId", postId);
        return db().insert("several_time", null, contentValues);
    }

    /**
     * Stores one custom repeat date for a post in repeat_custom_date and returns the new row id or
     * -1.
     */
    @Override
    public long addPostRepeatCustomDate(final long postId, final long time) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("postTime", time);
        contentValues.put("postId", postId);
        return db().insert("repeat_custom_date", null, contentValues);
    }

    /**
     * Links a group to a post with replace, so a row that conflicts with an existing one is
     * overwritten rather than failing. Any exception is logged and reported as false.
     */
    @Override
    public boolean addPostGroup(GroupBean groupBean, Integer postId) {
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("postId", postId);
            contentValues.put("groupId", groupBean.getId());
            db().replace("post_group", null, contentValues);
        } catch (final Exception e) {
            Logger.logError(LocalDataSourceImpl.class.getSimpleName(), e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Removes all group links of the post and returns how many were removed.
     */
    @Override
    public int deletePostGroups(Integer id) {
        return db().delete("post_group", "postId =?",
                new String[]{id.toString()});
    }

    /**
     * Writes every child table of a post from the bean. Callers delete the old child rows first,
     * so this only inserts. Attachments, contacts, several times, repeat dates, groups and product
     * credits must be non-null lists, while history and poll options may be null.
     */
    private void updateConnectedTables(Post post) {
        if (!post.getAttachments().isEmpty()) {
            for (int i = 0; i < post.getAttachments().size(); i++) {
                addAttach(post.getId(), post.getAttachments().get(i));
            }
        }

        if (!post.getContacts().isEmpty()) {
            for (Contact contact : post.getContacts()) {
                addContact(post.getId(), contact);
            }
        }

        if (!post.getSeveralTimes().isEmpty()) {
            for (Long severalTime : post.getSeveralTimes()) {
                addPostTime(post.getId(), severalTime);
            }
        }

        if (!post.getRepeatCustomDates().isEmpty()) {
            for (Long repeatCustomDate : post.getRepeatCustomDates()) {
                addPostRepeatCustomDate(post.getId(), repeatCustomDate);
            }
        }

        // Each history entry and poll option is stamped with the post id before it is written,
        // which changes those objects in the caller's post.
        final List<PostHistory> postHistories = post.getPostHistory();
        if (postHistories != null) {
            for (int i = 0; i < postHistories.size(); i++) {
                postHistories.get(i).setPostId(post.getId());
                addPostHistory(postHistories.get(i));
            }
        }

        final List<PollOption> pollOptions = post.getPollOptions();
        if (pollOptions != null) {
            for (int i = 0; i < pollOptions.size(); i++) {
                pollOptions.get(i).setPostId(post.getId());
                addPollOption(pollOptions.get(i));
            }
        }

        // Every group is linked by id through addPostGroup, and a failed link is logged inside
        // that method without stopping the loop.
        List<GroupBean> groupBeans = post.getGroups();
        for (int i = 0; i < groupBeans.size(); i++) {
            addPostGroup(groupBeans.get(i), post.getId());
        }

        if (!post.getProductCredits().isEmpty()) {
            for (UsedCredits postCredit : post.getProductCredits()) {
                addPostCredits(postCredit, post.getId());
            }
        }
    }

    /**
     * Inserts a new post without replacing an existing row.
     */
    @Override
    public boolean addPost(final Post post) {
        return addPost(post, false);
    }

    /**
     * Writes the post row and then rebuilds its child rows. With replace true an existing row with
     * the same id is overwritten; with false a conflicting id makes the insert return -1 and the
     * method returns false before touching any child table.
     */
    @Override
    public boolean addPost(final Post post, boolean replace) {
        final ContentValues contentValues = getContentValuesForPost(post, false);
        long rowId = replace ? db().replace("post", null, contentValues) :
                db().insert("post", null, contentValues);
        if (rowId == -1) {
            return false;
        }

        // Old child rows are deleted before updateConnectedTables inserts the new ones. Without
        // these deletes, saving the same post again would duplicate its contacts, attachments,
        // times and other child rows.
        deletePostContacts(post.getId());
        deletePostAttachments(post.getId());
        deletePostHistory(post.getId());
        deletePostCredits(post.getId());
        deletePostSeveralTimes(post.getId());
        deletePostRepeatCustomDates(post.getId());
        deletePostPollOptions(post.getId());
        deletePostGroups(post.getId());
        updateConnectedTables(post);


        return true;
    }

    @Override
    public List<Post> addAllPosts(List<Post> posts) {
        return addAllPosts(posts, false);
    }

    /**
     * Saves each post in turn and returns only those whose row was written, so callers can compare
     * sizes to detect failures.
     */
    @Override
    public List<Post> addAllPosts(List<Post> posts, boolean replace) {
        final List<Post> addedPosts = new ArrayList<>();
        for (Post post : posts) {
            if (addPost(post, replace)) {
                addedPosts.add(post);
            }
        }
        return addedPosts;
    }

    /**
     * Returns column 5 of the first user row by position, or null when there is no user or the
     * query fails; getUser reads the same value by column name.
     */
    @Override
    public String getToken() {
        try {
            Cursor cursor = db().rawQuery("SELECT  * FROM user", null);
            if (cursor.moveToFirst()) {
                String userToken = cursor.getString(5);
                cursor.close();
                return userToken;
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Deletes every group member row; an exception is caught and ignored.
     */
    @Override
    public void removeAllGroupMembers() {
        try {
            db().delete("group_member", null, null);
        } catch (final Exception e) {

        }
    }

    /**
     * Members are removed before groups, so no member rows are left pointing at deleted groups;
     * exceptions in either delete are caught and ignored.
     */
    @Override
    public void removeAllGroups() {
        removeAllGroupMembers();
        try {
            db().delete("recipient_group", null, null);
        } catch (final Exception e) {

        }

    }

    /**
     * Writes the group with replace and then rewrites its members; returns false, without touching
     * members, when the group row cannot be written.
     */
    @Override
    public boolean addOrEditGroup(final GroupBean groupBean) {
        final ContentValues contentValues = getContentValuesForGroup(groupBean);
        final long result = db().replace("recipient_group", null, contentValues);
        if (result == -1) return false;


        // Old members are deleted by the bean's id, and the new members are written under the row
        // id returned by replace, which becomes their groupId.
        deleteGroupMembers(groupBean.getId());
        for (MemberBean memberBean : groupBean.getMemberBeans()) {
            addOrEditGroupMember(result, memberBean);
        }
        return true;
    }

    /**
     * Changes only the group's type column; true when a row with this id exists.
     */
    @Override
    public boolean moveGroup(final Integer id, int type) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        return db().update("recipient_group", contentValues, "id =?", new String[]{id.toString()}) > 0;
    }

    /**
     * Saves each group through addOrEditGroup; individual failures are not reported.
     */
    @Override
    public void addListGroup(List<GroupBean> groups) {
        for (int i = 0; i < groups.size(); i++) {
            addOrEditGroup(groups.get(i));
        }
    }

    /**
     * Writes one member with replace, so a member with an existing id is overwritten; true unless
     * the write returned -1.
     */
    @Override
    public boolean addOrEditGroupMember(long groupId, MemberBean memberBean) {
        final ContentValues contentValues = getContentValuesForGroupMember(groupId, memberBean);
        long result = db().replace("group_member", null, contentValues);
        return (result != -1);
    }

    /**
     * Returns all groups of the given type, each with its members loaded by a further query in
     * parseGroupData; an empty list when none match or the query fails.
     */
    @NonNull
    @Override
    public List<GroupBean> fetchAllGroup(final int type) {
        final List<GroupBean> groupBeans = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM recipient_group WHERE type = " + type;

            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    groupBeans.add(parseGroupData(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return groupBeans;
    }

    /**
     * Loads groups by id. An empty array returns an empty list without querying, because
     * makePlaceholders rejects zero.
     */
    @Override
    public List<GroupBean> fetchAllGroups(final int[] ids) {
        final List<GroupBean> groupBeans = new ArrayList<>();
        final int len = ids.length;
        final String[] groupIds = new String[len];
        for (int i = 0; i < ids.length; i++) {
            groupIds[i] = String.valueOf(ids[i]);
        }
        if (len > 0) {
            try {
                String selectQuery = "SELECT * FROM recipient_group WHERE "
                        + "id IN (" + makePlaceholders(len) + ")";

                final Cursor cursor = db().rawQuery(selectQuery, groupIds);
                if (cursor.moveToFirst()) {
                    do {
                        groupBeans.add(parseGroupData(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return groupBeans;
    }

    /**
     * Returns the member rows of one group; an empty list when it has none or the query fails.
     */
    @Override
    public List<MemberBean> getGroupMembers(final Integer groupId) {
        final List<MemberBean> memberBeans = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM group_member where groupId = " + groupId;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    memberBeans.add(parseMemberBean(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return memberBeans;
    }

    /**
     * Deletes the group's members first and then the group row; returns true only if the group row
     * existed.
     */
    @Override
    public boolean removeGroup(final Integer id) {
        deleteGroupMembers(id);
        return db().delete("recipient_group", "id =?", new String[]{id.toString()}) > 0;
    }

    /**
     * Deletes every member row whose groupId matches; id must be non-null.
     */
    @Override
    public void deleteGroupMembers(final Integer id) {
        db().delete("group_member", "groupId =?", new String[]{id.toString()});
    }

    /**
     * Updates an existing post row and rebuilds its child rows. A post with no stored row is not
     * inserted: the method returns false and child tables are left unchanged.
     */
    @Override
    public boolean editPost(final Post post) {
        // Update values leave out the id so the primary key is never changed.
        final ContentValues contentValues = getContentValuesForPost(post, true);
        final int result = db().update("post", contentValues, "id = ? ",
                new String[]{post.getId().toString()});

        if (result > 0) {
            deletePostContacts(post.getId());
            deletePostAttachments(post.getId());
            deletePostHistory(post.getId());
            deletePostCredits(post.getId());
            deletePostSeveralTimes(post.getId());
            deletePostRepeatCustomDates(post.getId());
            deletePostPollOptions(post.getId());
            deletePostGroups(post.getId());

            updateConnectedTables(post);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores one post recipient and returns the new row id or -1.
     */
    @Override
    public long addContact(final long postId, final Contact contact) {
        final ContentValues contentValues = new ContentValues();
        if (contact.getContactName() != null)
            contentValues.put("name", contact.getContactName());
        if (contact.getPhoneNumber() != null) {
            contentValues.put("data", contact.getPhoneNumber());
            contentValues.put("type", "number");
        }
        // The email branch runs after the phone branch and writes the same keys, so a contact with
        // both values is stored as type "email" with the address as data, and the number is not
        // kept.
        if (contact.getEmail() != null) {
            contentValues.put("data", contact.getEmail());
            contentValues.put("type", "email");
        }
        if (contact.isCc()) contentValues.put("cc", 1);
        else contentValues.put("cc", 0);

        if (contact.isBcc()) contentValues.put("bcc", 1);
        else contentValues.put("bcc", 0);

        contentValues.put("postId", postId);

        contentValues.put("simSlot", contact.getSimSlot());

        return db().insert("contact", null, contentValues);
    }

    /**
     * Stores one recipient of an auto-forward rule using the same data and type rules as
     * addContact: email overwrites phone when both are set.
     */
    public long addForwardContact(final long ruleId, final Contact contact) {
        final ContentValues contentValues = new ContentValues();
        if (contact.getContactName() != null)
            contentValues.put("name", contact.getContactName());
        if (contact.getPhoneNumber() != null) {
            contentValues.put("data", contact.getPhoneNumber());
            contentValues.put("type", "number");
        }
        if (contact.getEmail() != null) {
            contentValues.put("data", contact.getEmail());
            contentValues.put("type", "email");
        }

        contentValues.put("cc", contact.isCc() ? 1 : 0);
        contentValues.put("bcc", contact.isBcc() ? 1 : 0);

        contentValues.put("ruleId", ruleId);
        contentValues.put("simSlot", contact.getSimSlot());

        return db().insert("auto_forward_contact", null, contentValues);
    }

    /**
     * Stores one contact of an auto-responder rule; when both phone and email are set the email is
     * kept, as in addContact.
     */
    public long addResponderContact(final long ruleId, final Contact contact) {
        final ContentValues contentValues = new ContentValues();
        if (contact.getContactName() != null)
            contentValues.put("name", contact.getContactName());

        if (contact.getPhoneNumber() != null) {
            contentValues.put("data", contact.getPhoneNumber());
            contentValues.put("type", "number");
        }

        if (contact.getEmail() != null) {
            contentValues.put("data", contact.getEmail());
            contentValues.put("type", "email");
        }

        contentValues.put("cc", contact.isCc() ? 1 : 0);
        contentValues.put("bcc", contact.isBcc() ? 1 : 0);

        contentValues.put("ruleId", ruleId);
        contentValues.put("simSlot", contact.getSimSlot());

        return db().insert("responder_contact", null, contentValues);
    }

    /**
     * Stores one filter text for a responder rule; a null text still inserts a row with only the
     * rule id.
     */
    public long addResponderFilterText(final long ruleId, final String filterText) {
        final ContentValues contentValues = new ContentValues();
        if (filterText != null) {
            contentValues.put("filterText", filterText);
        }

        contentValues.put("ruleId", ruleId);

        return db().insert("responder_filter", null, contentValues);
    }

    /**
     * Stores one attachment of a post; null fields are left out, so those columns take their
     * defaults.
     */
    @Override
    public long addAttach(final long postId, final Attach attach) {
        final ContentValues contentValues = new ContentValues();
        if (attach.getName() != null) contentValues.put("name", attach.getName());
        if (attach.getPath() != null) contentValues.put("path", attach.getPath());
        if (attach.getUri() != null) contentValues.put("uri", attach.getUri().toString());
        if (attach.getExtension() != null) contentValues.put("extension", attach.getExtension());
        if (attach.getType() != null) contentValues.put("type", attach.getType());
        if (attach.getSize() != null) contentValues.put("size", attach.getSize());
        contentValues.put("postId", postId);
        return db().insert("attach", null, contentValues);
    }

    /**
     * Stores one history entry, using the entry's timestamp as postDate; any exception is logged
     * and reported as false.
     */
    @Override
    public boolean addPostHistory(final PostHistory postHistory) {

        try {
            ContentValues postHistoryValues = new ContentValues();
            postHistoryValues.put("postId", postHistory.getPostId());
            postHistoryValues.put("status", postHistory.getStatus());
            postHistoryValues.put("postDate", postHistory.getTimestamp());
            db().insert("postHistory", null, postHistoryValues);
        } catch (final Exception e) {
            Logger.logError(LocalDataSourceImpl.class.getSimpleName(), e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Stamps each entry with postId, which changes the caller's objects, then stores them one by
     * one; failures are logged inside addPostHistory.
     */
    @Override
    public void addPostHistories(Integer postId, List<PostHistory> postHistories) {
        for (PostHistory postHistory : postHistories) {
            postHistory.setPostId(postId);
            addPostHistory(postHistory);
        }
    }

    /**
     * Writes a pending post change with replace, so a row that conflicts with it is overwritten;
     * exceptions are logged and reported as false.
     */
    @Override
    public boolean addPostUpdate(PostUpdate postUpdate) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("postId", Long.valueOf(postUpdate.getPostId()));
            contentValues.put("scheduleTime", postUpdate.getScheduleDate());
            contentValues.put("postStatus", postUpdate.getPostStatus());
            contentValues.put("repetitionCount", postUpdate.getRepetitions());
            db().replace("postUpdate", null, contentValues);
            return true;
        } catch (final Exception e) {
            Logger.logError(LocalDataSourceImpl.class.getSimpleName(), e.getMessage());
            return false;
        }
    }

    /**
     * Deletes all rows of post_credits; an exception is printed and not rethrown.
     */
    @Override
    public void clearPostCredits() {
        try {
            db().delete(
                    "post_credits",
                    null,
                    null);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one used-credits row linked to the post; the values include the credit's id, so
     * replace overwrites an existing row with that id.
     */
    @Override
    public long addPostCredits(UsedCredits postCredits, long postId) {
        ContentValues contentValues = getContentValuesForPostCredits(postCredits, postId, false);
        return db().replace("post_credits", null, contentValues);
    }

    @Override
    public void deletePostCredits(long postId) {
        db().delete("post_credits", "postId = ?", new String[]{String.valueOf(postId)});
    }

    @Override
    public void deletePostCredits(UsedCredits postCredits) {
        db().delete("post_credits", "id = ?", new String[]{String.valueOf(postCredits.getId())});
    }

    /**
     * Writes the credit without a postId key. Because replace removes the conflicting row before
     * inserting, the new row holds only the columns given here.
     */
    @Override
    public void updatePostCredits(UsedCredits credits) {
        ContentValues contentValues = getContentValuesForPostCredits(credits, null, true);
        db().replace("post_credits", null, contentValues);
    }

    @Override
    public void clearPurchases() {
        try {
            db().delete(
                    "purchase",
                    null,
                    null);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the product with replace; getContentValuesForProduct does not use isUpdate, so adding
     * and updating write the same columns.
     */
    @Override
    public long addProduct(Product product) {
        ContentValues contentValues = getContentValuesForProduct(product, false);
        return db().replace("product", null, contentValues);
    }

    /**
     * Returns every promotion, newest row id first.
     */
    @Override
    public List<Promotion> getPromotions() {
        final List<Promotion> list = new ArrayList<>();
        final Cursor cursor = db().rawQuery("SELECT * FROM promotion ORDER BY id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                final Promotion promotion = parsePromotionData(cursor);
                list.add(promotion);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    @Override
    public void updateProduct(Product product) {
        ContentValues contentValues = getContentValuesForProduct(product, true);
        db().replace("product", null, contentValues);
    }

    /**
     * Deletes by the product's string id rather than by row id.
     */
    @Override
    public void deleteProduct(Product product) {
        db().delete("product", "productId = ?", new String[]{product.getProductId()});
    }

    @Override
    public void clearProducts() {
        try {
            db().delete(
                    "product",
                    null,
                    null);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The purchase values always carry the id, so replace overwrites an existing purchase with
     * that id.
     */
    @Override
    public long addPurchase(ProductPurchase productPurchase) {
        ContentValues contentValues = getContentValuesForPurchase(productPurchase, false);
        return db().replace("purchase", null, contentValues);
    }

    @Override
    public void updatePurchase(ProductPurchase productPurchase) {
        ContentValues contentValues = getContentValuesForPurchase(productPurchase, true);
        db().replace("purchase", null, contentValues);
    }

    @Override
    public void deletePurchase(ProductPurchase productPurchase) {
        db().delete("purchase", "id = ?", new String[]{String.valueOf(productPurchase.getId())});
    }

    /**
     * Returns the first product with this id, or null when none matches.
     */
    @Override
    public Product getProductByProductId(String productId) {
        List<Product> products = new ArrayList<>();
        String selectQuery = "SELECT * FROM product WHERE productId = ?";

        final Cursor cursor_ = db().rawQuery(selectQuery, new String[]{String.valueOf(productId)});
        if (cursor_.moveToFirst()) {
            do {
                Product product = parseProductData(cursor_);
                products.add(product);
            } while (cursor_.moveToNext());
        }
        cursor_.close();

        return products.size() != 0 ? products.get(0) : null;
    }

    /**
     * Returns the credits of one post, or all credits when postId is null, ordered by row id. Each
     * credit gets its Product through one more query.
     */
    @Override
    public List<UsedCredits> getPostCredits(Long postId) {
        List<UsedCredits> postCredits = new ArrayList<>();
        String selectQuery = (postId != null) ? "SELECT * FROM post_credits WHERE postId = " + postId : "SELECT * FROM post_credits";
        selectQuery += " ORDER BY id ASC";

        final Cursor cursor_ = db().rawQuery(selectQuery, null);
        if (cursor_.moveToFirst()) {
            do {
                UsedCredits postCredit = parseUsedCreditsData(cursor_);
                postCredit.setProduct(getProductByProductId(postCredit.getProductId()));
                postCredits.add(postCredit);
            } while (cursor_.moveToNext());
        }
        cursor_.close();

        return postCredits;
    }

    @Override
    public List<Product> getProducts() {
        return getProductsByType(null);
    }

    /**
     * Returns products of one type, or all products when type is null; the type is bound as an
     * argument, not concatenated.
     */
    @Override
    public List<Product> getProductsByType(String type) {
        List<Product> products = new ArrayList<>();
        String selectQuery = type != null ? "SELECT * FROM product WHERE type = ?" : "SELECT * FROM product";

        final Cursor cursor_ = db().rawQuery(selectQuery, type != null ? new String[]{type} : null);
        if (cursor_.moveToFirst()) {
            do {
                Product product = parseProductData(cursor_);
                products.add(product);
            } while (cursor_.moveToNext());
        }
        cursor_.close();

        return products;
    }

    /**
     * All purchases, newest purchaseTime first.
     */
    @Override
    public List<ProductPurchase> getPurchases() {
        return getPurchasesByType(null, null, true);
    }

    /**
     * Builds the purchase query from up to three optional filters. For productId "x", active true
     * and order true the SQL is "SELECT * FROM purchase WHERE productId = ? AND (total = -1 OR
     * remaining > 0) ORDER BY purchaseTime DESC". A null active adds no filter and a null order
     * adds no ORDER BY.
     */
    @Override
    public List<ProductPurchase> getPurchasesByProductId(String productId, Boolean active, Boolean order) {
        List<ProductPurchase> purchases = new ArrayList<>();
        String query = "SELECT * FROM purchase";

        if (productId != null) {
            query = "SELECT * FROM purchase WHERE productId = ?";
        }
        if (active != null) {
            query += productId != null ? " AND " : " WHERE ";
            if (active) {
                // A purchase counts as active when its total is -1 or it still has remaining
                // units.
                query += "(total = -1 OR remaining > 0)";
            } else {
                // The inactive filter matches only a negative remaining count, so a row with
                // remaining exactly 0 and total other than -1 matches neither filter.
                query += "remaining < 0";
            }
        }

        if (order != null) {
            if (order) {
                query += " ORDER BY purchaseTime DESC";
            } else {
                query += " ORDER BY purchaseTime ASC";
            }
        }

        // Only the productId is bound; the other conditions are literal SQL.
        final Cursor cursor_ = db().rawQuery(query, productId != null ? new String[]{productId} : null);
        if (cursor_.moveToFirst()) {
            do {
                ProductPurchase purchase = parsePurchaseData(cursor_);
                purchase.setProduct(getProductByProductId(purchase.getProductId()));

                purchases.add(purchase);
            } while (cursor_.moveToNext());
        }
        cursor_.close();

        return purchases;
    }

    /**
     * Active purchases, newest first.
     */
    @Override
    public List<ProductPurchase> getActivePurchases() {
        return getPurchasesByType(null, true, true);
    }

    /**
     * Purchases matched by the inactive filter, newest first.
     */
    @Override
    public List<ProductPurchase> getExpiredPurchases() {
        return getPurchasesByType(null, false, true);
    }

    /**
     * Same query building as getPurchasesByProductId, with the type column in place of productId;
     * each purchase also loads its Product through a further query.
     */
    @Override
    public List<ProductPurchase> getPurchasesByType(String type, Boolean active, Boolean order) {
        List<ProductPurchase> purchases = new ArrayList<>();
        String query = "SELECT * FROM purchase";

        if (type != null) {
            query = "SELECT * FROM purchase WHERE type = ?";
        }

        if (active != null) {
            query += type != null ? " AND " : " WHERE ";
            if (active) {
                query += "(total = -1 OR remaining > 0)";
            } else {
                query += "remaining < 0";
            }
        }

        if (order != null) {
            if (order) {
                query += " ORDER BY purchaseTime DESC";
            } else {
                query += " ORDER BY purchaseTime ASC";
            }
        }

        final Cursor cursor_ = db().rawQuery(query, type != null ? new String[]{type} : null);
        if (cursor_.moveToFirst()) {
            do {
                ProductPurchase purchase = parsePurchaseData(cursor_);
                purchase.setProduct(getProductByProductId(purchase.getProductId()));

                purchases.add(purchase);
            } while (cursor_.moveToNext());
        }
        cursor_.close();

        return purchases;
    }

    /**
     * String.valueOf turns a null code into the text "null", so a null code matches only rows
     * whose code is that text.
     */
    @Override
    public List<Promotion> getPromotionByCode(String code) {
        final List<Promotion> list = new ArrayList<>();
        final Cursor cursor = db().rawQuery("SELECT * FROM promotion WHERE code = ? ORDER BY id DESC",
                new String[]{String.valueOf(code)});
        if (cursor.moveToFirst()) {
            do {
                final Promotion promotion = parsePromotionData(cursor);
                list.add(promotion);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Inserts the promotion and writes the new row id back into the bean on success, so
     * deletePromotion can find it later.
     */
    @Override
    public long addPromotion(Promotion promotion) {
        ContentValues contentValues = getContentValuesForPromotion(promotion, false);
        long rowId = db().insert("promotion", null, contentValues);
        if (rowId != -1) {
            promotion.set_Id(rowId);
        }
        return rowId;
    }

    /**
     * Deletes by the row id stored in the bean, which is set by addPromotion or
     * parsePromotionData.
     */
    @Override
    public void deletePromotion(Promotion promotion) {
        final String[] promotionIds = new String[]{String.valueOf(promotion.get_Id())};
        final String QUERY_DELETE_PROMOTION = "DELETE FROM promotion"
                + " WHERE id IN (" + makePlaceholders(1) + ")";
        db().execSQL(
                QUERY_DELETE_PROMOTION,
                promotionIds
        );
    }

    @Override
    public void deleteAllPromotions() {
        try {
            db().delete("promotion", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every promotion with this code; a null code is bound as the text "null".
     */
    @Override
    public void deletePromotionByCode(String code) {
        String QUERY_DELETE_PROMOTIONS_BY_CODE = "DELETE FROM promotion WHERE code = ?";
        db().execSQL(
                QUERY_DELETE_PROMOTIONS_BY_CODE,
                new Object[]{String.valueOf(code)}
        );
    }

    /**
     * Returns the responder rules of one service type, newest first; each rule may load its filter
     * texts and contacts through parseResponderRuleData.
     */
    @Override
    public List<ResponderRule> getResponderRulesByServiceType(int serviceType) {
        final List<ResponderRule> list = new ArrayList<>();
        String QUERY_ALL = "SELECT * FROM responder where serviceType = " + serviceType + " ORDER BY id DESC";
        final Cursor cursor = db().rawQuery(QUERY_ALL, null);
        if (cursor.moveToFirst()) {
            do {
                final ResponderRule responderRule = parseResponderRuleData(cursor);
                list.add(responderRule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Loads every rule with its child rows and then filters in memory, so disabled rules are still
     * read from the database.
     */
    @Override
    public List<ResponderRule> getEnabledResponderRules() {
        return getResponderRules().stream().filter(responderRule -> responderRule.isEnabled()).collect(Collectors.toList());
    }

    /**
     * Inserts the rule, writes the new id back into the bean and then writes its contacts and
     * filter texts under that id. The id must be set before the child rows are written because
     * they are keyed by it.
     */
    @Override
    public long addResponderRule(ResponderRule responderRule) {
        ContentValues contentValues = getContentValuesForResponderRule(responderRule, false);
        long rowId = db().insert("responder", null, contentValues);
        if (rowId != -1) {
            responderRule.set_Id(rowId);
            deleteRuleContacts(responderRule.get_Id());
            deleteRuleFilterTexts(responderRule.get_Id());
            updateConnectedTables(responderRule);
        }
        return rowId;
    }

    /**
     * Writes the rule's filter texts and contacts from the bean; both lists must be non-null.
     */
    private void updateConnectedTables(ResponderRule responderRule) {
        if (!responderRule.getFilterTexts().isEmpty()) {
            for (String filterText : responderRule.getFilterTexts()) {
                addResponderFilterText(responderRule.get_Id(), filterText);
            }
        }

        if (!responderRule.getContacts().isEmpty()) {
            for (Contact contact : responderRule.getContacts()) {
                addResponderContact(responderRule.get_Id(), contact);
            }
        }
    }

    /**
     * Returns the stored messages for one service type and sender, newest first; a null sender is
     * bound as the text "null".
     */
    @Override
    public List<ResponderMessage> getResponderMessageByServiceType(int serviceType, String senderName) {
        final List<ResponderMessage> list = new ArrayList<>();
        String QUERY_ALL = "SELECT * FROM responder_message WHERE serviceType = " + serviceType + " AND senderName = ? ORDER BY id DESC";
        final Cursor cursor = db().rawQuery(QUERY_ALL, new String[]{String.valueOf(senderName)});
        if (cursor.moveToFirst()) {
            do {
                final ResponderMessage responderMessage = parseResponderMessageData(cursor);
                list.add(responderMessage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Inserts the message and writes the new row id back into the bean on success.
     */
    @Override
    public long addResponderMessage(ResponderMessage responderMessage) {
        ContentValues contentValues = getContentValuesForResponderMessage(responderMessage, false);
        long rowId = db().insert("responder_message", null, contentValues);
        if (rowId != -1) {
            responderMessage.set_Id(rowId);
        }
        return rowId;
    }

    /**
     * Updates the message row whose id matches the bean; true when a row changed.
     */
    @Override
    public boolean updateResponderMessage(ResponderMessage responderMessage) {
        ContentValues contentValues = getContentValuesForResponderMessage(responderMessage, true);
        return db().update("responder_message", contentValues, "id = ? ",
                new String[]{String.valueOf(responderMessage.get_Id())}) > 0;
    }

    @Override
    public void deleteResponderMessage(ResponderMessage responderMessage) {
        final String[] messageIds = new String[]{String.valueOf(responderMessage.get_Id())};
        final String QUERY_DELETE_RESPONDER_MESSAGE = "DELETE FROM responder_message"
                + " WHERE id IN (" + makePlaceholders(1) + ")";
        db().execSQL(
                QUERY_DELETE_RESPONDER_MESSAGE,
                messageIds
        );
    }

    /**
     * Removes every stored message and returns the count, or 0 when the delete throws.
     */
    @Override
    public int deleteAllResponderMessages() {
        try {
            return db().delete("responder_message",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the forward rules of one service type, newest first, each with its contacts loaded.
     */
    @Override
    public List<ForwardRule> getForwardRulesByServiceType(int serviceType) {
        List<ForwardRule> list = new ArrayList<>();
        final String QUERY_ALL = "SELECT * FROM auto_forward where serviceType = " + serviceType + " ORDER BY id DESC";
        final Cursor cursor = db().rawQuery(QUERY_ALL, null);
        if (cursor.moveToFirst()) {
            do {
                final ForwardRule rule = parseForwardRuleData(cursor);
                list.add(rule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns every forward rule, newest first, each with its contacts loaded.
     */
    @Override
    public List<ForwardRule> getForwardRules() {
        List<ForwardRule> list = new ArrayList<>();
        final String QUERY_ALL = "SELECT * FROM auto_forward ORDER BY id DESC";
        final Cursor cursor = db().rawQuery(QUERY_ALL, null);
        if (cursor.moveToFirst()) {
            do {
                final ForwardRule rule = parseForwardRuleData(cursor);
                list.add(rule);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Inserts the rule, writes the new id back into the bean and writes its contacts under that
     * id; returns the row id or -1.
     */
    @Override
    public long addForwardRule(ForwardRule forwardRule) {
        ContentValues contentValues = getContentValuesForForwardRule(forwardRule, false);
        long rowId = db().insert("auto_forward", null, contentValues);
        if (rowId != -1) {
            forwardRule.set_Id(rowId);
            deleteForwardRuleContacts(forwardRule.get_Id());
            updateConnectedTables(forwardRule);
        }
        return rowId;
    }

    /**
     * Writes the rule's contacts; the contact list must be non-null.
     */
    private void updateConnectedTables(ForwardRule forwardRule) {
        if (!forwardRule.getContactList().isEmpty()) {
            for (Contact contact : forwardRule.getContactList()) {
                addForwardContact(forwardRule.get_Id(), contact);
            }
        }
    }

    /**
     * Updates the rule row and, only when it exists, replaces its contacts; a missing rule returns
     * false and leaves contacts unchanged.
     */
    @Override
    public boolean updateForwardRule(ForwardRule forwardRule) {
        final ContentValues contentValues = getContentValuesForForwardRule(forwardRule, true);

        final int result = db().update("auto_forward", contentValues, "id = ? ",
                new String[]{String.valueOf(forwardRule.get_Id())});

        if (result > 0) {
            deleteForwardRuleContacts(forwardRule.get_Id());
            updateConnectedTables(forwardRule);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds every rule even after a failure, because &= does not short-circuit; the result is true
     * only when each insert returned a positive row id, and true for an empty list.
     */
    @Override
    public boolean addAllForwardRules(List<ForwardRule> forwardRuleList) {
        boolean result = true;
        for (ForwardRule forwardRule : forwardRuleList) {
            result &= addForwardRule(forwardRule) > 0;
        }
        return result;
    }

    /**
     * Same accumulation as addAllForwardRules: every rule is attempted, and the result is true
     * only if each insert gave a positive row id.
     */
    @Override
    public boolean addAllResponderRules(List<ResponderRule> responderRuleList) {
        boolean result = true;
        for (ResponderRule responderRule : responderRuleList) {
            result &= addResponderRule(responderRule) > 0;
        }
        return result;
    }

    /**
     * Selects enabled rules of one service type that apply to a sender: contactType 1 matches any
     * sender, 2 only when the sender is among the rule's contact names, and 3 only when it is not.
     * The sender is bound twice, once for each subquery.
     */
    @Override
    public List<ResponderRule> getResponderRules(int byServiceType, String phoneNumber, String groupName) {
        List<ResponderRule> responderRuleList = new ArrayList<>();
        String query = "SELECT responder.* FROM responder" +
                " WHERE responder.isEnabled = 1 AND responder.serviceType = " + byServiceType +
                " AND (responder.contactType = 1" +
                " OR (responder.contactType = 2" +
                " AND ? IN (SELECT responder_contact.name" +
                " FROM responder_contact WHERE responder_contact.ruleId = responder.id" +
                ")) OR (responder.contactType = 3" +
                " AND ? NOT IN (SELECT responder_contact.name" +
                " FROM responder_contact WHERE responder_contact.ruleId = responder.id" +
                ")))";

        // String.valueOf turns a null phone number into the text "null" before binding.
        final String sender = String.valueOf(phoneNumber);
        final Cursor cursor = db().rawQuery(query, new String[]{sender, sender});
        if (cursor.moveToFirst()) {
            do {
                final ResponderRule item = parseResponderRuleData(cursor);
                responderRuleList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return responderRuleList;
    }

    /**
     * Returns every responder rule, newest first, with child rows loaded as parseResponderRuleData
     * decides.
     */
    @Override
    public List<ResponderRule> getResponderRules() {
        List<ResponderRule> responderRuleList = new ArrayList<>();
        String query = "SELECT * FROM responder ORDER BY id DESC";

        final Cursor cursor = db().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                final ResponderRule item = parseResponderRuleData(cursor);
                responderRuleList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return responderRuleList;
    }

    /**
     * Writes all rule columns, not only isEnabled, so the bean must hold the rule's current
     * values; child rows are not touched.
     */
    @Override
    public boolean toggleResponderRule(ResponderRule responderRule) {
        final ContentValues contentValues = getContentValuesForResponderRule(responderRule, true);
        return db().update("responder", contentValues, "id = ? ",
                new String[]{String.valueOf(responderRule.get_Id())})
                > 0;
    }

    /**
     * Clears rules, contacts and filters and returns the sum of the three delete counts.
     */
    @Override
    public int deleteAllResponderRules() {
        return deleteResponderRules() + deleteResponderContacts() + deleteResponderFilters();
    }

    /**
     * Deletes every row of responder and returns the count, or 0 when the delete throws.
     */
    public int deleteResponderRules() {
        try {
            return db().delete("responder",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteResponderFilters() {
        try {
            return db().delete("responder_filter",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteResponderContacts() {
        try {
            return db().delete("responder_contact",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes the contacts of one rule; ruleId must be non-null.
     */
    public int deleteRuleContacts(Long ruleId) {
        return db().delete("responder_contact", "ruleId =?", new String[]{ruleId.toString()});
    }

    /**
     * Removes the filter texts of one rule; ruleId must be non-null.
     */
    public int deleteRuleFilterTexts(Long ruleId) {
        return db().delete("responder_filter", "ruleId =?", new String[]{ruleId.toString()});
    }

    /**
     * Deletes the listed rule rows in one statement; an empty list is skipped because
     * makePlaceholders would throw.
     */
    @Override
    public void deleteResponderRule(List<Long> ids) {
        final int len = ids.size();
        final String[] idsArray = new String[len];
        for (int i = 0; i < ids.size(); i++) {
            idsArray[i] = ids.get(i).toString();
        }

        if (len > 0) {
            final String QUERY_DELETE_RESPONDER_RULES = "DELETE FROM responder"
                    + " WHERE id IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_RESPONDER_RULES,
                    idsArray
            );
        }
    }

    /**
     * Updates the rule and, only when the row exists, replaces its contacts and filter texts.
     */
    @Override
    public boolean updateResponderRule(ResponderRule responderRule) {
        final ContentValues contentValues = getContentValuesForResponderRule(responderRule, true);

        final int result = db().update("responder", contentValues, "id = ? ",
                new String[]{String.valueOf(responderRule.get_Id())});

        if (result > 0) {
            deleteRuleContacts(responderRule.get_Id());
            deleteRuleFilterTexts(responderRule.get_Id());
            updateConnectedTables(responderRule);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes the listed forward rule rows in one statement; an empty list deletes nothing.
     */
    @Override
    public void deleteForwardRule(List<Long> ids) {
        final int len = ids.size();
        final String[] idsArray = new String[len];
        for (int i = 0; i < ids.size(); i++) {
            idsArray[i] = ids.get(i).toString();
        }

        if (len > 0) {
            final String QUERY_DELETE_FORWARD_RULES = "DELETE FROM auto_forward"
                    + " WHERE id IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_FORWARD_RULES,
                    idsArray
            );
        }
    }

    /**
     * Clears forward rules and their contacts and returns the sum of both counts.
     */
    @Override
    public int deleteAllForwardRules() {
        return deleteForwardRules() + deleteForwardContacts();
    }

    public int deleteForwardRules() {
        try {
            return db().delete("auto_forward",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteForwardContacts() {
        try {
            return db().delete("auto_forward_contact",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes the contacts of one forward rule; ruleId must be non-null.
     */
    public int deleteForwardRuleContacts(Long ruleId) {
        return db().delete("auto_forward_contact", "ruleId =?", new String[]{ruleId.toString()});
    }


    /**
     * Writes all forward rule columns from the bean, not only isEnabled; contacts are left as they
     * are.
     */
    @Override
    public boolean toggleForwardRule(ForwardRule forwardRule) {
        final ContentValues contentValues = getContentValuesForForwardRule(forwardRule, true);
        return db().update("auto_forward", contentValues, "id = ? ",
                new String[]{String.valueOf(forwardRule.get_Id())})
                > 0;
    }

    /**
     * Deletes attachments of all listed posts in one statement; the list is copied to string bind
     * arguments and an empty list is skipped.
     */
    public void deleteAttachments(List<Integer> postIds) {
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        if (len > 0) {

            final String QUERY_DELETE_ATTACHMENTS = "DELETE FROM attach"
                    + " WHERE postId IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_ATTACHMENTS,
                    postIDs
            );
        }
    }

    /**
     * Deletes the custom repeat dates of the listed posts in one statement; an empty list is
     * skipped.
     */
    public void deleteRepeatCustomDates(List<Integer> postIds) {
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        if (len > 0) {
            final String QUERY_DELETE_REPEAT_CUSTOM_DATES = "DELETE FROM repeat_custom_date"
                    + " WHERE postId IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_REPEAT_CUSTOM_DATES,
                    postIDs
            );
        }
    }

    /**
     * Deletes the extra send times of the listed posts in one statement; an empty list is skipped.
     */
    public void deleteSeveralTimes(List<Integer> postIds) {
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        if (len > 0) {
            final String QUERY_DELETE_SEVERAL_TIMES = "DELETE FROM several_time"
                    + " WHERE postId IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_SEVERAL_TIMES,
                    postIDs
            );
        }
    }

    /**
     * Deletes the recipients of the listed posts in one statement; an empty list is skipped.
     */
    public void deleteContacts(List<Integer> postIds) {
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        if (len > 0) {
            final String QUERY_DELETE_CONTACTS = "DELETE FROM contact"
                    + " WHERE postId IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_CONTACTS,
                    postIDs
            );
        }
    }

    /**
     * Deletes the history of the listed posts in one statement; an empty list is skipped.
     */
    public void deletePostHistory(List<Integer> postIds) {
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        if (len > 0) {
            final String QUERY_DELETE_POST_HISTORY = "DELETE FROM postHistory"
                    + " WHERE postId IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_POST_HISTORY,
                    postIDs
            );
        }
    }


    /**
     * Empties the post table and five child tables and returns the total number of deleted rows
     * across all six.
     */
    @Override
    public int deleteAllPosts() {
        int posts = clearPosts();
        int contacts = clearContacts();
        int attachments = clearAttachments();
        int history = clearPostHistory();
        int several_times = clearSeveralTimes();
        int repeat_custom_dates = clearRepeatCustomDates();
        return posts + contacts + attachments + history + several_times + repeat_custom_dates;
    }

    /**
     * Deletes posts with any of the given statuses, and with no statuses every post, since
     * getPostList then has no WHERE. The full post list is loaded first only to collect the ids.
     */
    public void deleteAllPosts(String... postStatuses) {
        List<Post> posts = getPostList(false, postStatuses);
        List<Integer> postIds = posts.stream().map(Post::getId).collect(Collectors.toList());
        if (!postIds.isEmpty()) {
            clearPosts(postIds);
            deleteContacts(postIds);
            deleteAttachments(postIds);
            deleteSeveralTimes(postIds);
            deleteRepeatCustomDates(postIds);
            deletePostHistory(postIds);
        }
    }

    /**
     * Deletes every post whose postType differs from the given id, together with the same child
     * rows as deleteAllPosts(String...).
     */
    public void deleteAllPostsExcept(int smsTypeId) {
        List<Integer> postIds = getPostListIDsExcept(smsTypeId);
        if (postIds != null && !postIds.isEmpty()) {
            clearPosts(postIds);
            deleteContacts(postIds);
            deleteAttachments(postIds);
            deleteSeveralTimes(postIds);
            deleteRepeatCustomDates(postIds);
            deletePostHistory(postIds);
        } else if (postIds == null) {
            deleteAllPosts();
        }
    }

    /**
     * Returns ids of posts whose postType differs from the argument, highest id first; an empty
     * list when none differ.
     */
    public List<Integer> getPostListIDsExcept(int postTypeId) {
        List<Integer> posts = new ArrayList<>();
        String query = "SELECT * FROM post WHERE postType <> " + postTypeId
                + " ORDER BY id DESC";

        final Cursor cursor = db().rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                posts.add(cursor.getInt(cursor.getColumnIndex("id")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return posts;
    }

    /**
     * Deletes the listed post rows only, not their child rows; an empty list returns at once
     * because makePlaceholders would throw.
     */
    @Override
    public void clearPosts(List<Integer> postIds) {
        if (postIds.isEmpty()) {
            return;
        }
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        if (len > 0) {
            final String QUERY_DELETE_POSTS = "DELETE FROM post"
                    + " WHERE id IN (" + makePlaceholders(len) + ")";
            db().execSQL(
                    QUERY_DELETE_POSTS,
                    postIDs
            );
        }
    }

    /**
     * Inserts the sending record and writes the new row id back into it on success, so batches can
     * reference it.
     */
    @Override
    public long addSending(AttachmentHandler sending) {
        ContentValues contentValues = getContentValuesForSending(sending, false);
        long rowId = db().insert("sending", null, contentValues);
        if (rowId != -1) {
            sending.setId(rowId);
        }
        return rowId;
    }

    /**
     * Inserts the batch and writes the new row id back into it on success, so recipients can
     * reference it.
     */
    @Override
    public long addSendingBatch(AttachmentCallback batch) {
        ContentValues contentValues = getContentValuesForSendingBatch(batch, false);
        long rowId = db().insert("sending_batch", null, contentValues);
        if (rowId != -1) {
            batch.setId(rowId);
        }
        return rowId;
    }

    /**
     * Inserts the recipient and writes the new row id back into it on success.
     */
    @Override
    public long addSendingRecipient(ActionLog recipient) {
        ContentValues contentValues = getContentValuesForSendingRecipient(recipient, false);
        long rowId = db().insert("sending_recipient", null, contentValues);
        if (rowId != -1) {
            recipient.setId(rowId);
        }
        return rowId;
    }

    /**
     * The update values include the id itself, set to the same value as the where clause; true
     * when a row changed.
     */
    @Override
    public boolean updateSending(AttachmentHandler sending) {
        ContentValues contentValues = getContentValuesForSending(sending, true);
        return db().update("sending", contentValues, "id = ? ",
                new String[]{String.valueOf(sending.getId())}) > 0;
    }

    @Override
    public boolean updateSendingBatch(AttachmentCallback batch) {
        ContentValues contentValues = getContentValuesForSendingBatch(batch, true);
        return db().update("sending_batch", contentValues, "id = ? ",
                new String[]{String.valueOf(batch.getId())}) > 0;
    }

    @Override
    public boolean updateSendingRecipient(ActionLog recipient) {
        ContentValues contentValues = getContentValuesForSendingRecipient(recipient, true);
        return db().update("sending_recipient", contentValues, "id = ? ",
                new String[]{String.valueOf(recipient.getId())}) > 0;
    }

    /**
     * Returns the sending records of one post, newest first. Each record loads its batches and
     * each batch its recipients, so one call runs 1 + batches + batches' recipient queries.
     */
    @Override
    public List<AttachmentHandler> getSendingList(long postId) {
        final List<AttachmentHandler> list = new ArrayList<>();
        final String QUERY_ALL = "SELECT * FROM sending WHERE postId = " + postId + " ORDER BY id DESC";
        final Cursor cursor = db().rawQuery(QUERY_ALL, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(parseSendingData(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Removes a sending record with all its batches and recipients in three statements.
     */
    @Override
    public void deleteSending(AttachmentHandler sending) {
        final String[] sendingIds = new String[]{String.valueOf(sending.getId())};

        // Recipients are deleted first because they are found through a subquery on sending_batch;
        // deleting the batches first would leave those recipients with no match.
        final String QUERY_DELETE_RECIPIENTS = "DELETE FROM sending_recipient"
                + " WHERE batchId IN ( SELECT id FROM sending_batch"
                + " WHERE sendingId IN (" + makePlaceholders(sendingIds.length) + ")" + ")";
        db().execSQL(
                QUERY_DELETE_RECIPIENTS,
                sendingIds
        );

        // Batches are deleted second, before the sending row they reference.
        final String QUERY_DELETE_BATCHES = "DELETE FROM sending_batch"
                + " WHERE sendingId IN (" + makePlaceholders(sendingIds.length) + ")";
        db().execSQL(
                QUERY_DELETE_BATCHES,
                sendingIds
        );

        final String QUERY_DELETE_SENDING = "DELETE FROM sending"
                + " WHERE id IN (" + makePlaceholders(sendingIds.length) + ")";
        db().execSQL(
                QUERY_DELETE_SENDING,
                sendingIds
        );
    }

    /**
     * Deletes only the batch row; its recipients are not touched.
     */
    @Override
    public void deleteSendingBatch(AttachmentCallback attachmentCallback) {
        final String[] batchIds = new String[]{String.valueOf(attachmentCallback.getId())};

        final String QUERY_DELETE_BATCHES = "DELETE FROM sending_batch"
                + " WHERE id IN (" + makePlaceholders(batchIds.length) + ")";
        db().execSQL(
                QUERY_DELETE_BATCHES,
                batchIds
        );
    }

    /**
     * Deletes one recipient row by id.
     */
    @Override
    public void deleteSendingRecipient(ActionLog actionLog) {
        final String[] recipientIds = new String[]{String.valueOf(actionLog.getId())};

        final String QUERY_DELETE_RECIPIENT = "DELETE FROM sending_recipient"
                + " WHERE id IN (" + makePlaceholders(recipientIds.length) + ")";
        db().execSQL(
                QUERY_DELETE_RECIPIENT,
                recipientIds
        );
    }

    /**
     * Deletes every post row and returns the count, or 0 when the delete throws.
     */
    @Override
    public int clearPosts() {
        try {
            return db().delete("post",
                    null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes every attachment row and returns the count, or 0 on failure.
     */
    @Override
    public int clearAttachments() {
        try {
            return db().delete("attach",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes every several_time row and returns the count, or 0 on failure.
     */
    @Override
    public int clearSeveralTimes() {
        try {
            return db().delete("several_time",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes every repeat_custom_date row and returns the count, or 0 on failure.
     */
    @Override
    public int clearRepeatCustomDates() {
        try {
            return db().delete("repeat_custom_date",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes every contact row and returns the count, or 0 on failure.
     */
    @Override
    public int clearContacts() {
        try {
            return db().delete("contact",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes every history row and returns the count, or 0 on failure.
     */
    @Override
    public int clearPostHistory() {
        try {
            return db().delete("postHistory",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes every user row and returns the count, or 0 on failure.
     */
    @Override
    public int deleteUser() {
        try {
            return db().delete("user",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes every services row and returns the count, or 0 on failure.
     */
    @Override
    public int deleteServices() {
        try {
            return db().delete("services",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Removes every email row and returns the count, or 0 on failure.
     */
    @Override
    public int deleteEmails() {
        try {
            return db().delete("email",
                    null,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deletes each listed address by idMail, one statement per id, and then sets isDefault on the
     * main address.
     */
    @Override
    public void deleteEmails(List<Integer> idMails) {
        for (int i = 0; i < idMails.size(); i++) {
            // The id is concatenated into the SQL; a null entry yields "idMail = null", which
            // matches no row.
            db().execSQL("DELETE FROM email WHERE idMail = " + idMails.get(i) + ";");
        }
        makeMainEmailDefault();
    }

    /**
     * Maps a sending record to columns; the id is included only for updates, so inserts let the
     * database assign it. Booleans go in as 1 or 0 to match the == 1 checks in parseSendingData.
     */
    private ContentValues getContentValuesForSending(@NonNull AttachmentHandler sending,
                                                     boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (isUpdate) {
            contentValues.put("id", sending.getId());
        }

        contentValues.put("postId", sending.getPostId());
        contentValues.put("postTime", sending.getPostTime());
        contentValues.put("startTime", sending.getStartTime());
        contentValues.put("finishTime", sending.getFinishTime());
        contentValues.put("sendingSource", sending.getSendingSource());
        contentValues.put("forceStopped", sending.isForceStopped() ? 1 : 0);
        contentValues.put("failed", sending.isFailed() ? 1 : 0);
        contentValues.put("failure", sending.getFailure());
        contentValues.put("failureDescription", sending.getFailureDescription());
        contentValues.put("singleModeEnabled", sending.isSingleModeEnabled());

        return contentValues;
    }

    /**
     * Maps a batch to columns; its sendingId links it to the parent row used by getSendingBatches
     * and deleteSending.
     */
    private ContentValues getContentValuesForSendingBatch(@NonNull AttachmentCallback batch,
                                                          boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (isUpdate) {
            contentValues.put("id", batch.getId());
        }

        contentValues.put("sendingId", batch.getSendingId());
        contentValues.put("startTime", batch.getStartTime());
        contentValues.put("finishTime", batch.getFinishTime());
        contentValues.put("totalRecipientsCount", batch.getTotalRecipientsCount());
        contentValues.put("totalRecipientsFound", batch.getTotalRecipientsFound());
        contentValues.put("failed", batch.isFailed() ? 1 : 0);
        contentValues.put("failure", batch.getFailure());
        contentValues.put("failureDescription", batch.getFailureDescription());

        return contentValues;
    }

    /**
     * Maps a recipient to columns; batchId links it to its batch for getSendingRecipients and
     * deleteSending.
     */
    private ContentValues getContentValuesForSendingRecipient(@NonNull ActionLog recipient,
                                                              boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (isUpdate) {
            contentValues.put("id", recipient.getId());
        }

        contentValues.put("batchId", recipient.getBatchId());
        contentValues.put("startTime", recipient.getStartTime());
        contentValues.put("finishTime", recipient.getFinishTime());
        contentValues.put("contact", recipient.getContact());
        contentValues.put("recipientName", recipient.getRecipientName());
        contentValues.put("failed", recipient.isFailed() ? 1 : 0);
        contentValues.put("failure", recipient.getFailure());
        contentValues.put("failureDescription", recipient.getFailureDescription());

        return contentValues;
    }

    /**
     * Maps a product to columns; isUpdate is not used, so add and update write the same set.
     */
    private ContentValues getContentValuesForProduct(@NonNull Product product,
                                                     boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("productId", product.getProductId());
        contentValues.put("name", product.getName());
        contentValues.put("description", product.getDescription());
        contentValues.put("type", product.getType());
        contentValues.put("total", product.getTotal());
        contentValues.put("price", product.getPrice());

        return contentValues;
    }

    /**
     * Maps a purchase to columns, always including the id so replace can match an existing row.
     */
    private ContentValues getContentValuesForPurchase(@NonNull ProductPurchase purchase,
                                                      boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("id", purchase.getId());
        contentValues.put("productId", purchase.getProductId());
        contentValues.put("name", purchase.getName());
        contentValues.put("description", purchase.getDescription());
        contentValues.put("total", purchase.getTotal());
        contentValues.put("type", purchase.getProductType());
        contentValues.put("remaining", purchase.getRemaining());
        contentValues.put("purchaseTime", purchase.getPurchaseTime());
        contentValues.put("quantity", purchase.getQuantity());

        return contentValues;
    }

    /**
     * Maps a responder rule to columns. Title and message are written only when non-null, so an
     * update keeps the old values for a null title or message.
     */
    private ContentValues getContentValuesForResponderRule(@NonNull ResponderRule rule,
                                                           boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (isUpdate) {
            contentValues.put("id", rule.get_Id());
        }

        contentValues.put("ruleId", rule.getRuleId());

        if (rule.getTitle() != null) {
            contentValues.put("title", rule.getTitle());
        }

        if (rule.getMessage() != null) {
            contentValues.put("message", rule.getMessage());
        }

        contentValues.put("isEnabled", rule.isEnabled() ? 1 : 0);
        contentValues.put("dualVersion", rule.getDualVersion());
        contentValues.put("serviceType", rule.getServiceType());
        contentValues.put("contactType", rule.getContactType());
        // hasContact is derived from the contacts list; parseResponderRuleData loads contacts only
        // when this flag is 1, so the flag must be rewritten whenever the contacts change.
        contentValues.put("hasContact", rule.getContacts().isEmpty() ? 0 : 1);
        contentValues.put("filterTypeId", rule.getFilterTypeId());
        contentValues.put("filterOptionId", rule.getFilterOptionId());

        return contentValues;
    }

    /**
     * Maps a forward rule to columns; hasContact is derived from the contact list.
     */
    private ContentValues getContentValuesForForwardRule(@NonNull ForwardRule rule,
                                                         boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (isUpdate) {
            contentValues.put("id", rule.get_Id());
        }
        contentValues.put("isEnabled", rule.isEnabled() ? 1 : 0);
        contentValues.put("serviceType", rule.getServiceType());
        contentValues.put("contactType", rule.getContactType());
        contentValues.put("hasContact", rule.getContactList().isEmpty() ? 0 : 1);

        return contentValues;
    }

    /**
     * Maps a responder message to columns; the id is included only for updates.
     */
    private ContentValues getContentValuesForResponderMessage(@NonNull ResponderMessage message,
                                                              boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();

        if (isUpdate) {
            contentValues.put("id", message.get_Id());
        }
        contentValues.put("serviceType", message.getServiceType());
        contentValues.put("senderName", message.getSenderName());
        contentValues.put("lastMsgReceivedTime", message.getLastMsgReceivedTime());

        return contentValues;
    }

    /**
     * Maps a post to its row. The id is written only on insert, so editPost never changes the key.
     * hasAttach and hasContact are derived from the lists, and parsePostData uses them to decide
     * whether to load those child rows.
     */
    private ContentValues getContentValuesForPost(@NonNull Post post,
                                                  boolean isUpdate) {
        final ContentValues values = new ContentValues();
        if (!isUpdate) {
            values.put("id", post.getId());
        }
        if (post.getCaption() != null) {
            values.put("caption", post.getCaption());
        }

        values.put("postType", post.getTypeId());
        values.put("hasAttach", post.getAttachments().isEmpty() ? 0 : 1);

        if (post.getSubject() != null) {
            values.put("subject", post.getSubject());
        }

        values.put("postTime", post.getScheduleDate());
        values.put("hasContact", post.getContacts().isEmpty() ? 0 : 1);
        // A post without an alert bean stores false and an empty note.
        values.put("isAlertBefore", post.getAlertBean() != null && post.getAlertBean().isAlertBefore());
        values.put("note", post.getAlertBean() != null ? post.getAlertBean().getNote() : "");
        // A post with no status is stored as "pending".
        if (post.getStringStatus() == null) {
            values.put("status", "pending");
        } else {
            values.put("status", post.getStringStatus());
        }

        // The email column holds the local id looked up by address through getEmailId, so the
        // address must be stored first; when no address matches, the column is set to null.
        if (post.getEmailString() != null) {
            Integer emailId = getEmailId(post.getEmailString());
            values.put("email", emailId);
        }

        values.put("repeatType", post.getRepeatType());
        values.put("repetition", post.getRepetition());
        values.put("isPostRepeatForever", post.isRepeatForever());
        values.put("repeatFrequency", post.getRepeatFrequency());
        values.put("isWhatsappStatus", post.isWithWhatsappStatus());
        values.put("recipientType", post.getRecipientType());
        values.put("includesLocation", post.isIncludesLocation());
        values.put("isPaused", post.isPaused());
        if (post.getTimeRange() != null) {
            values.put("timeRange", post.getTimeRange());
        }
        // Custom days are joined with commas, for example two entries "a" and "b" become "a,b"; an
        // empty list stores "".
        if (!post.getCustomDays().isEmpty()) {
            String customDaysInString = convertCustomDaysToString(post.getCustomDays());
            values.put("repeatCustomWeekDays", customDaysInString);
        } else values.put("repeatCustomWeekDays", "");
        // Only the first label is stored, as its enum name and label name; parsePostData rebuilds
        // it with PostLabelType.valueOf.
        if (!post.getLabels().isEmpty()) {
            PostLabel label = post.getFirstLabel();
            values.put("postLabelType", label.getType().name());
            values.put("postLabelName", label.getName());
        }
        values.put("sendTextAsCaption", post.getSendTextAsCaption());
        values.put("uniqueGroupId", post.getUniqueGroupId());
        values.put("title", post.getTitle());
        values.put("draft", post.isDraft());
        values.put("multipleAnswers", post.isPollMultipleAnswers());
        values.put("dripCampaignTitle", post.getDripCampaignTitle());
        // The calendar columns are written only when a calendar id is set, so an update with no
        // calendar leaves existing calendar values in place.
        if (post.getCalendarId() != null) {
            values.put("calendarId", post.getCalendarId());
            values.put("calendarEventId", post.getCalendarEventId());
            values.put("calendarName", post.getCalendarName());
        }

        return values;
    }

    /**
     * Builds the used-credits values and adds postId only when given; updatePostCredits passes
     * null.
     */
    private ContentValues getContentValuesForPostCredits(UsedCredits postCredit, Long postId, boolean isUpdate) {
        ContentValues contentValues = getContentValuesForUsedCredits(postCredit, isUpdate);
        if (postId != null) {
            contentValues.put("postId", postId);
        }
        return contentValues;
    }

    /**
     * The id is left out for updates so editScheduleInfo changes only scheduleTime.
     */
    private ContentValues getContentValuesForScheduleInfo(long id, long scheduleTime, boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (!isUpdate) contentValues.put("id", id);
        contentValues.put("scheduleTime", scheduleTime);
        return contentValues;
    }

    /**
     * Maps a used-credit entry to columns, always including its id; isUpdate is not used.
     */
    private ContentValues getContentValuesForUsedCredits(@NonNull UsedCredits data, boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("id", data.getId());
        contentValues.put("productId", data.getProductId());
        contentValues.put("type", data.getProductType());
        contentValues.put("credits", data.getCredits());

        return contentValues;
    }

    /**
     * Writes sku and code only when present and stores only the first tag; parsePromotionData
     * rebuilds a one-element tag list from it.
     */
    private ContentValues getContentValuesForPromotion(@NonNull Promotion data, boolean isUpdate) {
        final ContentValues contentValues = new ContentValues();
        if (isUpdate) contentValues.put("id", data.get_Id());
        contentValues.put("userId", data.getUserId());
        if (data.getSku() != null) {
            contentValues.put("sku", data.getSku());
        }
        if (data.getCode() != null) {
            contentValues.put("code", data.getCode());
        }
        if (data.getTags().size() > 0) {
            contentValues.put("tag", data.getTags().get(0));
        }
        return contentValues;
    }

    /**
     * Maps a group to columns, always including its id so replace in addOrEditGroup can overwrite
     * an existing group.
     */
    private ContentValues getContentValuesForGroup(GroupBean groupBean) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("id", groupBean.getId());
        contentValues.put("name", groupBean.getGroupName());

        contentValues.put("type", groupBean.getType());
        contentValues.put("userId", groupBean.getUserId());
        contentValues.put("starred", groupBean.isStar());
        return contentValues;
    }

    /**
     * Maps a member to columns under the given groupId, always including the member id.
     */
    private ContentValues getContentValuesForGroupMember(long groupId, MemberBean memberBean) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("id", memberBean.getId());
        contentValues.put("groupId", groupId);
        contentValues.put("name", memberBean.getName());
        contentValues.put("email", memberBean.getEmail());
        contentValues.put("phone", memberBean.getPhoneNumber());
        return contentValues;
    }

    /**
     * Reads a group row and loads its members through getGroupMembers, one extra query per group.
     */
    private GroupBean parseGroupData(final Cursor cursor_) {
        final GroupBean groupBean = new GroupBean();
        groupBean.setId(cursor_.getInt(cursor_.getColumnIndex("id")));
        groupBean.setGroupName(cursor_.getString(cursor_.getColumnIndex("name")));

        groupBean.setUserId(cursor_.getInt(cursor_.getColumnIndex("userId")));
        groupBean.setStar(cursor_.getInt(cursor_.getColumnIndex("starred")) == 1);
        groupBean.setType(cursor_.getInt(cursor_.getColumnIndex("type")));
        groupBean.setMemberBeans(getGroupMembers(groupBean.getId()));
        return groupBean;
    }

    private MemberBean parseMemberBean(final Cursor cursor_) {
        final MemberBean memberBean = new MemberBean();
        memberBean.setId(cursor_.getInt(cursor_.getColumnIndex("id")));
        memberBean.setName(cursor_.getString(cursor_.getColumnIndex("name")));
        memberBean.setEmail(cursor_.getString(cursor_.getColumnIndex("email")));
        memberBean.setPhoneNumber(cursor_.getString(cursor_.getColumnIndex("phone")));
        return memberBean;
    }

    private LogEntry parseLogData(final Cursor cursor_) {
        final LogEntry entry = new LogEntry();
        entry.setId(cursor_.getLong(cursor_.getColumnIndex("id")));
        entry.setDate(cursor_.getString(cursor_.getColumnIndex("date")));
        entry.setTag(cursor_.getString(cursor_.getColumnIndex("tag")));
        entry.setMessage(cursor_.getString(cursor_.getColumnIndex("message")));
        return entry;
    }

    /**
     * Reads one address row by column name; the boolean flags are true only when the stored value
     * is 1.
     */
    private Email parseEmail(final Cursor cursor_) {
        final Email email = new Email();
        email.setUserName(cursor_.getString(cursor_.getColumnIndex("email")));
        email.setId(cursor_.getInt(cursor_.getColumnIndex("idMail")));
        email.setIsDefault(cursor_.getInt(cursor_.getColumnIndex("isDefault")) == 1);
        email.setIsMain(cursor_.getInt(cursor_.getColumnIndex("isMain")) == 1);
        email.setVerified(cursor_.getInt(cursor_.getColumnIndex("isEmailVerified")) == 1);
        return email;
    }

    /**
     * Rebuilds a full post from its row and its child tables. Besides this row, it queries several
     * times, repeat dates, history, credits, poll options and group links on every call, and
     * attachments, contacts and the email row when their flags are set.
     */
    private Post parsePostData(final Cursor cursor_) {
        final Post post = new Post();
        post.setId(cursor_.getInt(cursor_.getColumnIndex("id")));
        post.setCaption(cursor_.getString(cursor_.getColumnIndex("caption")));
        post.setSubject(cursor_.getString(cursor_.getColumnIndex("subject")));
        post.setTypeId(cursor_.getInt(cursor_.getColumnIndex("postType")));
        post.setScheduleDate(cursor_.getLong(cursor_.getColumnIndex("postTime")));
        // Attachments and contacts are loaded only when the row's flag is 1; when it is 0 the post
        // keeps whatever lists Post creates by default.
        if (cursor_.getInt(cursor_.getColumnIndex("hasAttach")) == 1) {
            post.setAttachments(getPostAttachment(post.getId()));
        }
        if (cursor_.getInt(cursor_.getColumnIndex("hasContact")) == 1) {
            post.setContacts(getPostContacts(post.getId()));
        }
        post.setSeveralTimes(getPostSeveralTimes(post.getId()), false);
        post.setRepeatCustomDates(getPostRepeatCustomDates(post.getId()));
        post.setStringStatus(cursor_.getString(cursor_.getColumnIndex("status")));
        post.setAlertBean(new AlertBean(cursor_.getInt(cursor_.getColumnIndex("isAlertBefore")) == 1, cursor_.getInt(cursor_.getColumnIndex("alertBefore")), cursor_.getString(cursor_.getColumnIndex("note"))));
        // An email column of 0 means no address is linked; a stored null also reads as 0 through
        // getInt.
        if (cursor_.getInt(cursor_.getColumnIndex("email")) != 0) {
            post.setEmail(getEmail(cursor_.getInt(cursor_.getColumnIndex("email"))));
        }
        post.setRepeatType(cursor_.getString(cursor_.getColumnIndex("repeatType")));
        post.setRepetition(cursor_.getInt(cursor_.getColumnIndex("repetition")));
        post.setTimeRange(cursor_.getInt(cursor_.getColumnIndex("timeRange")));
        post.setCustomDays(convertWeekDaysStringToList(cursor_.getString(cursor_.getColumnIndex("repeatCustomWeekDays"))));
        post.setRepeatForever(cursor_.getInt(cursor_.getColumnIndex("isPostRepeatForever")) == 1);
        post.setRepeatFrequency(cursor_.getInt(cursor_.getColumnIndex("repeatFrequency")));
        post.setIsWithWhatsappStatus(cursor_.getInt(cursor_.getColumnIndex("isWhatsappStatus")) == 1);
        post.setIncludesLocation(cursor_.getInt(cursor_.getColumnIndex("includesLocation")) == 1);
        post.setIsPaused(cursor_.getInt(cursor_.getColumnIndex("isPaused")) == 1);
        // The single stored recipient type is wrapped in a one-element list.
        int recipientTypeId = cursor_.getInt(cursor_.getColumnIndex("recipientType"));
        post.setRecipientTypes(new ArrayList<Integer>() {{
            add(recipientTypeId);
        }});
        post.setPostHistory(getPostHistory(post.getId()));
        // A label name that is not a PostLabelType constant makes valueOf throw; the empty catch
        // leaves the post without a label instead of failing the read.
        try {
            String labelTypeName = cursor_.getString(cursor_.getColumnIndex("postLabelType"));
            String labelName = cursor_.getString(cursor_.getColumnIndex("postLabelName"));

            if (labelTypeName != null) {
                PostLabelType type = PostLabelType.valueOf(labelTypeName);
                post.setLabels(new PostLabel(type, labelName));
            }
        } catch (Exception e) {
        }
        // Credits are loaded only when the id is present; each credit also runs a product query.
        if (post.getId() != null) {
            post.setProductCredits(getPostCredits((long) post.getId()));
        }
        post.setSendTextAsCaption(cursor_.getInt(cursor_.getColumnIndex("sendTextAsCaption")) == 1);
        post.setUniqueGroupId(cursor_.getString(cursor_.getColumnIndex("uniqueGroupId")));
        post.setTitle(cursor_.getString(cursor_.getColumnIndex("title")));
        post.setDraft(cursor_.getInt(cursor_.getColumnIndex("draft")) == 1);
        post.setPollMultipleAnswers(cursor_.getInt(cursor_.getColumnIndex("multipleAnswers")) == 1);
        post.setPollOptions(getPostPollOption(post.getId()));
        // Group ids come from the post_group links and are turned into an int array for
        // fetchAllGroups; a post with no links gets an empty list without a group query.
        post.setGroups(fetchAllGroups(getPostGroupIds(post.getId()).stream().map(GroupBean::getId).collect(Collectors.toList()).stream().mapToInt(i -> i).toArray()));
        post.setDripCampaignTitle(cursor_.getString(cursor_.getColumnIndex("dripCampaignTitle")));
        // The calendar columns are read inside a try so that an error there does not stop the post
        // from being returned.
        try {
            post.setCalendarName(cursor_.getString(cursor_.getColumnIndex("calendarName")));
            post.setCalendarId(cursor_.getLong(cursor_.getColumnIndex("calendarId")));
            post.setCalendarEventId(cursor_.getLong(cursor_.getColumnIndex("calendarEventId")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return post;
    }

    private ScheduleInfo parseScheduleInfoData(final Cursor cursor_) {
        final ScheduleInfo scheduleInfo = new ScheduleInfo();
        scheduleInfo.setId(cursor_.getInt(cursor_.getColumnIndex("id")));
        scheduleInfo.setScheduleTime(cursor_.getLong(cursor_.getColumnIndex("scheduleTime")));
        return scheduleInfo;
    }

    /**
     * Rebuilds a promotion; its tag list always has exactly one element, which may be null when no
     * tag was stored.
     */
    private Promotion parsePromotionData(final Cursor cursor_) {
        final Promotion data = new Promotion();
        data.set_Id(cursor_.getLong(cursor_.getColumnIndex("id")));
        data.setUserId(cursor_.getLong(cursor_.getColumnIndex("userId")));
        data.setSku(cursor_.getString(cursor_.getColumnIndex("sku")));
        data.setCode(cursor_.getString(cursor_.getColumnIndex("code")));
        data.setTags(new ArrayList<String>() {{
            add(cursor_.getString(cursor_.getColumnIndex("tag")));
        }});
        return data;
    }

    private UsedCredits parseUsedCreditsData(final Cursor cursor_) {
        final UsedCredits data = new UsedCredits();
        data.setId(cursor_.getLong(cursor_.getColumnIndex("id")));
        data.setProductId(cursor_.getString(cursor_.getColumnIndex("productId")));
        data.setProductType(cursor_.getString(cursor_.getColumnIndex("type")));
        data.setCredits(cursor_.getInt(cursor_.getColumnIndex("credits")));
        return data;
    }

    private Product parseProductData(final Cursor cursor_) {
        final Product data = new Product();
        data.setProductId(cursor_.getString(cursor_.getColumnIndex("productId")));
        data.setName(cursor_.getString(cursor_.getColumnIndex("name")));
        data.setDescription(cursor_.getString(cursor_.getColumnIndex("description")));
        data.setTotal(cursor_.getInt(cursor_.getColumnIndex("total")));
        data.setType(cursor_.getString(cursor_.getColumnIndex("type")));
        data.setPrice(cursor_.getString(cursor_.getColumnIndex("price")));
        return data;
    }

    private ProductPurchase parsePurchaseData(final Cursor cursor_) {
        final ProductPurchase data = new ProductPurchase();
        data.setId(cursor_.getInt(cursor_.getColumnIndex("id")));
        data.setProductId(cursor_.getString(cursor_.getColumnIndex("productId")));
        data.setName(cursor_.getString(cursor_.getColumnIndex("name")));
        data.setDescription(cursor_.getString(cursor_.getColumnIndex("description")));
        data.setTotal(cursor_.getInt(cursor_.getColumnIndex("total")));
        data.setProductType(cursor_.getString(cursor_.getColumnIndex("type")));
        data.setRemaining(cursor_.getInt(cursor_.getColumnIndex("remaining")));
        data.setPurchaseTime(cursor_.getLong(cursor_.getColumnIndex("purchaseTime")));
        data.setQuantity(cursor_.getInt(cursor_.getColumnIndex("quantity")));
        return data;
    }

    /**
     * Reads a rule row. Filter texts are loaded only when filterTypeId is positive and contacts
     * only when hasContact is 1, so a rule with a zero filter type keeps its default filter list.
     */
    private ResponderRule parseResponderRuleData(final Cursor cursor_) {
        final ResponderRule responderRule = new ResponderRule();
        responderRule.set_Id(cursor_.getLong(cursor_.getColumnIndex("id")));
        responderRule.setRuleId(cursor_.getLong(cursor_.getColumnIndex("ruleId")));
        responderRule.setMessage(cursor_.getString(cursor_.getColumnIndex("message")));
        responderRule.setTitle(cursor_.getString(cursor_.getColumnIndex("title")));
        responderRule.setContactType(cursor_.getInt(cursor_.getColumnIndex("contactType")));
        responderRule.setServiceType(cursor_.getInt(cursor_.getColumnIndex("serviceType")));
        responderRule.setFilterTypeId(cursor_.getInt(cursor_.getColumnIndex("filterTypeId")));
        responderRule.setFilterOptionId(cursor_.getInt(cursor_.getColumnIndex("filterOptionId")));
        responderRule.setDualVersion(cursor_.getInt(cursor_.getColumnIndex("dualVersion")));
        responderRule.setEnabled(cursor_.getInt(cursor_.getColumnIndex("isEnabled")) == 1);
        responderRule.setHasContacts(cursor_.getInt(cursor_.getColumnIndex("hasContact")) == 1);
        if (responderRule.getFilterTypeId() > 0) {
            responderRule.setFilterTexts(getResponderFilterTexts(responderRule.get_Id()));
        }
        if (responderRule.hasContacts()) {
            responderRule.setContacts(getResponderRuleContacts(responderRule.get_Id()));
        }
        return responderRule;
    }

    private ResponderMessage parseResponderMessageData(final Cursor cursor_) {
        final ResponderMessage responderMessage = new ResponderMessage();
        responderMessage.set_Id(cursor_.getLong(cursor_.getColumnIndex("id")));
        responderMessage.setSenderName(cursor_.getString(cursor_.getColumnIndex("senderName")));
        responderMessage.setServiceType(cursor_.getInt(cursor_.getColumnIndex("serviceType")));
        responderMessage.setLastMsgReceivedTime(cursor_.getLong(cursor_.getColumnIndex("lastMsgReceivedTime")));
        return responderMessage;
    }

    /**
     * Reads a sending row and then loads its batches, each with its recipients, so the whole tree
     * comes back at once.
     */
    private AttachmentHandler parseSendingData(final Cursor cursor_) {
        final AttachmentHandler sending = new AttachmentHandler();
        sending.setId(cursor_.getLong(cursor_.getColumnIndex("id")));
        sending.setPostId(cursor_.getLong(cursor_.getColumnIndex("postId")));
        sending.setPostTime(cursor_.getLong(cursor_.getColumnIndex("postTime")));
        sending.setStartTime(cursor_.getLong(cursor_.getColumnIndex("startTime")));
        sending.setFinishTime(cursor_.getLong(cursor_.getColumnIndex("finishTime")));
        sending.setSendingSource(cursor_.getInt(cursor_.getColumnIndex("sendingSource")));
        sending.setForceStopped(cursor_.getInt(cursor_.getColumnIndex("forceStopped")) == 1);
        sending.setFailed(cursor_.getInt(cursor_.getColumnIndex("failed")) == 1);
        sending.setFailure(cursor_.getInt(cursor_.getColumnIndex("failure")));
        sending.setFailureDescription(cursor_.getString(cursor_.getColumnIndex("failureDescription")));
        sending.setSingleModeEnabled(cursor_.getInt(cursor_.getColumnIndex("singleModeEnabled")) == 1);
        sending.setBatches(getSendingBatches(sending));
        return sending;
    }

    /**
     * Loads the batches of one sending record, newest first. Each batch is constructed with its
     * parent and gets its recipients through a further query. On an exception the batches read so
     * far are returned.
     */
    private ArrayList<AttachmentCallback> getSendingBatches(AttachmentHandler sending) {
        ArrayList<AttachmentCallback> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM sending_batch"
                    + " WHERE sendingId = " + sending.getId()
                    + " ORDER BY id DESC";

            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    AttachmentCallback attachmentCallback = new AttachmentCallback(sending);
                    attachmentCallback.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    attachmentCallback.setSendingId(cursor.getLong(cursor.getColumnIndex("sendingId")));
                    attachmentCallback.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
                    attachmentCallback.setFinishTime(cursor.getLong(cursor.getColumnIndex("finishTime")));
                    attachmentCallback.setTotalRecipientsCount(cursor.getInt(cursor.getColumnIndex("totalRecipientsCount")));
                    attachmentCallback.setTotalRecipientsFound(cursor.getInt(cursor.getColumnIndex("totalRecipientsFound")));
                    attachmentCallback.setFailed(cursor.getInt(cursor.getColumnIndex("failed")) == 1);
                    attachmentCallback.setFailure(cursor.getInt(cursor.getColumnIndex("failure")));
                    attachmentCallback.setFailureDescription(cursor.getString(cursor.getColumnIndex("failureDescription")));
                    attachmentCallback.setRecipients(getSendingRecipients(attachmentCallback));
                    list.add(attachmentCallback);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Loads the recipients of one batch, newest first, each constructed with its parent batch; on
     * an exception the recipients read so far are returned.
     */
    private ArrayList<ActionLog> getSendingRecipients(AttachmentCallback batch) {
        ArrayList<ActionLog> list = new ArrayList<>();
        try {
            String selectQuery = "SELECT * " +
                    "FROM sending_recipient"
                    + " WHERE batchId = " + batch.getId()
                    + " ORDER BY id DESC";

            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    ActionLog actionLog = new ActionLog(batch);
                    actionLog.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    actionLog.setBatchId(cursor.getLong(cursor.getColumnIndex("batchId")));
                    actionLog.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
                    actionLog.setFinishTime(cursor.getLong(cursor.getColumnIndex("finishTime")));
                    actionLog.setContact(cursor.getString(cursor.getColumnIndex("contact")));
                    actionLog.setRecipientName(cursor.getString(cursor.getColumnIndex("recipientName")));
                    actionLog.setFailed(cursor.getInt(cursor.getColumnIndex("failed")) == 1);
                    actionLog.setFailure(cursor.getInt(cursor.getColumnIndex("failure")));
                    actionLog.setFailureDescription(cursor.getString(cursor.getColumnIndex("failureDescription")));
                    list.add(actionLog);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the filter texts stored for a rule, in query order; an empty list when there are
     * none or the query fails.
     */
    private ArrayList<String> getResponderFilterTexts(Long ruleId) {
        ArrayList<String> filterTexts = new ArrayList<>();
        try {
            String query = "SELECT * FROM responder_filter where ruleId = " + ruleId;
            final Cursor cursor = db().rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    String filterText = cursor.getString(cursor.getColumnIndex("filterText"));
                    filterTexts.add(filterText);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return filterTexts;
    }

    /**
     * Rebuilds responder contacts; a stored type of "email" fills the email field and any other
     * type fills the phone number. On an exception the contacts read so far are returned.
     */
    private ArrayList<Contact> getResponderRuleContacts(Long ruleId) {
        ArrayList<Contact> listContacts = new ArrayList<>();
        try {
            String query = "SELECT * FROM responder_contact where ruleId = " + ruleId;
            final Cursor cursor_ = db().rawQuery(query, null);
            if (cursor_.moveToFirst()) {
                do {
                    Contact contact = new Contact();
                    contact.setContactName(cursor_.getString(cursor_.getColumnIndex("name")));
                    if (cursor_.getString(cursor_.getColumnIndex("type")).equals("email")) {
                        contact.setEmail(cursor_.getString(cursor_.getColumnIndex("data")));
                    } else {
                        contact.setPhoneNumber(cursor_.getString(cursor_.getColumnIndex("data")));
                    }
                    contact.setIsCc(cursor_.getInt(cursor_.getColumnIndex("cc")) == 1);
                    contact.setIsBcc(cursor_.getInt(cursor_.getColumnIndex("bcc")) == 1);
                    contact.setSimSlot(cursor_.getInt(cursor_.getColumnIndex("simSlot")));

                    listContacts.add(contact);
                } while (cursor_.moveToNext());
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return listContacts;
    }

    /**
     * Rebuilds forward-rule contacts with the same email-or-phone rule as
     * getResponderRuleContacts.
     */
    private ArrayList<Contact> getForwardRuleContacts(Long ruleId) {
        ArrayList<Contact> listContacts = new ArrayList<>();
        try {
            String query = "SELECT * FROM auto_forward_contact where ruleId = " + ruleId;
            final Cursor cursor_ = db().rawQuery(query, null);
            if (cursor_.moveToFirst()) {
                do {
                    Contact contact = new Contact();
                    contact.setContactName(cursor_.getString(cursor_.getColumnIndex("name")));
                    if ("email".equals(cursor_.getString(cursor_.getColumnIndex("type")))) {
                        contact.setEmail(cursor_.getString(cursor_.getColumnIndex("data")));
                    } else {
                        contact.setPhoneNumber(cursor_.getString(cursor_.getColumnIndex("data")));
                    }
                    contact.setIsCc(cursor_.getInt(cursor_.getColumnIndex("cc")) == 1);
                    contact.setIsBcc(cursor_.getInt(cursor_.getColumnIndex("bcc")) == 1);
                    contact.setSimSlot(cursor_.getInt(cursor_.getColumnIndex("simSlot")));

                    listContacts.add(contact);
                } while (cursor_.moveToNext());
            }
            cursor_.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return listContacts;
    }

    /**
     * Reads a forward rule and always loads its contacts, regardless of the hasContact flag.
     */
    private ForwardRule parseForwardRuleData(final Cursor cursor_) {
        final ForwardRule rule = new ForwardRule();

        rule.set_Id(cursor_.getLong(cursor_.getColumnIndex("id")));
        rule.setContactType(cursor_.getInt(cursor_.getColumnIndex("contactType")));
        rule.setServiceType(cursor_.getInt(cursor_.getColumnIndex("serviceType")));
        rule.setEnabled(cursor_.getInt(cursor_.getColumnIndex("isEnabled")) == 1);
        rule.setHasContacts(cursor_.getInt(cursor_.getColumnIndex("hasContact")) == 1);
        rule.setContactList(getForwardRuleContacts(rule.get_Id()));

        return rule;
    }

    /**
     * Deletes the pending updates of the listed posts in one statement; returns false without
     * querying when the list is empty and true after the delete otherwise.
     */
    @Override
    public boolean clearPostUpdates(List<Long> postIds) {
        if (postIds.isEmpty()) return false;
        final int len = postIds.size();
        final String[] postIDs = new String[len];
        for (int i = 0; i < postIds.size(); i++) {
            postIDs[i] = postIds.get(i).toString();
        }
        final String QUERY_DELETE_POST_UPDATES = "DELETE FROM postUpdate"
                + " WHERE postId IN (" + makePlaceholders(len) + ")";
        db().execSQL(
                QUERY_DELETE_POST_UPDATES,
                postIDs
        );
        return true;
    }

    /**
     * Returns the pending updates of one post. scheduleTime and repetitionCount are checked with
     * isNull, so a missing value becomes null rather than 0.
     */
    @Override
    public List<PostUpdate> getPostUpdates(long postId) {
        final List<PostUpdate> postUpdateList = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * " +
                    "FROM postUpdate WHERE postId = " + postId;
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    final PostUpdate postUpdate = new PostUpdate();
                    postUpdate.setPostId(cursor.getInt(cursor.getColumnIndex("postId")));
                    postUpdate.setScheduleDate(
                            cursor.isNull(cursor.getColumnIndex("scheduleTime")) ? null : cursor.getLong(cursor.getColumnIndex("scheduleTime"))
                    );
                    postUpdate.setPostStatus(cursor.getString(cursor.getColumnIndex("postStatus")));
                    postUpdate.setRepetitions(cursor.isNull(cursor.getColumnIndex("repetitionCount")) ? null : cursor.getInt(cursor.getColumnIndex("repetitionCount")));
                    postUpdate.setSynced(cursor.getInt(cursor.getColumnIndex("synchronized")) == 1);
                    postUpdateList.add(postUpdate);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return postUpdateList;
    }

    /**
     * Returns every row of postUpdate, with the same null handling as getPostUpdates; no filter on
     * the synchronized column is applied.
     */
    @Override
    public List<PostUpdate> getPendingPostUpdates() {
        final List<PostUpdate> postUpdateList = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * " +
                    "FROM postUpdate";
            final Cursor cursor = db().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    final PostUpdate postUpdate = new PostUpdate();
                    postUpdate.setPostId(cursor.getInt(cursor.getColumnIndex("postId")));
                    postUpdate.setScheduleDate(
                            cursor.isNull(cursor.getColumnIndex("scheduleTime")) ? null : cursor.getLong(cursor.getColumnIndex("scheduleTime"))
                    );
                    postUpdate.setPostStatus(cursor.getString(cursor.getColumnIndex("postStatus")));
                    postUpdate.setRepetitions(cursor.isNull(cursor.getColumnIndex("repetitionCount")) ? null : cursor.getInt(cursor.getColumnIndex("repetitionCount")));
                    boolean sync = cursor.getInt(cursor.getColumnIndex("synchronized")) == 1;
                    postUpdate.setSynced(sync);
                    postUpdateList.add(postUpdate);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return postUpdateList;
    }

    /**
     * Reads history rows by position: columns 0 to 2 as integers and column 3, the date, as text
     * parsed into a long. A non-numeric date throws, and the catch returns the entries read so
     * far.
     */
    private List<PostHistory> getPostHistory(final Integer id) {
        final List<PostHistory> postHistoryList = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * " +
                    "FROM postHistory WHERE postId = " + id;
            final Cursor cursor = db().rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    postHistoryList.add(new PostHistory(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), Long.parseLong(cursor.getString(3))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return postHistoryList;
    }

    /**
     * Returns the poll options of a post with their id and text; an empty list when there are none
     * or the query fails.
     */
    private List<PollOption> getPostPollOption(final Integer postId) {
        final List<PollOption> pollOptions = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * " +
                    "FROM poll_option WHERE postId = " + postId;
            final Cursor cursor = db().rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    pollOptions.add(new PollOption(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("option"))));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return pollOptions;
    }

    /**
     * Defers the history read until subscription and passes the result through ListUtils.asList.
     */
    @Override
    public Observable<List<PostHistory>> fetchPostHistory(Integer postId) {
        return Observable.fromCallable(() -> ListUtils.asList(getPostHistory(postId)));
    }

    /**
     * Writes one poll option with replace, keyed by the option's id; any exception is logged and
     * reported as false.
     */
    @Override
    public boolean addPollOption(PollOption pollOption) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", pollOption.getId());
            contentValues.put("postId", pollOption.getPostId());
            contentValues.put("option", pollOption.getText());
            db().replace("poll_option", null, contentValues);
            return true;
        } catch (final Exception e) {
            Logger.logError(LocalDataSourceImpl.class.getSimpleName(), e.getMessage());
            return false;
        }
    }

    /**
     * Deletes all history rows of the post and returns the count; id must be non-null.
     */
    @Override
    public int deletePostHistory(Integer id) {
        return db().delete("postHistory", "postId = ?", new String[]{id.toString()});
    }

    /**
     * Deletes all attachment rows of the post and returns the count.
     */
    @Override
    public int deletePostAttachments(Integer id) {
        return db().delete("attach", "postId =?", new String[]{id.toString()});
    }

    /**
     * Deletes all recipient rows of the post and returns the count.
     */
    @Override
    public int deletePostContacts(Integer id) {
        return db().delete("contact", "postId =?", new String[]{id.toString()});
    }

    /**
     * Deletes all several_time rows of the post and returns the count.
     */
    @Override
    public int deletePostSeveralTimes(Integer id) {
        return db().delete("several_time", "postId =?", new String[]{id.toString()});
    }

    /**
     * Deletes all repeat_custom_date rows of the post and returns the count.
     */
    @Override
    public int deletePostRepeatCustomDates(Integer id) {
        return db().delete("repeat_custom_date", "postId =?", new String[]{id.toString()});
    }

    /**
     * Deletes all poll option rows of the post and returns the count.
     */
    @Override
    public int deletePostPollOptions(Integer id) {
        return db().delete("poll_option", "postId =?", new String[]{id.toString()});
    }

    private ContentValues getContentValuesForLog(final String date,
                                                 final String tag,
                                                 final String logEntry) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("date", date);
        contentValues.put("tag", tag);
        contentValues.put("message", logEntry);
        return contentValues;
    }

    /**
     * Appends one log line and returns its row id, or -1 when it cannot be written.
     */
    @Override
    public long addLog(String date, String tag, String message) {
        final ContentValues contentValues = getContentValuesForLog(date, tag, message);
        return db().insert("log", null, contentValues);
    }

    /**
     * Returns every log line in insertion order by ascending id.
     */
    @Override
    public List<LogEntry> getLogs() {
        final List<LogEntry> logEntries = new ArrayList<>();
        final Cursor cursor = db().rawQuery("SELECT * FROM log ORDER BY id ASC", null);
        if (cursor.moveToFirst()) {
            do {
                logEntries.add(parseLogData(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return logEntries;
    }

    @Override
    public void clearLogs() {
        try {
            db().delete("log", null, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records one completed send of a post. It lowers the stored repetition by one when it is at
     * least 1, moves postTime to the next schedule time when one is returned, mirrors both changes
     * on the Post object and adds a history row. For example, repetition 3 becomes 2 in the row,
     * the bean and the returned PostUpdate.
     */
    @Override
    public PostUpdate updateRepetition(Post post, Long time, Integer status, boolean silent) {
        final PostUpdate postUpdate = new PostUpdate();
        postUpdate.setPostId(post.getId());
        try {
            final ContentValues values = new ContentValues();
            if (post.getRepetition() >= 1) {
                values.put("repetition", post.getRepetition() - 1);
                postUpdate.setRepetitions(post.getRepetition() - 1);
            }
            // The next time is worked out by Post.getUpcomingScheduleTimeMillis; any value of 0 or
            // below leaves postTime unchanged.
            long upcomingScheduleTimeMillis = Post.getUpcomingScheduleTimeMillis(post, time);
            if (upcomingScheduleTimeMillis > 0) {
                values.put("postTime", upcomingScheduleTimeMillis);
                postUpdate.setScheduleDate(upcomingScheduleTimeMillis);
            }
            // The UPDATE runs only when a value changed, so a post with repetition 0 and no next
            // time produces no row update.
            if (values.size() > 0) {
                db().update("post", values, "id = ?", new String[]{post.getId().toString()});
            }
            // The Post object is changed only after the database update succeeded, so an exception
            // there leaves the bean unchanged.
            if (post.getRepetition() >= 1) {
                post.setRepetition(post.getRepetition() - 1);
            }
            if (upcomingScheduleTimeMillis > 0) {
                post.setScheduleDate(upcomingScheduleTimeMillis);
            }

            final ContentValues postHistoryValues = new ContentValues();
            postHistoryValues.put("status", status);
            postHistoryValues.put("postId", post.getId());
            // The history date is the given time, or the current time when time is null.
            postHistoryValues.put("postDate", time != null ? time : System.currentTimeMillis());
            db().insert("postHistory", null, postHistoryValues);
            postUpdate.setResult(true);
        } catch (final Exception e) {
            // Any failure is reported through the result flag, not as an exception; changes
            // written before the failure are not undone here.
            postUpdate.setResult(false);
        }
        return postUpdate;
    }

    /**
     * Runs updateRepetition on subscription with a null time, so the history row uses the current
     * time.
     */
    @Override
    public Observable<PostUpdate> updateRepetitions(Post post, Integer status) {
        return Observable.fromCallable(() -> updateRepetition(post, null, status, false));
    }
}
