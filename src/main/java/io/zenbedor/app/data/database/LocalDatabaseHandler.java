/*
 * Defines the app's on-device SQLite schema and creates or migrates it through Android's
 * SQLiteOpenHelper. Public string constants name every table and column, so other code can build
 * queries and ContentValues with the same strings used here. When the database file does not exist
 * yet, onCreate runs one CREATE TABLE statement per table at the current schema. When the file was
 * written under a lower version number, onUpgrade runs a chain of version-gated steps that add the
 * tables and columns introduced since then. Each schema change therefore appears twice: once in
 * onCreate and once as an onUpgrade step.
 */
package io.zenbedor.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabaseHandler extends SQLiteOpenHelper {

    /**
     * File name of the database, passed to the superclass, which opens or creates it in the app's
     * private database directory on first access.
     */
    public static final String DATABASE_NAME = "sqedit-db";
    /**
     * Stored in the database file after creation or upgrade. Raising it makes the helper call
     * onUpgrade with the stored value as oldVersion, so each increase needs a matching guarded
     * step there and the same change in onCreate.
     */
    public static final int DATABASE_VERSION = 50;

    //users table
    public static final String USER_TABLE = "user";
    /**
     * Primary key column of most tables. It is not used by post_update, which is keyed by postId,
     * or by product, which is keyed by productId.
     */
    public static final String ID = "id";
    /**
     * Held as INTEGER and nullable, separate from the local autoincrement id.
     */
    public static final String ID_USER = "idUser";
    /**
     * NOT NULL in the user table, and nullable in the attach, contact, group and member tables
     * that reuse it.
     */
    public static final String NAME = "name";
    /**
     * NOT NULL in the user table, as is TOKEN below, so a user row cannot be inserted without both
     * values.
     */
    public static final String PUSH_TOKEN = "pushToken";
    public static final String TOKEN = "token";
    /**
     * Added to existing databases by no upgrade step shown here, unlike the Google pair below,
     * which the version 21 step adds.
     */
    public static final String FACEBOOK_ID = "idFacebook";
    public static final String FACEBOOK_TOKEN = "facebookToken";
    public static final String GOOGLE_ID = "idGoogle";
    public static final String GOOGLE_TOKEN = "googleToken";
    public static final String PASSWORD = "password";
    /**
     * Defaults to -1 both in onCreate and in the version 22 step, so rows created before the
     * column existed read -1 too.
     */
    public static final String IS_GUEST = "isGuest";
    /**
     * This column and the next are added together by the version 25 step as nullable TEXT.
     */
    public static final String REFERRAL_CODE = "referralCode";
    public static final String REFERRER_CODE = "referrerCode";
    /**
     * Also reused as a TEXT column in the group member table.
     */
    public static final String PHONE_NUMBER = "phone";
    /**
     * Added next to PHONE_NUMBER by the version 40 step, with a NULL default for existing rows.
     */
    public static final String RECOVERY_PHONE = "recoveryPhone";

    //services table
    public static final String SERVICES_TABLE = "services";
    /**
     * Each flag column of the services table is INTEGER NOT NULL, so an insert must supply all
     * five.
     */
    public static final String FACEBOOK = "facebook";
    /**
     * Same string as EMAIL_TABLE, and used with different meanings. In services it is a NOT NULL
     * integer, in post an integer foreign key to email.id, and in group_member free TEXT.
     */
    public static final String EMAIL = "email";
    public static final String SMS = "sms";
    public static final String PHONE_CALL = "phoneCall";
    public static final String WHATSAPP = "whatsapp";

    //email table
    public static final String EMAIL_TABLE = "email";
    /**
     * Plain INTEGER flags of the email table, with no default except IS_EMAIL_VERIFIED, which
     * starts at 0.
     */
    public static final String IS_DEFAULT = "isDefault";
    public static final String ID_MAIL = "idMail";
    public static final String IS_EMAIL_VERIFIED = "isEmailVerified";
    public static final String IS_MAIN = "isMain";

    //post
    public static final String POST_TABLE = "post";
    /**
     * Post text columns. Both subject and caption are nullable, while type, schedule time,
     * attach/contact flags and status are NOT NULL.
     */
    public static final String SUBJECT = "subject";
    public static final String CAPTION = "caption";
    public static final String HAS_CONTACT = "hasContact";
    public static final String HAS_ATTACH = "hasAttach";
    /**
     * TEXT in the post table but INTEGER with default 0 in the post history table, so the two hold
     * status values in different storage classes.
     */
    public static final String STATUS = "status";
    public static final String POST_TYPE = "postType";
    /**
     * The constant's value is "postTime", not "scheduleTime". The same column name is reused by
     * the sending, several_time and repeat_custom_date tables.
     */
    public static final String SCHEDULE_TIME = "postTime";
    public static final String ALERT_BEFORE = "alertBefore";
    public static final String NOTE = "note";
    /**
     * Defaults to 0 and is distinct from ALERT_BEFORE, which is a nullable integer with no
     * default.
     */
    public static final String IS_ALERT_BEFORE = "isAlertBefore";
    public static final String REPEAT_TYPE = "repeatType";
    public static final String REPETITION = "repetition";
    public static final String TIME_RANGE = "timeRange";
    /**
     * Added by the version 28 step, so existing posts read 0 after the upgrade.
     */
    public static final String POST_IS_PAUSED = "isPaused";
    /**
     * Nullable TEXT, defaulting to NULL, so readers must handle posts that have no stored week-day
     * value.
     */
    public static final String POST_REPEAT_CUSTOM_WEEK_DAYS = "repeatCustomWeekDays";
    public static final String IS_POST_REPEAT_FOREVER = "isPostRepeatForever";
    public static final String POST_IS_WHATSAPP_STATUS = "isWhatsappStatus";
    public static final String POST_INCLUDES_LOCATION = "includesLocation";
    /**
     * The only post column whose default is 1 rather than 0.
     */
    public static final String POST_REPEAT_FREQUENCY = "repeatFrequency";
    /**
     * This column and the next are the oldest migrated post columns, added by the version 17 step.
     */
    public static final String POST_LABEL_TYPE = "postLabelType";
    public static final String POST_LABEL_NAME = "postLabelName";
    public static final String POST_RECIPIENT_TYPE = "recipientType";
    /**
     * New rows default to 0, but the version 31 step sets this column to 1 on every post that
     * existed at upgrade time.
     */
    public static final String POST_SEND_TEXT_AS_CAPTION = "sendTextAsCaption";
    /**
     * Plain TEXT with no uniqueness constraint, so several posts may share a value.
     */
    public static final String UNIQUE_GROUP_ID = "uniqueGroupId";
    /**
     * Also used as a nullable TEXT column of the responder and auto forward tables.
     */
    public static final String TITLE = "title";
    public static final String DRAFT = "draft";
    public static final String MULTIPLE_ANSWERS = "multipleAnswers";
    public static final String DRIP_CAMPAIGN_TITLE = "dripCampaignTitle";
    /**
     * This column and CALENDAR_EVENT_ID default to 0 for existing posts, and CALENDAR_NAME to
     * NULL, via the version 50 step.
     */
    public static final String CALENDAR_ID = "calendarId";
    public static final String CALENDAR_EVENT_ID = "calendarEventId";
    public static final String CALENDAR_NAME = "calendarName";

    //post update table
    public static final String POST_UPDATES_TABLE = "postUpdate";
    /**
     * Foreign-key column used by most post-child tables. In post_update it is also the primary
     * key, so there is at most one row per post.
     */
    public static final String POST_ID = "postId";
    /**
     * Its value "scheduleTime" is the same string as ALARM_TIME. They never clash because they
     * belong to different tables.
     */
    public static final String NEXT_SCHEDULE_TIME = "scheduleTime";
    /**
     * Nullable with no default, so a post_update row may carry only some of the three updated
     * values.
     */
    public static final String UPDATED_REPETITION_COUNT = "repetitionCount";
    public static final String UPDATED_POST_STATUS = "postStatus";
    /**
     * Defaults to 0 when a post_update row is inserted without it.
     */
    public static final String SYNCHRONIZED = "synchronized";

    //attach
    public static final String ATTACH_TABLE = "attach";
    public static final String PATH = "path";
    public static final String URI = "uri";
    /**
     * Stored as TEXT in attach, contact, product, purchase and post_credits, but as INTEGER in the
     * recipient group table.
     */
    public static final String TYPE = "type";
    public static final String EXTENSION = "extension";
    /**
     * Nullable INTEGER, and the only numeric column of the attach table besides its keys.
     */
    public static final String SIZE = "size";

    //contact
    public static final String CONTACT_TABLE = "contact";
    /**
     * NOT NULL in every contact-shaped table: contact, responder_contact and auto_forward_contact.
     */
    public static final String DATA = "data";
    /**
     * NOT NULL INTEGER in both the responder and auto forward tables.
     */
    public static final String CONTACT_TYPE = "contactType";
    /**
     * This column and BCC are nullable INTEGER flags. SIM_SLOT defaults to 0 wherever it appears.
     */
    public static final String CC = "cc";
    public static final String BCC = "bcc";
    public static final String SIM_SLOT = "simSlot";

    //post history
    public static final String POST_STATUS_HISTORY_TABLE = "postHistory";
    /**
     * Filled by SQLite's CURRENT_TIMESTAMP when omitted, which stores UTC text of the form
     * YYYY-MM-DD HH:MM:SS.
     */
    public static final String POST_DATE = "postDate";
    /**
     * TEXT NOT NULL in the log table, so the caller formats the date itself.
     */
    public static final String DATE = "date";

    //responder table
    public static final String RESPONDER_TABLE = "responder";
    /**
     * A plain INTEGER column of the responder and auto forward tables. In their child tables it is
     * a foreign key to the parent's id column, not to this ruleId value.
     */
    public static final String RULE_ID = "ruleId";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String ENABLED = "isEnabled";
    public static final String MESSAGE = "message";
    /**
     * Created as plain INTEGER by onCreate and by the version 18 step. Databases that already had
     * the responder table get it with default 0 from the version 45 step.
     */
    public static final String DUAL_VERSION = "dualVersion";
    /**
     * This column and the next are nullable and exist only in the responder table, not in the
     * otherwise matching auto forward table.
     */
    public static final String RULE_FILTER_TYPE_ID = "filterTypeId";
    public static final String RULE_FILTER_OPTION_ID = "filterOptionId";

    /**
     * Same column layout as the contact table, but rows hang off a responder row through ruleId
     * instead of off a post.
     */
    public static final String RESPONDER_CONTACT_TABLE = "responder_contact";

    //responder filter
    public static final String RESPONDER_FILTER_TABLE = "responder_filter";
    /**
     * Nullable TEXT, and each responder row may own any number of filter rows.
     */
    public static final String RULE_FILTER_TEXT = "filterText";

    //sending
    public static final String SENDING_TABLE = "sending";
    /**
     * Links each sending_batch row to its sending row. Sending runs form a three-level chain:
     * sending, sending_batch through sendingId, and sending_recipient through batchId.
     */
    public static final String SENDING_ID = "sendingId";
    /**
     * Like the other sending columns without a default, it is NOT NULL, so an insert must supply
     * it.
     */
    public static final String SENDING_SOURCE = "sendingSource";
    public static final String START_TIME = "startTime";
    public static final String FINISH_TIME = "finishTime";
    /**
     * This flag and the failure fields below are INTEGER NOT NULL in every sending-chain table,
     * while the description stays nullable TEXT.
     */
    public static final String FORCE_STOPPED = "forceStopped";
    public static final String FAILED = "failed";
    public static final String FAILURE = "failure";
    public static final String FAILURE_DESCRIPTION = "failureDescription";
    /**
     * Defaults to 0, and is added to older sending tables by the step guarded for versions 23 to
     * 31.
     */
    public static final String SINGLE_MODE_ENABLED = "singleModeEnabled";

    //sending batch
    public static final String SENDING_BATCH_TABLE = "sending_batch";
    /**
     * Links a recipient row to its sending_batch row.
     */
    public static final String BATCH_ID = "batchId";
    public static final String TOTAL_RECIPIENTS_COUNT = "totalRecipientsCount";
    /**
     * NOT NULL next to TOTAL_RECIPIENTS_COUNT, so a batch row records both counts from the start.
     */
    public static final String TOTAL_RECIPIENTS_FOUND = "totalRecipientsFound";

    //sending recipient
    public static final String SENDING_RECIPIENT_TABLE = "sending_recipient";
    /**
     * Same string as CONTACT_TABLE, but used here as a nullable TEXT column of sending_recipient.
     */
    public static final String CONTACT = "contact";
    public static final String RECIPIENT_NAME = "recipientName";

    //responder message
    public static final String RESPONDER_MESSAGE_TABLE = "responder_message";
    public static final String SENDER_NAME = "senderName";
    /**
     * NOT NULL, so each responder_message row needs a received time.
     */
    public static final String LAST_MSG_RECEIVED_TIME = "lastMsgReceivedTime";

    //promotions
    public static final String PROMOTION_TABLE = "promotion";
    /**
     * NOT NULL in both promotion and recipient_group rows.
     */
    public static final String USER_ID = "userId";
    public static final String SKU = "sku";
    public static final String CODE = "code";
    /**
     * Nullable in promotion, but NOT NULL in the log table.
     */
    public static final String TAG = "tag";

    //product
    public static final String PRODUCT_TABLE = "product";
    /**
     * TEXT primary key of the product table, and a TEXT NOT NULL reference in the purchase and
     * post_credits tables, which declare no foreign key to it.
     */
    public static final String PRODUCT_ID = "productId";
    public static final String DESCRIPTION = "description";
    /**
     * Stored as TEXT, not as a number.
     */
    public static final String PRICE = "price";
    /**
     * NOT NULL in product but nullable in purchase.
     */
    public static final String TOTAL = "total";

    //purchase
    public static final String PURCHASE_TABLE = "purchase";
    public static final String QUANTITY = "quantity";
    /**
     * NOT NULL in purchase, so a purchase row always records what is left.
     */
    public static final String REMAINING = "remaining";
    public static final String PURCHASE_TIME = "purchaseTime";

    //post credits
    public static final String POST_CREDITS_TABLE = "post_credits";
    /**
     * NOT NULL INTEGER. A post_credits row ties a post id, a product id and a type to this amount.
     */
    public static final String CREDITS = "credits";

    //log
    public static final String LOG_TABLE = "log";

    //schedule info
    public static final String SCHEDULE_INFO_TABLE = "schedule_info";
    /**
     * Only column of schedule_info besides its id.
     */
    public static final String ALARM_TIME = "scheduleTime";

    //several times
    public static final String SEVERAL_TIME_TABLE = "several_time";

    //repeat_custom_date_table
    public static final String REPEAT_CUSTOM_DATE_TABLE = "repeat_custom_date";

    //auto forward
    public static final String AUTO_FORWARD_TABLE = "auto_forward";

    //auto forward contact
    public static final String AUTO_FORWARD_CONTACT_TABLE = "auto_forward_contact";

    //poll option
    public static final String POLL_OPTION_TABLE = "poll_option";
    /**
     * Column name "option" for each answer text of a poll, one row per option, tied to a post.
     */
    public static final String OPTION = "option";

    //group table
    public static final String GROUP_TABLE = "recipient_group";
    /**
     * References recipient_group.id from group_member and appears without a foreign key in
     * post_group.
     */
    public static final String GROUP_ID = "groupId";
    /**
     * Defaults to 0 for new recipient_group rows.
     */
    public static final String STARRED = "starred";

    // group members table
    public static final String GROUP_MEMBER_TABLE = "group_member";

    // post groups table
    public static final String POST_GROUP_TABLE = "post_group";

    /**
     * Passes a null cursor factory, so queries use the default cursor. The file is not opened
     * here; the superclass opens it on the first getWritableDatabase or getReadableDatabase call.
     */
    public LocalDatabaseHandler(Context context) {
        super (context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Callers on the same helper instance enter one at a time. The first call may run onCreate or
     * onUpgrade before the handle is returned.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Runs only when the database file does not exist. It builds all 29 tables directly at version
     * 50, so none of the onUpgrade steps run for a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id, idUser and the text columns are declared. name, pushToken and token are NOT
        // NULL, so an insert lacking any of them fails with a constraint error.
        String CREATE_TABLE_USER = "CREATE TABLE " + USER_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ID_USER + " INTEGER, " +
                NAME + " TEXT NOT NULL, " +
                PASSWORD + " TEXT, " +
                PUSH_TOKEN + " TEXT NOT NULL," +
                TOKEN + " TEXT NOT NULL, " +
                FACEBOOK_ID + " TEXT, " +
                FACEBOOK_TOKEN + " TEXT, " +
                GOOGLE_ID + " TEXT, " +
                GOOGLE_TOKEN + " TEXT, " +
                IS_GUEST + " INTEGER DEFAULT -1, " +
                REFERRAL_CODE + " TEXT, " +
                REFERRER_CODE + " TEXT, " +
                PHONE_NUMBER + " TEXT, " +
                RECOVERY_PHONE + " TEXT " +
                "); ";

        // Its name "email" is the same string as the EMAIL column it contains. SQLite accepts this
        // because table and column names live in separate namespaces.
        String CREATE_TABLE_EMAIL = "CREATE TABLE " + EMAIL_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                EMAIL + " TEXT NOT NULL, " +
                ID_MAIL + " INTEGER, " +
                IS_DEFAULT + " INTEGER, " +
                IS_EMAIL_VERIFIED + " INTEGER DEFAULT 0, " +
                IS_MAIN + " INTEGER" +
                ");";

        // All five service flags are NOT NULL with no default, so every insert must provide each
        // one.
        String CREATE_TABLE_SERVICES = "CREATE TABLE " + SERVICES_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                FACEBOOK + " INTEGER NOT NULL, " +
                EMAIL + " INTEGER NOT NULL, " +
                SMS + " INTEGER NOT NULL, " +
                PHONE_CALL + " INTEGER NOT NULL, " +
                WHATSAPP + " INTEGER NOT NULL" +
                ");";

        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid, an explicit id
        // can be inserted, and deleted ids may be handed out again. The table-level FOREIGN KEY
        // clause must stay last, so new column definitions go before it.
        String CREATE_TABLE_POST = "CREATE TABLE " + POST_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                CAPTION + " TEXT, " +
                SUBJECT + " TEXT, " +
                POST_TYPE + " INTEGER NOT NULL, " +
                SCHEDULE_TIME + " INTEGER NOT NULL, " +
                HAS_ATTACH + " INTEGER NOT NULL, " +
                HAS_CONTACT + " INTEGER NOT NULL, " +
                STATUS + " TEXT NOT NULL, " +
                ALERT_BEFORE + " INTEGER, " +
                NOTE + " TEXT, " +
                EMAIL + " INTEGER, " +
                IS_ALERT_BEFORE + " INTEGER DEFAULT 0, " +
                REPEAT_TYPE + " TEXT, " +
                REPETITION + " INTEGER DEFAULT 0, " +
                TIME_RANGE + " INTEGER DEFAULT 0, " +
                POST_REPEAT_CUSTOM_WEEK_DAYS + " TEXT DEFAULT NULL, " +
                IS_POST_REPEAT_FOREVER + " INTEGER DEFAULT 0, " +
                POST_IS_WHATSAPP_STATUS + " INTEGER DEFAULT 0, " +
                POST_INCLUDES_LOCATION + " INTEGER DEFAULT 0, " +
                POST_IS_PAUSED + " INTEGER DEFAULT 0, " +
                POST_REPEAT_FREQUENCY + " INTEGER DEFAULT 1, " +
                POST_LABEL_TYPE + " TEXT DEFAULT NULL, " +
                POST_LABEL_NAME + " TEXT DEFAULT NULL, " +
                POST_RECIPIENT_TYPE + " INTEGER DEFAULT 0, " +
                POST_SEND_TEXT_AS_CAPTION + " INTEGER DEFAULT 0, " +
                UNIQUE_GROUP_ID + " TEXT, " +
                TITLE + " TEXT DEFAULT NULL, " +
                DRAFT + " INTEGER DEFAULT 0, " +
                MULTIPLE_ANSWERS + " INTEGER DEFAULT 0, " +
                DRIP_CAMPAIGN_TITLE + " TEXT DEFAULT NULL, " +
                CALENDAR_ID + " INTEGER DEFAULT 0, " +
                CALENDAR_EVENT_ID + " INTEGER DEFAULT 0, " +
                CALENDAR_NAME + " TEXT DEFAULT NULL, " +
                "FOREIGN KEY (" + EMAIL + ") REFERENCES " + EMAIL_TABLE + "(" + ID + "));";

        // Each attachment row points at a post through postId. Apart from the key, every column
        // here is nullable.
        String CREATE_TABLE_ATTACH = "CREATE TABLE " + ATTACH_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NAME + " TEXT, " +
                PATH + " TEXT, " +
                URI + " TEXT DEFAULT NULL, " +
                TYPE + " TEXT, " +
                EXTENSION + " TEXT, " +
                POST_ID + " INTEGER, " +
                SIZE + " INTEGER, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // Recipient rows of a post. data and type are required, and simSlot defaults to 0.
        String CREATE_TABLE_CONTACT = "CREATE TABLE " + CONTACT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NAME + " TEXT, " +
                DATA + " TEXT NOT NULL, " +
                TYPE + " TEXT NOT NULL, " +
                CC + " INTEGER, " +
                BCC + " INTEGER, " +
                POST_ID + " INTEGER, " +
                SIM_SLOT + " INTEGER DEFAULT 0, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // One row per status entry of a post. status here is INTEGER with default 0, while the
        // post's own status column is TEXT.
        String CREATE_TABLE_POST_HISTORY = "CREATE TABLE " + POST_STATUS_HISTORY_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                POST_ID + " INTEGER , " +
                STATUS + " INTEGER DEFAULT 0, " +
                POST_DATE + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // postId is both the primary key and the foreign key, so inserting a second row for the
        // same post fails unless the caller replaces or updates it.
        String CREATE_TABLE_POST_UPDATE = "CREATE TABLE " + POST_UPDATES_TABLE + " (" + POST_ID + " INTEGER PRIMARY KEY, " +
                NEXT_SCHEDULE_TIME + " INTEGER DEFAULT NULL, " +
                UPDATED_POST_STATUS + " TEXT DEFAULT NULL, " +
                UPDATED_REPETITION_COUNT + " INTEGER DEFAULT NULL, " +
                SYNCHRONIZED + " INTEGER DEFAULT 0, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // Keeps the same layout as the version 18 upgrade statement. Changes to one must be copied
        // to the other, or fresh and upgraded installs will differ.
        String CREATE_TABLE_RESPONDER = "CREATE TABLE " + RESPONDER_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                RULE_ID + " INTEGER, " +
                SERVICE_TYPE + " INTEGER NOT NULL, " +
                ENABLED + " INTEGER NOT NULL, " +
                TITLE + " TEXT, " +
                MESSAGE + " TEXT, " +
                HAS_CONTACT + " INTEGER NOT NULL, " +
                CONTACT_TYPE + " INTEGER NOT NULL, " +
                DUAL_VERSION + " INTEGER, " +
                RULE_FILTER_TYPE_ID + " INTEGER, " +
                RULE_FILTER_OPTION_ID + " INTEGER" +
                "); ";

        // Its foreign key targets responder.id, so contacts attach to a responder row by its local
        // id.
        String CREATE_TABLE_RESPONDER_CONTACT = "CREATE TABLE " + RESPONDER_CONTACT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NAME + " TEXT, " +
                DATA + " TEXT NOT NULL, " +
                TYPE + " TEXT NOT NULL, " +
                CC + " INTEGER, " +
                BCC + " INTEGER, " +
                RULE_ID + " INTEGER, " +
                SIM_SLOT + " INTEGER DEFAULT 0, " +
                "FOREIGN KEY (" + RULE_ID + ") REFERENCES " + RESPONDER_TABLE + "(" + ID + "));";

        // Filter texts of a responder row, linked through ruleId to responder.id.
        String CREATE_TABLE_RESPONDER_FILTER = "CREATE TABLE " + RESPONDER_FILTER_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                RULE_FILTER_TEXT + " TEXT, " +
                RULE_ID + " INTEGER, " +
                "FOREIGN KEY (" + RULE_ID + ") REFERENCES " + RESPONDER_TABLE + "(" + ID + "));";

        // postId is a plain INTEGER with no foreign key, so sending rows keep no declared link to
        // posts. singleModeEnabled is already part of this definition.
        String CREATE_TABLE_SENDING = "CREATE TABLE " + SENDING_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                POST_ID + " INTEGER, " +
                SCHEDULE_TIME + " INTEGER NOT NULL, " +
                START_TIME + " INTEGER NOT NULL, " +
                FINISH_TIME + " INTEGER NOT NULL, " +
                SENDING_SOURCE + " INTEGER NOT NULL, " +
                FORCE_STOPPED + " INTEGER NOT NULL, " +
                FAILED + " INTEGER NOT NULL, " +
                FAILURE + " INTEGER NOT NULL, " +
                FAILURE_DESCRIPTION + " TEXT," +
                SINGLE_MODE_ENABLED + " INTEGER DEFAULT 0" +
                "); ";

        // A sending run is split into batches, each holding the recipient counts and its own
        // start, finish and failure fields.
        String CREATE_TABLE_SENDING_BATCH = "CREATE TABLE " + SENDING_BATCH_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SENDING_ID + " INTEGER, " +
                START_TIME + " INTEGER NOT NULL, " +
                FINISH_TIME + " INTEGER NOT NULL, " +
                TOTAL_RECIPIENTS_COUNT + " INTEGER NOT NULL, " +
                TOTAL_RECIPIENTS_FOUND + " INTEGER NOT NULL, " +
                FAILED + " INTEGER NOT NULL, " +
                FAILURE + " INTEGER NOT NULL, " +
                FAILURE_DESCRIPTION + " TEXT, " +
                "FOREIGN KEY (" + SENDING_ID + ") REFERENCES " + SENDING_TABLE + "(" + ID + "));";

        // One row per recipient attempt inside a batch, with the contact string and name stored as
        // text copies.
        String CREATE_TABLE_SENDING_RECIPIENT = "CREATE TABLE " + SENDING_RECIPIENT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                BATCH_ID + " INTEGER, " +
                START_TIME + " INTEGER NOT NULL, " +
                FINISH_TIME + " INTEGER NOT NULL, " +
                CONTACT + " TEXT, " +
                RECIPIENT_NAME + " TEXT, " +
                FAILED + " INTEGER NOT NULL, " +
                FAILURE + " INTEGER NOT NULL, " +
                FAILURE_DESCRIPTION + " TEXT, " +
                "FOREIGN KEY (" + BATCH_ID + ") REFERENCES " + SENDING_BATCH_TABLE + "(" + ID + "));";

        // serviceType and lastMsgReceivedTime are required, senderName is optional.
        String CREATE_TABLE_RESPONDER_MESSAGE = "CREATE TABLE " + RESPONDER_MESSAGE_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SERVICE_TYPE + " INTEGER NOT NULL, " +
                SENDER_NAME + " TEXT, " +
                LAST_MSG_RECEIVED_TIME + " INTEGER NOT NULL" +
                "); ";

        // A promotion row needs only userId; sku, code and tag may be NULL.
        String CREATE_TABLE_PROMOTION = "CREATE TABLE " + PROMOTION_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                USER_ID + " INTEGER NOT NULL, " +
                SKU + " TEXT, " +
                CODE + " TEXT, " +
                TAG + " TEXT" +
                "); ";

        // Keyed by the TEXT productId, so a plain insert of an existing productId violates the
        // primary key. id is not a column of this table.
        String CREATE_TABLE_PRODUCT = "CREATE TABLE " + PRODUCT_TABLE + " (" + PRODUCT_ID + " TEXT NOT NULL PRIMARY KEY, " +
                NAME + " TEXT, " +
                DESCRIPTION + " TEXT, " +
                TYPE + " TEXT NOT NULL, " +
                PRICE + " TEXT, " +
                TOTAL + " INTEGER NOT NULL" +
                "); ";

        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so callers may supply ids. productId,
        // type, remaining and purchaseTime are required.
        String CREATE_TABLE_PURCHASE = "CREATE TABLE " + PURCHASE_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                PRODUCT_ID + " TEXT NOT NULL, " +
                NAME + " TEXT, " +
                DESCRIPTION + " TEXT, " +
                TYPE + " TEXT NOT NULL, " +
                QUANTITY + " INTEGER, " +
                TOTAL + " INTEGER, " +
                REMAINING + " INTEGER NOT NULL, " +
                PURCHASE_TIME + " INTEGER NOT NULL" +
                "); ";

        // Every column is NOT NULL. postId has no declared foreign key to post.
        String CREATE_TABLE_POST_CREDITS = "CREATE TABLE " + POST_CREDITS_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                POST_ID + " INTEGER NOT NULL, " +
                PRODUCT_ID + " TEXT NOT NULL, " +
                TYPE + " TEXT NOT NULL, " +
                CREDITS + " INTEGER NOT NULL" +
                "); ";

        // Each entry needs a date string, a tag and a message.
        String CREATE_TABLE_LOG = "CREATE TABLE " + LOG_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DATE + " TEXT NOT NULL, " +
                TAG + " TEXT NOT NULL, " +
                MESSAGE + " TEXT NOT NULL" +
                "); ";

        // A single required time per row, keyed by an id the caller may choose.
        String CREATE_TABLE_SCHEDULE_INFO = "CREATE TABLE " + SCHEDULE_INFO_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                ALARM_TIME + " INTEGER NOT NULL" +
                "); ";

        // Extra schedule times of a post. It has the same shape as repeat_custom_date below and
        // differs only in table name.
        String CREATE_TABLE_SEVERAL_TIME = "CREATE TABLE " + SEVERAL_TIME_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                POST_ID + " INTEGER , " +
                SCHEDULE_TIME + " INTEGER NOT NULL, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        String CREATE_TABLE_REPEAT_DATE = "CREATE TABLE " + REPEAT_CUSTOM_DATE_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                POST_ID + " INTEGER , " +
                SCHEDULE_TIME + " INTEGER NOT NULL, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // Same as the responder layout minus dualVersion and the two filter id columns.
        String CREATE_TABLE_AUTO_FORWARD = "CREATE TABLE " + AUTO_FORWARD_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                RULE_ID + " INTEGER, " +
                SERVICE_TYPE + " INTEGER NOT NULL, " +
                ENABLED + " INTEGER NOT NULL, " +
                TITLE + " TEXT, " +
                MESSAGE + " TEXT, " +
                HAS_CONTACT + " INTEGER NOT NULL, " +
                CONTACT_TYPE + " INTEGER NOT NULL" +
                "); ";

        // Its foreign key targets auto_forward.id, mirroring how responder_contact targets
        // responder.id.
        String CREATE_TABLE_AUTO_FORWARD_CONTACT = "CREATE TABLE " + AUTO_FORWARD_CONTACT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NAME + " TEXT, " +
                DATA + " TEXT NOT NULL, " +
                TYPE + " TEXT NOT NULL, " +
                CC + " INTEGER, " +
                BCC + " INTEGER, " +
                RULE_ID + " INTEGER, " +
                SIM_SLOT + " INTEGER DEFAULT 0, " +
                "FOREIGN KEY (" + RULE_ID + ") REFERENCES " + AUTO_FORWARD_TABLE + "(" + ID + "));";

        // option text is required, and postId ties the option to its post.
        String CREATE_TABLE_POLL_OPTION = "CREATE TABLE " + POLL_OPTION_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                POST_ID + " INTEGER , " +
                OPTION + " TEXT NOT NULL, " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // The table is named recipient_group. type is INTEGER NOT NULL here, unlike the TEXT type
        // columns elsewhere.
        String CREATE_TABLE_GROUP = "CREATE TABLE " + GROUP_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                NAME + " TEXT, " +
                USER_ID + " INTEGER NOT NULL, " +
                STARRED + " INTEGER DEFAULT 0, " +
                TYPE + " INTEGER NOT NULL" +
                "); ";

        // Members belong to a group through the required groupId, a foreign key to
        // recipient_group.id. Name, email and phone are all optional text.
        String CREATE_TABLE_GROUP_MEMBER = "CREATE TABLE " + GROUP_MEMBER_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                GROUP_ID + " INTEGER NOT NULL, " +
                NAME + " TEXT, " +
                EMAIL + " TEXT, " +
                PHONE_NUMBER + " TEXT, " +
                "FOREIGN KEY (" + GROUP_ID + ") REFERENCES " + GROUP_TABLE + "(" + ID + "));";

        // Join rows between posts and groups. Only postId carries a foreign key; groupId is
        // unconstrained.
        String CREATE_TABLE_POST_GROUPS = "CREATE TABLE " + POST_GROUP_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                POST_ID + " INTEGER , " +
                GROUP_ID + " INTEGER , " +
                "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";

        // Each table is created after the tables its foreign keys name, for example email before
        // post and sending before sending_batch before sending_recipient.
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_EMAIL);
        db.execSQL(CREATE_TABLE_SERVICES);
        db.execSQL(CREATE_TABLE_POST);
        db.execSQL(CREATE_TABLE_ATTACH);
        db.execSQL(CREATE_TABLE_CONTACT);
        db.execSQL(CREATE_TABLE_POST_HISTORY);
        db.execSQL(CREATE_TABLE_POST_UPDATE);
        db.execSQL(CREATE_TABLE_RESPONDER);
        db.execSQL(CREATE_TABLE_RESPONDER_CONTACT);
        db.execSQL(CREATE_TABLE_RESPONDER_FILTER);
        db.execSQL(CREATE_TABLE_SENDING);
        db.execSQL(CREATE_TABLE_SENDING_BATCH);
        db.execSQL(CREATE_TABLE_SENDING_RECIPIENT);
        db.execSQL(CREATE_TABLE_RESPONDER_MESSAGE);
        db.execSQL(CREATE_TABLE_PROMOTION);
        db.execSQL(CREATE_TABLE_PRODUCT);
        db.execSQL(CREATE_TABLE_PURCHASE);
        db.execSQL(CREATE_TABLE_POST_CREDITS);
        db.execSQL(CREATE_TABLE_LOG);
        db.execSQL(CREATE_TABLE_SCHEDULE_INFO);
        db.execSQL(CREATE_TABLE_SEVERAL_TIME);
        db.execSQL(CREATE_TABLE_REPEAT_DATE);
        db.execSQL(CREATE_TABLE_AUTO_FORWARD);
        db.execSQL(CREATE_TABLE_AUTO_FORWARD_CONTACT);
        db.execSQL(CREATE_TABLE_POLL_OPTION);
        db.execSQL(CREATE_TABLE_GROUP);
        db.execSQL(CREATE_TABLE_GROUP_MEMBER);
        db.execSQL(CREATE_TABLE_POST_GROUPS);
    }

    /**
     * Steps are independent if-blocks in ascending version order, so every step above the stored
     * version runs in one call. For example, oldVersion 30 runs the steps for versions 31, 32, 33,
     * 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47 and 50. There is no step keyed to 48
     * or 49; databases stored at those versions run only the version 50 step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // ALTER TABLE ADD COLUMN appends columns at the end of existing rows, filling old rows
        // with the given default, here NULL.
        if (oldVersion < 17) {
            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_LABEL_TYPE + " TEXT DEFAULT NULL");

            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_LABEL_NAME + " TEXT DEFAULT NULL");
        }

        // Creates the responder tables already in their final shape, including dualVersion and the
        // two filter id columns.
        if (oldVersion < 18) {

            String CREATE_TABLE_RESPONDER = "CREATE TABLE " + RESPONDER_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    RULE_ID + " INTEGER, " +
                    SERVICE_TYPE + " INTEGER NOT NULL, " +
                    ENABLED + " INTEGER NOT NULL, " +
                    TITLE + " TEXT, " +
                    MESSAGE + " TEXT, " +
                    HAS_CONTACT + " INTEGER NOT NULL, " +
                    CONTACT_TYPE + " INTEGER NOT NULL, " +
                    DUAL_VERSION + " INTEGER, " +
                    RULE_FILTER_TYPE_ID + " INTEGER, " +
                    RULE_FILTER_OPTION_ID + " INTEGER" +
                    "); ";


            String CREATE_TABLE_RESPONDER_CONTACT = "CREATE TABLE " + RESPONDER_CONTACT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAME + " TEXT, " +
                    DATA + " TEXT NOT NULL, " +
                    TYPE + " TEXT NOT NULL, " +
                    CC + " INTEGER, " +
                    BCC + " INTEGER, " +
                    RULE_ID + " INTEGER, " +
                    SIM_SLOT + " INTEGER DEFAULT 0, " +
                    "FOREIGN KEY (" + RULE_ID + ") REFERENCES " + RESPONDER_TABLE + "(" + ID + "));";

            String CREATE_TABLE_RESPONDER_FILTER = "CREATE TABLE " + RESPONDER_FILTER_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    RULE_FILTER_TEXT + " TEXT, " +
                    RULE_ID + " INTEGER, " +
                    "FOREIGN KEY (" + RULE_ID + ") REFERENCES " + RESPONDER_TABLE + "(" + ID + "));";

            // The parent responder table is created before the two child tables whose foreign keys
            // name it.
            db.execSQL(CREATE_TABLE_RESPONDER);
            db.execSQL(CREATE_TABLE_RESPONDER_CONTACT);
            db.execSQL(CREATE_TABLE_RESPONDER_FILTER);
        }
        // Adds the column with default 0, so every existing post reads 0 until changed.
        if (oldVersion < 19) {
            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_IS_WHATSAPP_STATUS + " INTEGER DEFAULT 0");
        }
        if (oldVersion < 20) {
            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_RECIPIENT_TYPE + " INTEGER DEFAULT 0");
        }
        // Adds the Google pair as nullable TEXT, matching the onCreate definition.
        if (oldVersion < 21) {
            db.execSQL("ALTER TABLE " + USER_TABLE + " ADD COLUMN " + GOOGLE_ID + " TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE " + USER_TABLE + " ADD COLUMN " + GOOGLE_TOKEN + " TEXT DEFAULT NULL");
        }
        // Uses the same -1 default as onCreate, so migrated and fresh user rows start with the
        // same value.
        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE " + USER_TABLE + " ADD COLUMN " + IS_GUEST + " INTEGER DEFAULT -1");
        }
        // The sending table is created with singleModeEnabled already present. That is why the
        // version 32 ALTER below is skipped for databases upgraded from below 23.
        if (oldVersion < 23) {
            String CREATE_TABLE_SENDING = "CREATE TABLE " + SENDING_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    POST_ID + " INTEGER, " +
                    SCHEDULE_TIME + " INTEGER NOT NULL, " +
                    START_TIME + " INTEGER NOT NULL, " +
                    FINISH_TIME + " INTEGER NOT NULL, " +
                    SENDING_SOURCE + " INTEGER NOT NULL, " +
                    FORCE_STOPPED + " INTEGER NOT NULL, " +
                    FAILED + " INTEGER NOT NULL, " +
                    FAILURE + " INTEGER NOT NULL, " +
                    FAILURE_DESCRIPTION + " TEXT," +
                    SINGLE_MODE_ENABLED + " INTEGER DEFAULT 0" +
                    "); ";

            String CREATE_TABLE_SENDING_BATCH = "CREATE TABLE " + SENDING_BATCH_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    SENDING_ID + " INTEGER, " +
                    START_TIME + " INTEGER NOT NULL, " +
                    FINISH_TIME + " INTEGER NOT NULL, " +
                    TOTAL_RECIPIENTS_COUNT + " INTEGER NOT NULL, " +
                    TOTAL_RECIPIENTS_FOUND + " INTEGER NOT NULL, " +
                    FAILED + " INTEGER NOT NULL, " +
                    FAILURE + " INTEGER NOT NULL, " +
                    FAILURE_DESCRIPTION + " TEXT, " +
                    "FOREIGN KEY (" + SENDING_ID + ") REFERENCES " + SENDING_TABLE + "(" + ID + "));";
            // The three sending-chain tables are executed in parent-to-child order below.
            String CREATE_TABLE_SENDING_RECIPIENT = "CREATE TABLE " + SENDING_RECIPIENT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    BATCH_ID + " INTEGER, " +
                    START_TIME + " INTEGER NOT NULL, " +
                    FINISH_TIME + " INTEGER NOT NULL, " +
                    CONTACT + " TEXT, " +
                    RECIPIENT_NAME + " TEXT, " +
                    FAILED + " INTEGER NOT NULL, " +
                    FAILURE + " INTEGER NOT NULL, " +
                    FAILURE_DESCRIPTION + " TEXT, " +
                    "FOREIGN KEY (" + BATCH_ID + ") REFERENCES " + SENDING_BATCH_TABLE + "(" + ID + "));";

            db.execSQL(CREATE_TABLE_SENDING);
            db.execSQL(CREATE_TABLE_SENDING_BATCH);
            db.execSQL(CREATE_TABLE_SENDING_RECIPIENT);
        }
        if (oldVersion < 24) {
            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_INCLUDES_LOCATION + " INTEGER DEFAULT 0");
        }
        // Referral and referrer codes start as NULL for the existing user row.
        if (oldVersion < 25) {
            db.execSQL("ALTER TABLE " + USER_TABLE + " ADD COLUMN " + REFERRAL_CODE + " TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE " + USER_TABLE + " ADD COLUMN " + REFERRER_CODE + " TEXT DEFAULT NULL");
        }
        // Creates responder_message with no seed rows.
        if (oldVersion < 26) {
            String CREATE_TABLE_RESPONDER_MESSAGE = "CREATE TABLE " + RESPONDER_MESSAGE_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    SERVICE_TYPE + " INTEGER NOT NULL, " +
                    SENDER_NAME + " TEXT, " +
                    LAST_MSG_RECEIVED_TIME + " INTEGER NOT NULL" +
                    "); ";
            db.execSQL(CREATE_TABLE_RESPONDER_MESSAGE);
        }
        // Creates an empty promotion table.
        if (oldVersion < 27) {
            String CREATE_TABLE_PROMOTION = "CREATE TABLE " + PROMOTION_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    USER_ID + " INTEGER NOT NULL, " +
                    SKU + " TEXT, " +
                    CODE + " TEXT, " +
                    TAG + " TEXT" +
                    "); ";
            db.execSQL(CREATE_TABLE_PROMOTION);
        }
        // Existing posts become unpaused (0) by default.
        if (oldVersion < 28) {
            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_IS_PAUSED + " INTEGER DEFAULT 0");
        }
        // The product table is created with a TEXT primary key, followed by the purchase table.
        if (oldVersion < 29) {
            String CREATE_TABLE_PRODUCT = "CREATE TABLE " + PRODUCT_TABLE + " (" + PRODUCT_ID + " TEXT NOT NULL PRIMARY KEY, " +
                    NAME + " TEXT, " +
                    DESCRIPTION + " TEXT, " +
                    TYPE + " TEXT NOT NULL, " +
                    PRICE + " TEXT, " +
                    TOTAL + " INTEGER NOT NULL" +
                    "); ";
            String CREATE_TABLE_PURCHASE = "CREATE TABLE " + PURCHASE_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                    PRODUCT_ID + " TEXT NOT NULL, " +
                    NAME + " TEXT, " +
                    DESCRIPTION + " TEXT, " +
                    TYPE + " TEXT NOT NULL, " +
                    QUANTITY + " INTEGER, " +
                    TOTAL + " INTEGER, " +
                    REMAINING + " INTEGER NOT NULL, " +
                    PURCHASE_TIME + " INTEGER NOT NULL" +
                    "); ";
            db.execSQL(CREATE_TABLE_PRODUCT);
            db.execSQL(CREATE_TABLE_PURCHASE);
        }
        // Creates an empty post_credits table.
        if (oldVersion < 30) {
            String CREATE_TABLE_POST_CREDITS = "CREATE TABLE " + POST_CREDITS_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                    POST_ID + " INTEGER NOT NULL, " +
                    PRODUCT_ID + " TEXT NOT NULL, " +
                    TYPE + " TEXT NOT NULL, " +
                    CREDITS + " INTEGER NOT NULL" +
                    "); ";
            db.execSQL(CREATE_TABLE_POST_CREDITS);
        }
        // The new column defaults to 0, but the UPDATE right after sets it to 1 on every post row
        // present at upgrade time. Only posts inserted later get the default.
        if (oldVersion < 31) {
            db.execSQL("ALTER TABLE " + POST_TABLE + " ADD COLUMN " + POST_SEND_TEXT_AS_CAPTION + " INTEGER DEFAULT 0");
            db.execSQL("UPDATE " + POST_TABLE + " SET " + POST_SEND_TEXT_AS_CAPTION + " = ?", new Object[]{1});
        }
        // a sending table created by the version 23 step already has this column
        if (oldVersion >= 23 && oldVersion < 32) {
            // For example, oldVersion 25 runs this ALTER, while oldVersion 20 skips it because the
            // version 23 step just created the column. Running ADD COLUMN on a column that already
            // exists makes SQLite raise a duplicate-column error.
            String ALTER_TABLE_SENDING = "ALTER TABLE " + SENDING_TABLE + " ADD COLUMN " + SINGLE_MODE_ENABLED + " INTEGER DEFAULT 0";
            db.execSQL(ALTER_TABLE_SENDING);
        }
        // Creates the log table with all three content columns required.
        if (oldVersion < 33) {
            String CREATE_TABLE_LOG = "CREATE TABLE " + LOG_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    DATE + " TEXT NOT NULL, " +
                    TAG + " TEXT NOT NULL, " +
                    MESSAGE + " TEXT NOT NULL" +
                    "); ";
            db.execSQL(CREATE_TABLE_LOG);
        }
        // Creates schedule_info with a single required time column keyed by id.
        if (oldVersion < 34) {
            String CREATE_TABLE_SCHEDULE_INFO = "CREATE TABLE " + SCHEDULE_INFO_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                    ALARM_TIME + " INTEGER NOT NULL" +
                    "); ";
            db.execSQL(CREATE_TABLE_SCHEDULE_INFO);
        }
        // Added without a DEFAULT, so existing posts read NULL.
        if (oldVersion < 35) {
            String ALTER_TABLE_POST = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + UNIQUE_GROUP_ID + " TEXT";
            db.execSQL(ALTER_TABLE_POST);
        }
        // This step and the next create the two post-child time tables with identical layout.
        if (oldVersion < 36) {
            String CREATE_TABLE_SEVERAL_TIME = "CREATE TABLE " + SEVERAL_TIME_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    POST_ID + " INTEGER , " +
                    SCHEDULE_TIME + " INTEGER NOT NULL, " +
                    "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_SEVERAL_TIME);
        }
        if (oldVersion < 37) {
            String CREATE_TABLE_REPEAT_DATE = "CREATE TABLE " + REPEAT_CUSTOM_DATE_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    POST_ID + " INTEGER , " +
                    SCHEDULE_TIME + " INTEGER NOT NULL, " +
                    "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_REPEAT_DATE);
        }
        // The auto forward parent table is executed before its contact table, whose foreign key
        // names it.
        if (oldVersion < 38) {
            String CREATE_TABLE_AUTO_FORWARD = "CREATE TABLE " + AUTO_FORWARD_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    RULE_ID + " INTEGER, " +
                    SERVICE_TYPE + " INTEGER NOT NULL, " +
                    ENABLED + " INTEGER NOT NULL, " +
                    TITLE + " TEXT, " +
                    MESSAGE + " TEXT, " +
                    HAS_CONTACT + " INTEGER NOT NULL, " +
                    CONTACT_TYPE + " INTEGER NOT NULL" +
                    "); ";
            String CREATE_TABLE_AUTO_FORWARD_CONTACT = "CREATE TABLE " + AUTO_FORWARD_CONTACT_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAME + " TEXT, " +
                    DATA + " TEXT NOT NULL, " +
                    TYPE + " TEXT NOT NULL, " +
                    CC + " INTEGER, " +
                    BCC + " INTEGER, " +
                    RULE_ID + " INTEGER, " +
                    SIM_SLOT + " INTEGER DEFAULT 0, " +
                    "FOREIGN KEY (" + RULE_ID + ") REFERENCES " + AUTO_FORWARD_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_AUTO_FORWARD);
            db.execSQL(CREATE_TABLE_AUTO_FORWARD_CONTACT);
        }
        // Both columns are added in this order and end up after all earlier post columns in
        // existing files.
        if (oldVersion < 39) {
            String ALTER_TABLE_POST_TITLE = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + TITLE + " TEXT DEFAULT NULL";
            String ALTER_TABLE_POST_DRAFT = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + DRAFT + " INTEGER DEFAULT 0";
            db.execSQL(ALTER_TABLE_POST_TITLE);
            db.execSQL(ALTER_TABLE_POST_DRAFT);
        }
        // Both phone columns start as NULL for the existing user row.
        if (oldVersion < 40) {
            String ALTER_TABLE_USER_PHONE = "ALTER TABLE " + USER_TABLE + " ADD COLUMN " + PHONE_NUMBER + " TEXT DEFAULT NULL";
            String ALTER_TABLE_USER_RECOVERY_PHONE = "ALTER TABLE " + USER_TABLE + " ADD COLUMN " + RECOVERY_PHONE + " TEXT DEFAULT NULL";
            db.execSQL(ALTER_TABLE_USER_PHONE);
            db.execSQL(ALTER_TABLE_USER_RECOVERY_PHONE);
        }
        // Creates poll_option, with each option tied to a post through postId.
        if (oldVersion < 41) {
            String CREATE_TABLE_POLL_OPTION = "CREATE TABLE " + POLL_OPTION_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                    POST_ID + " INTEGER , " +
                    OPTION + " TEXT NOT NULL, " +
                    "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_POLL_OPTION);
        }
        // Existing posts read 0 in the new column.
        if (oldVersion < 42) {
            String ALTER_TABLE_POST_MULTIPLE_ANSWERS = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + MULTIPLE_ANSWERS + " INTEGER DEFAULT 0";
            db.execSQL(ALTER_TABLE_POST_MULTIPLE_ANSWERS);
        }
        // post_group is created before the recipient_group table it relates to. Its groupId has no
        // foreign key, so this order raises no error.
        if (oldVersion < 43) {
            String CREATE_TABLE_POST_GROUPS = "CREATE TABLE " + POST_GROUP_TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    POST_ID + " INTEGER , " +
                    GROUP_ID + " INTEGER , " +
                    "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_POST_GROUPS);
        }
        // The group member table is created right after recipient_group, because its foreign key
        // names that table.
        if (oldVersion < 44) {
            String CREATE_TABLE_GROUP = "CREATE TABLE " + GROUP_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                    NAME + " TEXT, " +
                    USER_ID + " INTEGER NOT NULL, " +
                    STARRED + " INTEGER DEFAULT 0, " +
                    TYPE + " INTEGER NOT NULL" +
                    "); ";
            db.execSQL(CREATE_TABLE_GROUP);
            
            String CREATE_TABLE_GROUP_MEMBER = "CREATE TABLE " + GROUP_MEMBER_TABLE + " (" + ID + " INTEGER PRIMARY KEY, " +
                    GROUP_ID + " INTEGER NOT NULL, " +
                    NAME + " TEXT, " +
                    EMAIL + " TEXT, " +
                    PHONE_NUMBER + " TEXT, " +
                    "FOREIGN KEY (" + GROUP_ID + ") REFERENCES " + GROUP_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_GROUP_MEMBER);
        }
        // a responder table created by the version 18 step already has this column
        if (oldVersion >= 18 && oldVersion < 45) {
            // Existing responder rows get 0 for dualVersion. Tables created by the version 18 step
            // or by onCreate declare the column without a default instead.
            String ALTER_TABLE_RESPONDER_DUAL_VERSION = "ALTER TABLE " + RESPONDER_TABLE + " ADD COLUMN " + DUAL_VERSION + " INTEGER DEFAULT 0";
            db.execSQL(ALTER_TABLE_RESPONDER_DUAL_VERSION);
        }
        // Existing posts read NULL in the new column.
        if (oldVersion < 46) {
            String ALTER_TABLE_POST_DRIP_CAMPAIGN_TITLE = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + DRIP_CAMPAIGN_TITLE + " TEXT DEFAULT NULL";
        db.execSQL(ALTER_TABLE_POST_DRIP_CAMPAIGN_TITLE);
        }
        // Creates post_update, keyed by postId, with every tracked value nullable and the
        // synchronized flag starting at 0.
        if (oldVersion < 47) {
            String CREATE_TABLE_POST_UPDATE = "CREATE TABLE " + POST_UPDATES_TABLE + " (" + POST_ID + " INTEGER PRIMARY KEY, " +
                    NEXT_SCHEDULE_TIME + " INTEGER DEFAULT NULL, " +
                    UPDATED_POST_STATUS + " TEXT DEFAULT NULL, " +
                    UPDATED_REPETITION_COUNT + " INTEGER DEFAULT NULL, " +
                    SYNCHRONIZED + " INTEGER DEFAULT 0, " +
                    "FOREIGN KEY (" + POST_ID + ") REFERENCES " + POST_TABLE + "(" + ID + "));";
            db.execSQL(CREATE_TABLE_POST_UPDATE);
        }
        // Runs for any stored version from 47 through 49 as well. The three calendar columns are
        // added in the order name, id, event id, with NULL, 0 and 0 defaults.
        if (oldVersion < 50) {
            String ALTER_TABLE_POST_CALENDAR_NAME = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + CALENDAR_NAME + " TEXT DEFAULT NULL";
            String ALTER_TABLE_POST_CALENDAR_ID = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + CALENDAR_ID + " INTEGER DEFAULT 0";
            String ALTER_TABLE_POST_CALENDAR_EVENT_ID = "ALTER TABLE " + POST_TABLE + " ADD COLUMN " + CALENDAR_EVENT_ID + " INTEGER DEFAULT 0";
            db.execSQL(ALTER_TABLE_POST_CALENDAR_NAME);
            db.execSQL(ALTER_TABLE_POST_CALENDAR_ID);
            db.execSQL(ALTER_TABLE_POST_CALENDAR_EVENT_ID);
        }
    }
}
