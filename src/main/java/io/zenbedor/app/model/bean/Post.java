/*
 * Models one scheduled post as a mutable bean that Gson fills through the @SerializedName keys and
 * that moves between Android components as a Parcelable, with writeToParcel and the Parcel
 * constructor sharing one field order. It holds content, recipients, repeat settings and two
 * status strings, and many getters put defaults in place of nulls, such as type 4, NO_REPEAT, a
 * frequency of 1 or the current time. Repeat queries such as getFutureRepeatHistory and the two
 * schedule-time helpers ask DateFormatter.getRepeatDates for dates and then choose among them.
 * Static switch helpers turn integer service types into string and drawable resource ids.
 */
package io.zenbedor.app.model.bean;

import app.misc.PostTextFormatter;

import app.util.DateUtils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;

import app.util2.DateFormatter;
import app.util2.StringUtils;
import app.util2.ListUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.model.MyObject;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.reloaded.credits.UsedCredits;
import io.zenbedor.app.model.reloaded.placeholders.Placeholders;

import app.recipients.ContactEntry;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Equality and hashing depend only on id, so the id should stay unchanged while a post sits in a
 * HashSet or is a HashMap key.
 */
public class Post extends MyObject implements Parcelable, java.io.Serializable {

    /**
     * getRepeatType reports any stored value equal to this one, ignoring case, as WEEKLY, so
     * callers never see CUSTOM_BY_DAY through the getter.
     */
    public static final @PostRepeatType String CUSTOM_BY_DAY = "CUSTOM_BY_DAY";
    /**
     * Sentinel for never-ending repeats: getRepetition returns it whenever isRepeatForever is set,
     * setRepeatForever(true) stores it, and setRepetition(-1) turns the flag on instead of storing
     * a count.
     */
    public static final int DEFAULT_REPEAT_COUNT_FOR_NEVER_ENDING_POST = -1;
    public static final String CD_LAST_DAY_OF_MONTH = "LAST_DAY_OF_MONTH";
    public static final int MAX_REPEAT_COUNT_FOR_SUMMARY = 18;
    /**
     * Both getRepeatFrequency and setRepeatFrequency put this value in place of null, so the
     * frequency always reads as at least a real number.
     */
    private static final int DEFAULT_REPEAT_FREQUENCY = 1;
    public static final int TOTAL_POST_TYPES_COUNT = 6;

    /**
     * getRecipientType reads only the first element of recipientTypes and treats
     * RECIPIENT_TYPE_NONE the same as an empty list.
     */
    public static final int RECIPIENT_TYPE_NONE = 0;
    public static final int RECIPIENT_TYPE_CONTACTS = 1;
    public static final int RECIPIENT_TYPE_WHATSAPP_STATUS = 2;
    public static final int RECIPIENT_TYPE_BROADCAST_LISTS = 3;
    public static final int RECIPIENT_TYPE_WHATSAPP_POLLS = 4;

    @IntDef({RECIPIENT_TYPE_NONE, RECIPIENT_TYPE_CONTACTS, RECIPIENT_TYPE_WHATSAPP_STATUS, RECIPIENT_TYPE_BROADCAST_LISTS, RECIPIENT_TYPE_WHATSAPP_POLLS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecipientType {
    }

    public static final String CUSTOM = "CUSTOM";
    public static final String HOURLY = "HOURLY";
    /**
     * The stored text differs from the constant's name; comparisons against it use
     * equalsIgnoreCase, so the case of the stored value does not matter.
     */
    public static final String NO_REPEAT = "NOT_REPEAT";
    public static final String DAILY = "DAILY";
    public static final String WEEKDAY = "WEEKDAY";
    public static final String WEEKEND = "WEEKEND";
    public static final String WEEKLY = "WEEKLY";
    public static final String MONTHLY = "MONTHLY";
    public static final String YEARLY = "YEARLY";


    @StringDef({CUSTOM, HOURLY, NO_REPEAT, DAILY, WEEKDAY, WEEKEND, WEEKLY, MONTHLY, YEARLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostRepeatType {
    }

    public static final String CONTACT_TYPE_NUMBER = "number";
    public static final String CONTACT_TYPE_EMAIL = "email";

    /**
     * pending_payment and pending both count as pending for isPending and getPostRepeatStatus, but
     * only pending passes isPendingSending and therefore the canSet...Schedule checks.
     */
    public static final String POST_STATUS_PENDING_PAYMENT = "pending_payment";
    public static final String POST_STATUS_PENDING = "pending";
    public static final String POST_STATUS_DONE = "done";
    public static final String POST_STATUS_DELETED = "deleted";
    public static final String POST_STATUS_FAILED = "failed";

    @StringDef({POST_STATUS_PENDING_PAYMENT, POST_STATUS_PENDING, POST_STATUS_DONE, POST_STATUS_DELETED, POST_STATUS_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostStatus {
    }

    // Post repeat status (for history beans below)
    public static final int REPEAT_STATUS_PENDING = -1;
    /**
     * These codes go into the PostHistory entries built by getFutureRepeatHistory and are matched
     * against history entries by isDoneAtLeastOnce.
     */
    public static final int REPEAT_STATUS_FAIL = 0;
    public static final int REPEAT_STATUS_SUCCESS = 1;
    public static final int REPEAT_STATUS_DISMISS = 2;


    @IntDef({REPEAT_STATUS_PENDING, REPEAT_STATUS_FAIL, REPEAT_STATUS_SUCCESS, REPEAT_STATUS_DISMISS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostRepeatStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WhatsAppType {
    }

    /**
     * Null until the post has an id; equals, hashCode and isEmpty all branch on this.
     */
    @Nullable
    @SerializedName("id")
    private Integer id;

    /**
     * The JSON key dripTemplateUniqueId is read into uniqueGroupId.
     */
    @SerializedName("dripTemplateUniqueId")
    private String uniqueGroupId;

    /**
     * Two status fields coexist: getPostStatus prefers postStatus and falls back to stringStatus,
     * while getStringStatus does the reverse, so if both are set and differ the two getters
     * disagree; isPending and friends use the first, getFutureRepeatHistory the second.
     */
    @SerializedName("stringStatus")
    private String stringStatus;

    @SerializedName("postStatus")
    private String postStatus;

    @SerializedName("caption")
    private String caption;

    @SerializedName("subject")
    private String subject;

    /**
     * Epoch milliseconds; getScheduleDate reads null as the current time, while toString and
     * setSeveralTimes look at the raw field.
     */
    @SerializedName("scheduleDate")
    private Long scheduleDate;

    /**
     * Times of day as "HH:mm:ss" text in GMT; this is the stored form that getSeveralTimes turns
     * into milliseconds and setSeveralTimes writes back.
     */
    @SerializedName("customTimes")
    private List<String> customTimes;

    @SerializedName("isPaused")
    private boolean isPaused;

    /**
     * getRepeatCustomDates sorts this list ascending in place each time it is read.
     */
    @SerializedName("customDates")
    private List<Long> repeatCustomDates;

    /**
     * Cache of customTimes as milliseconds on today's date; it is not written to the Parcel, so
     * after unparceling it is rebuilt from customTimes on first read.
     */
    private List<Long> severalTimes;

    @SerializedName("typeStr")
    private String typeStr;

    /**
     * Null is never exposed: getTypeId and setTypeId both substitute 4.
     */
    @SerializedName("type")
    private Integer typeId;

    @SerializedName("recipients")
    private List<Contact> contacts;

    @SerializedName("groups")
    private List<GroupBean> groups;

    @SerializedName("email")
    private String emailString;

    @SerializedName("emailId")
    private int emailId;

    private Email emailObject;

    @SerializedName("isSelected")
    private boolean isSelected;

    @SerializedName("attachBeans")
    private List<Attach> attachments;

    /**
     * Starts empty, but Gson or the Parcel constructor can leave it null; getPostHistory replaces
     * a null with a new stored list.
     */
    @SerializedName("postStatusHistoryBeans")
    private List<PostHistory> postHistory = new ArrayList<>();

    @Nullable
    @SerializedName("repeatType")
    private String repeatType;

    /**
     * Only meaningful while isRepeatForever is false, because getRepetition returns -1 whenever
     * that flag is set and reads null as 0.
     */
    @Nullable
    @SerializedName("repetitions")
    private Integer repetition = 0;

    /**
     * getScheduleInfo hands this value to the builder's withRepeatCount.
     */
    @Nullable
    @SerializedName("timeRange")
    private Integer timeRange = 0;

    @SerializedName("alertBean")
    private AlertBean alertBean;

    @SerializedName("customDays")
    private ArrayList<String> customDays;

    /**
     * When true, getRepetition returns -1 no matter what repetition holds.
     */
    @SerializedName("repeatNeverEnds")  private boolean isRepeatForever;

    /**
     * Starts at 1, and null is replaced by 1 on both write and read.
     */
    private Integer repeatFrequency = DEFAULT_REPEAT_FREQUENCY;

    /**
     * getFirstLabel returns the last element of this list, and assumes the list is not null.
     */
    @SerializedName("labels")
    private List<PostLabel> labels = new ArrayList<>();

    /**
     * Three states: null and false both make isWithWhatsappStatus() return false; the Parcel
     * encodes null, true and false as 0, 1 and 2.
     */
    @SerializedName("wsStatus")
    private Boolean isWithWhatsappStatus;

    @SerializedName("recipientTypes")
    private ArrayList<Integer> recipientTypes;

    @SerializedName("includesLocation")
    private boolean includesLocation;

    @SerializedName("productCredits")
    private List<UsedCredits> productCredits;

    /**
     * Null counts as true in getSendTextAsCaption.
     */
    @SerializedName("isCaption")
    private Boolean sendTextAsCaption; // Whether text is sent as caption of the attachments

    @SerializedName("title")
    private String title;

    @SerializedName("draft")
    private boolean draft; // Whether this post is a draft

    @SerializedName("pollOptions")
    private List<PollOption> pollOptions; // Poll options

    @SerializedName("multipleChoices")
    private boolean pollMultipleAnswers; // Whether the poll allows multiple answers

    @SerializedName("dripCampaignTitle")
    private String dripCampaignTitle; // Title for Drip Campaign post.

    @Nullable
    @SerializedName("calendarName")
    private String calendarName;

    @Nullable
    @SerializedName("calendarId")
    private Long calendarId;

    @Nullable
    @SerializedName("calendarEventId")
    private Long calendarEventId;

    /**
     * Final and never written to the Parcel, so connected posts are lost when a post is
     * unparceled; callers fill it through the live list from getConnectedPosts.
     */
    private final List<Post> connectedPosts = new ArrayList<>();

    public Post() {
    }

    /**
     * setTypeId receives a boxed int here, so the null-to-4 fallback never applies on this path.
     */
    public Post(int typeId, @PostStatus String postStatus) {
        setTypeId(typeId);
        setPostStatus(postStatus);
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; each nullable number is
     * preceded by a flag byte, 0 for null and 1 for present, so adding a field means adding it at
     * the same position on both sides. severalTimes and connectedPosts are not restored.
     */
    protected Post(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        uniqueGroupId = in.readString();
        stringStatus = in.readString();
        postStatus = in.readString();
        caption = in.readString();
        subject = in.readString();
        if (in.readByte() == 0) {
            scheduleDate = null;
        } else {
            scheduleDate = in.readLong();
        }
        customTimes = in.createStringArrayList();
        isPaused = in.readByte() != 0;
        typeStr = in.readString();
        if (in.readByte() == 0) {
            typeId = null;
        } else {
            typeId = in.readInt();
        }
        contacts = in.createTypedArrayList(Contact.CREATOR);
        groups = in.createTypedArrayList(GroupBean.CREATOR);
        emailString = in.readString();
        emailId = in.readInt();
        emailObject = in.readParcelable(Email.class.getClassLoader());
        isSelected = in.readByte() != 0;
        attachments = in.createTypedArrayList(Attach.CREATOR);
        postHistory = in.createTypedArrayList(PostHistory.CREATOR);
        repeatType = in.readString();
        if (in.readByte() == 0) {
            repetition = null;
        } else {
            repetition = in.readInt();
        }
        if (in.readByte() == 0) {
            timeRange = null;
        } else {
            timeRange = in.readInt();
        }
        alertBean = in.readParcelable(AlertBean.class.getClassLoader());
        customDays = in.createStringArrayList();
        isRepeatForever = in.readByte() != 0;
        if (in.readByte() == 0) {
            repeatFrequency = null;
        } else {
            repeatFrequency = in.readInt();
        }
        labels = in.createTypedArrayList(PostLabel.CREATOR);
        byte tmpIsWithWhatsappStatus = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and the writer's 2 gives
        // false.
        isWithWhatsappStatus = tmpIsWithWhatsappStatus == 0 ? null : tmpIsWithWhatsappStatus == 1;
        includesLocation = in.readByte() != 0;
        productCredits = in.createTypedArrayList(UsedCredits.CREATOR);
        byte tmpSendTextAsCaption = in.readByte();
        sendTextAsCaption = tmpSendTextAsCaption == 0 ? null : tmpSendTextAsCaption == 1;
        title = in.readString();
        draft = in.readByte() != 0;
        pollOptions = in.createTypedArrayList(PollOption.CREATOR);
        pollMultipleAnswers = in.readByte() != 0;
        dripCampaignTitle = in.readString();
        calendarName = in.readString();
        if (in.readByte() == 0) {
            calendarId = null;
        } else {
            calendarId = in.readLong();
        }
        if (in.readByte() == 0) {
            calendarEventId = null;
        } else {
            calendarEventId = in.readLong();
        }
        // The dates come last, read into a fresh list to mirror the writeList at the end of
        // writeToParcel.
        repeatCustomDates = new ArrayList<>();
        in.readList(repeatCustomDates, Long.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild posts from a Parcel through the protected constructor.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * Counts below 2 return only the resource text with no number; otherwise the number is
     * prefixed, with a "+" when divideTemplates is set. For example count 3 with divideTemplates
     * true gives "3+ " followed by the many-count text for that service type.
     */
    public static String getCountText(Context context, int serviceType, int count, boolean divideTemplates) {
        if (count < 2) {
            return context.getString(getCountStringRes(serviceType, count));
        } else {
            return String.valueOf(count) + (divideTemplates ? "+" : "") + " " + context.getString(getCountStringRes(serviceType, count));
        }
    }


    /**
     * Several service types share the contacts wording; any type not listed falls to the generic
     * recipients label.
     */
    @StringRes
    public static int getLabelCountString(int serviceType) {
        switch (serviceType) {
            case 2:
                return R.string.label_count_emails;
            case 3:
                return R.string.sms;
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
                return R.string.label_count_contacts;
            case 5:
                return R.string.label_count_calls;
            default:
                return R.string.label_count_recipients;
        }
    }

    /**
     * Chooses the zero, one or many resource by count; negative counts also reach the default
     * branch and get the many text.
     */
    @StringRes
    public static int getCountStringRes(int serviceType, int count) {
        switch (count) {
            case 0:
                return getZeroCountString(serviceType);
            case 1:
                return getOneCountString(serviceType);
            default:
                return getMultipleCountString(serviceType);

        }
    }

    @PostRepeatStatus
    private static int getPostRepeatStatus(@PostStatus String postStatus) {
        int result;
        if (Objects.equals(postStatus, POST_STATUS_PENDING) || Objects.equals(postStatus, POST_STATUS_PENDING_PAYMENT)) {
            result = REPEAT_STATUS_PENDING;
        } else if (Objects.equals(postStatus, POST_STATUS_FAILED)) {
            result = REPEAT_STATUS_FAIL;
        } else if (Objects.equals(postStatus, POST_STATUS_DELETED)) {
            result = REPEAT_STATUS_DISMISS;
        } else {
            result = REPEAT_STATUS_SUCCESS;
        }
        return result;
    }

    @StringRes
    private static int getMultipleCountString(int serviceType) {
        switch (serviceType) {
            case 1:
                return R.string.many_count_facebook;
            case 2:
                return R.string.many_count_emails;
            case 3:
                return R.string.many_count_sms;
            case 5:
                return R.string.many_count_calls;
            default:
                return R.string.many_count_contacts;
        }
    }

    @StringRes
    private static int getOneCountString(int serviceType) {
        switch (serviceType) {
            case 1:
                return R.string.one_count_facebook;
            case 2:
                return R.string.one_count_emails;
            case 3:
                return R.string.one_count_sms;
            case 5:
                return R.string.one_count_calls;
            default:
                return R.string.one_count_contacts;
        }
    }

    @StringRes
    private static int getZeroCountString(int serviceType) {
        switch (serviceType) {
            case 1:
                return R.string.zero_count_facebook;
            case 2:
                return R.string.zero_count_emails;
            case 3:
                return R.string.zero_count_sms;
            case 5:
                return R.string.zero_count_calls;
            default:
                return R.string.zero_count_contacts;
        }
    }

    /**
     * Every service type other than 6 maps to 4.
     */
    public static int getWhatsAppTypeFromServiceType(int serviceType) {
        return serviceType == 6 ? 6 : 4;
    }

    public static boolean isUrl(String phone) {
        return phone != null && (phone.startsWith("http://") || phone.startsWith("https://"));
    }

    /**
     * Same as the static form with this post and no limit.
     */
    public List<PostHistory> getFutureRepeatHistory() {
        return getFutureRepeatHistory(this);
    }

    public static List<PostHistory> getFutureRepeatHistory(Post post) {
        return getFutureRepeatHistory(post, null);
    }

    /**
     * A non-repeating post yields at most one entry, and only while its status maps to PENDING,
     * dated with getScheduleDate (the current time when unset). A repeating post yields one entry
     * per date from DateFormatter.getRepeatDates, all sharing the single status derived from
     * getStringStatus. Every entry gets -1 as its first argument.
     */
    public static List<PostHistory> getFutureRepeatHistory(Post post, @Nullable Integer repeatLimit) {
        List<PostHistory> historyDates = new ArrayList<>();

        @PostRepeatStatus int postRepeatStatus = getPostRepeatStatus(post.getStringStatus());

        // getRepeatType never returns null, so this call cannot fail on a missing repeat type.
        if (post.getRepeatType().equalsIgnoreCase(NO_REPEAT)) {
            if (postRepeatStatus == REPEAT_STATUS_PENDING) {
                historyDates.add(new PostHistory(-1, post.getId(), postRepeatStatus, post.getScheduleDate()));
            }
        } else {
            List<Long> repeatDates = DateFormatter.getRepeatDates(post, repeatLimit);
            for (Long date : repeatDates) {
                historyDates.add(new PostHistory(-1, post.getId(), postRepeatStatus, date));
            }
        }

        return historyDates;
    }

    /**
     * Only type 5 gets the call label; all other types use send.
     */
    public static int getSendActionLabelStringResForPost(int serviceType) {
        return switch (serviceType) {
            case 5 -> R.string.call;
            default -> R.string.send;
        };
    }

    /**
     * Maps service types to notification icons, with a default for types not listed.
     */
    public static int getNotificationIconResourceForPost(int serviceType) {
        return switch (serviceType) {
            case 1 -> R.drawable.ic_facebook_notify;
            case 2 -> R.drawable.ic_email_notify;
            case 3 -> R.drawable.ic_sms_notify;
            case 4 -> R.drawable.ic_whatsapp_highlighted;
            case 5 -> R.drawable.ic_call_notify;
            case 6 -> R.drawable.ic_whatsapp_business_highlighted;
            case 8 -> R.drawable.ic_telegram_mono;
            case 9 -> R.drawable.ic_messenger_mono;
            case 10 -> R.drawable.ic_instagram_mono;
            default -> R.drawable.ic_service_default;
        };
    }

    /**
     * Type 2 is not listed here, so it falls to the default icon like any unknown type.
     */
    @DrawableRes
    public static int getServiceTypeMainIconResource(int serviceType) {
        return switch (serviceType) {
            case 1 -> R.drawable.ic_facebook_main;
            case 3 -> R.drawable.ic_sms_main;
            case 4 -> R.drawable.ic_whatsapp_main;
            case 5 -> R.drawable.ic_phone_main;
            case 6 -> R.drawable.ic_whatsapp_business_main;
            case 8 -> R.drawable.ic_telegram_main;
            case 9 -> R.drawable.ic_messenger_main;
            case 10 -> R.drawable.ic_instagram_main;
            default -> R.drawable.ic_service_default;
        };
    }

    /**
     * Types 8, 9 and 10 reuse their monochrome drawables for the unselected state.
     */
    @DrawableRes
    public static int getServiceTypeUnselectedIconResource(int serviceType) {
        return switch (serviceType) {
            case 1 -> R.drawable.ic_facebook_unselected;
            case 3 -> R.drawable.ic_sms_unselected;
            case 4 -> R.drawable.ic_whatsapp_unselected;
            case 5 -> R.drawable.ic_phone_unselected;
            case 6 -> R.drawable.ic_whatsapp_business_unselected;
            case 8 -> R.drawable.ic_telegram_mono;
            case 9 -> R.drawable.ic_messenger_mono;
            case 10 -> R.drawable.ic_instagram_mono;
            default -> R.drawable.ic_service_default_unselected;
        };
    }

    /**
     * Types not listed, type 2 included, fall to the email disabled drawable.
     */
    @DrawableRes
    public static int getServiceTypeDisabledIconResource(int serviceType) {
        return switch (serviceType) {
            case 1 -> R.drawable.ic_facebook_disabled;
            case 3 -> R.drawable.ic_sms_disabled;
            case 4 -> R.drawable.ic_whatsapp_disabled;
            case 5 -> R.drawable.ic_phone_disabled;
            case 6 -> R.drawable.ic_whatsapp_business_disabled;
            case 8 -> R.drawable.ic_telegram_mono;
            case 9 -> R.drawable.ic_messenger_mono;
            case 10 -> R.drawable.ic_instagram_mono;
            default -> R.drawable.ic_email_disabled;
        };
    }

    /**
     * Type 3 reuses its main icon for the highlighted state.
     */
    @DrawableRes
    public static int getServiceTypeHighlightedIconResource(int serviceType) {
        return switch (serviceType) {
            case 1 -> R.drawable.ic_facebook_highlighted;
            case 3 -> R.drawable.ic_sms_main;
            case 4 -> R.drawable.ic_whatsapp_highlighted;
            case 5 -> R.drawable.ic_phone_highlighted;
            case 6 -> R.drawable.ic_whatsapp_business_highlighted;
            case 8 -> R.drawable.ic_telegram_mono;
            case 9 -> R.drawable.ic_messenger_mono;
            case 10 -> R.drawable.ic_instagram_mono;
            default -> R.drawable.ic_service_default_highlighted;
        };
    }

    /**
     * Returns 0 for any type not listed, which is not a usable resource id, so callers must check
     * before resolving it.
     */
    @StringRes
    public static int getServiceTypeMainNameResource(int serviceType) {
        return switch (serviceType) {
            case 1 -> R.string.facebook;
            case 2 -> R.string.email;
            case 3 -> R.string.sms;
            case 4 -> R.string.whatsapp;
            case 5 -> R.string.call;
            case 6 -> R.string.whatsapp_business;
            case 8 -> R.string.telegram;
            case 9 -> R.string.messenger;
            case 10 -> R.string.instagram;
            default -> 0;
        };
    }

    /**
     * Uses the first contact's SIM slot and 0 when there are no contacts.
     */
    public int getSimSlot() {
        return getContacts().isEmpty() ? 0 : getContacts().get(0).getSimSlot();
    }


    /**
     * Returns 0 for non-repeating posts or a repetition of 0; a never-ending post has repetition
     * -1 and passes. With no scheduleTime, a never-ending post takes the first repeat date and
     * others take the second when there are two or more. With a scheduleTime it takes the first
     * date strictly later, for example dates 100, 200, 300 and scheduleTime 200 give 300, and 0
     * when none is later.
     */
    public static long getUpcomingScheduleTimeMillis(Post post, Long scheduleTime) {
        if (post.isNotRepeatable()) {
            return 0;
        } else if (post.getRepetition() == 0) {
            return 0;
        } else {
            List<Long> dates = DateFormatter.getRepeatDates(post, null);
            if (!dates.isEmpty()) {
                if (scheduleTime == null) {
                    if (post.isRepeatForever()) {
                        return dates.get(0);
                    }

                    return dates.size() >= 2 ? dates.get(1) : dates.get(0);
                } else {
                    for (int i = 0; i < dates.size(); i++) {
                        if (dates.get(i) > scheduleTime) {
                            return dates.get(i);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * A pending non-repeating post returns its schedule date directly; otherwise the same rules as
     * getUpcomingScheduleTimeMillis apply, except that with no scheduleTime both branches return
     * the first repeat date.
     */
    public static long getCurrentScheduleTimeMillis(Post post, Long scheduleTime) {
        if (post.isPending() && post.isNotRepeatable()) {
            return post.getScheduleDate();
        } else if (post.getRepetition() == 0) {
            return 0;
        } else {
            List<Long> dates = DateFormatter.getRepeatDates(post, null);
            if (!dates.isEmpty()) {
                if (scheduleTime == null) {
                    if (post.isRepeatForever()) {
                        return dates.get(0);
                    }

                    return dates.get(0);
                } else {
                    for (int i = 0; i < dates.size(); i++) {
                        if (dates.get(i) > scheduleTime) {
                            return dates.get(i);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Creates and stores the list when missing; getAttachments alone would hand back a throwaway
     * list, so additions must go through here.
     */
    public void addAttachment(Attach attach) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }

        attachments.add(attach);
    }

    public void addContact(Contact contact) {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }

        contacts.add(contact);
    }

    public void addGroup(GroupBean group) {
        if (groups == null) {
            groups = new ArrayList<>();
        }

        groups.add(group);
    }

    /**
     * Checks if this post is not paused, not a draft and is pending sending.
     *
     * @return true if should be scheduled; false otherwise;
     */
    public boolean canSetCurrentSchedule() {
        // pending_payment fails isPendingSending, so such posts are not scheduled.
        return !isPaused() && isPendingSending() && !isDraft();
    }

    /**
     * Checks if this post is not paused, not a draft, repeatable and pending sending.
     *
     * @return true if should be scheduled for the next time; false otherwise;
     */
    public boolean canSetUpcomingSchedule() {
        return !isPaused() && isRepeatable() && isPendingSending() && !isDraft();
    }

    /**
     * Checks the raw caption, which may be null; how null is handled is up to Placeholders.
     */
    public boolean containsLocationSpecificPlaceholder() {
        return Placeholders.containsLocationSpecificPlaceholder(getCaption());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Posts with an id are equal when ids match; posts without an id are equal only to themselves.
     */
    @Override
    public boolean equals(Object object) {

        if (!(object instanceof Post)) {
            return false;
        }

        Post post = (Post) object;

        return id != null ? id.equals(post.id) : this == post;
    }

    public AlertBean getAlertBean() {
        return alertBean;
    }

    /**
     * Null when there is no alert bean.
     */
    public Integer getAlertBefore() {
        return getAlertBean() != null ? getAlertBean().getAlertBefore() : null;
    }

    /**
     * Returns all post attachments.
     *
     * @return list of attachments
     */
    public List<Attach> getAttachments() {
        // When the field is null this returns a new empty list that is not stored, so adding to it
        // does not change the post.
        return attachments == null ? new ArrayList<>() : attachments;
    }

    /**
     * Returns post {@link Attach} documents and audios.
     *
     * @return filtered attachments
     */
    public List<Attach> getAttachmentsAudDoc() {
        // Keeps documents and audio files, in list order, as a new list.
        return getAttachments().stream()
                .filter(attach -> attach.isDocument() || attach.isAudio())
                .collect(Collectors.toList());
    }

    public List<Attach> getAttachmentsImgVid() {
        return getAttachments().stream()
                .filter(attach -> attach.isImage() || attach.isVideo())
                .collect(Collectors.toList());
    }

    /**
     * Generates attachment names string separated by comma.
     *
     * @return string with all attachments names
     */
    public String getAttachmentsString() {
        // Joins attachment names with ", ", for example names a, b and c give "a, b, c"; an empty
        // list gives "".
        String string;

        if (!hasAttachments()) {
            string = "";
        } else {
            List<Attach> attachments = getAttachments();

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(attachments.get(0).getName());

            for (int i = 1; i < attachments.size(); i++) {
                stringBuilder.append(", ").append(attachments.get(i).getName());
            }

            string = stringBuilder.toString();
        }

        return string;
    }

    /**
     * Type 5 shows the alert note, or "" without an alert bean, while every other type shows the
     * caption; either is shortened by StringUtils.truncateText.
     */
    public String getBriefCaption() {

        String postText = getTypeId() == 5 ?
                getAlertBean() != null ? getAlertBean().getNote() : ""
                : getCaption();

        return StringUtils.truncateText(postText);
    }

    /**
     * Picks a PostTextFormatter description by type; types not listed, such as 1, get "".
     */
    public String getBriefRecipientsTitle() {
        String recipientsTitle = "";

        switch (getTypeId()) {
            case 2:
                recipientsTitle = PostTextFormatter.describeContactsOnly(this, true);
                break;
            case 3:
                recipientsTitle = PostTextFormatter.joinRecipients(this, true);
                break;
            case 4:
            case 6:
                recipientsTitle = PostTextFormatter.describeRecipientNamesWithStatus(this, true);
                break;
            case 5:
                recipientsTitle = PostTextFormatter.describeRecipientsLabel(this, true);
                break;
            case 8:
                recipientsTitle = PostTextFormatter.describeRecipientNamesOrNone(this, true);
                break;
            case 9:
                recipientsTitle = PostTextFormatter.describeRecipientNamesOrDefault(this, true);
                break;
            case 10:
                recipientsTitle = PostTextFormatter.describeRecipientNames(this, true);
                break;
        }
        return recipientsTitle;
    }


    public Long getCalendarEventId() {
        return calendarEventId;
    }

    public Long getCalendarId() {
        return calendarId;
    }

    @Nullable
    public String getCalendarName() {
        return calendarName;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Returns the live list, so callers add and remove connected posts through it.
     */
    public List<Post> getConnectedPosts() {
        return connectedPosts;
    }

    /**
     * Like getAttachments, a null field yields an unstored empty list.
     */
    public List<Contact> getContacts() {
        return contacts != null ? contacts : new ArrayList<>();
    }

    public ArrayList<String> getCustomDays() {
        return customDays != null ? customDays : new ArrayList<>();
    }

    /**
     * Unlike getContacts, a missing list is created and stored, so additions through the returned
     * list stick.
     */
    public List<String> getCustomTimes() {
        if (customTimes == null) {
            customTimes = new ArrayList<>();
        }
        return customTimes;
    }

    public String getDripCampaignTitle() {
        return dripCampaignTitle;
    }

    public Email getEmail() {
        return emailObject;
    }

    public int getEmailId() {
        return emailId;
    }

    public String getEmailString() {
        return emailString;
    }

    /**
     * Returns the element at the end of the list, or null when the list is empty.
     */
    public PostLabel getFirstLabel() {
        if (!labels.isEmpty()) {
            return labels.get(labels.size() - 1);
        }
        return null;
    }

    public List<GroupBean> getGroups() {
        return groups != null ? groups : new ArrayList<>();
    }

    public Integer getId() {
        return id;
    }

    public List<PostLabel> getLabels() {
        return labels;
    }

    public List<PollOption> getPollOptions() {
        if (pollOptions == null) {
            pollOptions = new ArrayList<>();
        }
        return pollOptions;
    }

    public List<PostHistory> getPostHistory() {
        if (postHistory == null) {
            postHistory = new ArrayList<>();
        }
        return postHistory;
    }

    /**
     * Prefers postStatus and falls back to stringStatus.
     */
    @Nullable
    public @PostStatus String getPostStatus() {
        return postStatus != null ? postStatus : stringStatus;
    }

    public List<UsedCredits> getProductCredits() {
        if(productCredits == null) productCredits = new ArrayList<>();
        return productCredits;
    }

    /**
     * Both overloads leave formatting off, and the first also leaves URL names off.
     */
    public List<ContactEntry> getRecipients(boolean showNumbers) {
        return getRecipients(showNumbers, false, false);
    }

    public List<ContactEntry> getRecipients(boolean showNumbers, boolean nameForUrls) {
        return getRecipients(showNumbers, nameForUrls, false);
    }

    /**
     * Collects the recipients of this post: the contacts followed by the members of all groups.
     */
    public List<ContactEntry> getRecipients(boolean showNumbers, boolean nameForUrls, boolean formatted) {
        // Contacts come first, then the members of each group in order; duplicates between them
        // are kept.
        List<ContactEntry> recipients = new ArrayList<>();

        for (Contact contact : getContacts()) {
            // The full name falls back to the phone value when there is no name.
            String fullName = contact.getContactName() == null ? contact.getPhoneNumber() : contact.getContactName();
            String label;
            // URL recipients show their name only when nameForUrls is set, which may then be null;
            // otherwise the label is the name when numbers are hidden and a name exists, else the
            // phone value. For example name null, phone "+123", showNumbers false gives "+123" for
            // both label and full name.
            if (isUrl(contact.getPhoneNumber())) {
                label = nameForUrls ? contact.getContactName() : contact.getPhoneNumber();
            } else if (!showNumbers && contact.getContactName() != null) {
                label = contact.getContactName();
            } else {
                label = contact.getPhoneNumber();
            }
            if (formatted) {
                label = StringUtils.cleanText(label);
            }
            if (formatted) {
                fullName = StringUtils.cleanText(fullName);
            }
            recipients.add(new ContactEntry(label, fullName, contact));
        }

        for (GroupBean group : getGroups()) {
            for (MemberBean member : group.getMemberBeans()) {
                String fullName = member.getName() == null ? member.getPhoneNumber() : member.getName();
                String label;
                if (isUrl(member.getPhoneNumber())) {
                    label = nameForUrls ? member.getName() : member.getPhoneNumber();
                } else if (!showNumbers && member.getName() != null) {
                    label = member.getName();
                } else {
                    label = member.getPhoneNumber();
                }
                // Cleaning applies only to the shown text; the Contact built for a group member
                // keeps the uncleaned label and full name.
                String shownLabel = formatted ? StringUtils.cleanText(label) : label;
                String shownName = formatted ? StringUtils.cleanText(fullName) : fullName;
                Contact contact = new Contact(fullName, label);
                recipients.add(new ContactEntry(shownLabel, shownName, contact));
            }
        }

        return recipients;
    }

    /**
     * An empty list, or NONE in first place, falls back to the status flag: status if set,
     * contacts otherwise. Only the first element is ever read.
     */
    public int getRecipientType() {
        if (recipientTypes == null || recipientTypes.isEmpty()) {
            return isWithWhatsappStatus() ? RECIPIENT_TYPE_WHATSAPP_STATUS : RECIPIENT_TYPE_CONTACTS;
        }

        int setType = recipientTypes.get(0);
        if (setType == RECIPIENT_TYPE_NONE) {
            return isWithWhatsappStatus() ? RECIPIENT_TYPE_WHATSAPP_STATUS : RECIPIENT_TYPE_CONTACTS;
        }
        return setType;
    }

    public ArrayList<Integer> getRecipientTypes() {
        if (recipientTypes == null) {
            recipientTypes = new ArrayList<>();
        }

        return recipientTypes;
    }

    /**
     * Returns post custom dates array in the <b>ascending</b> order.
     *
     * @return repeat custom dates in ascending order
     */
    public List<Long> getRepeatCustomDates() {
        // The stored list is sorted in place, so a list passed to setRepeatCustomDates is
        // reordered too.
        if (repeatCustomDates != null) {
            repeatCustomDates.sort(Comparator.naturalOrder());
        }

        if (repeatCustomDates == null) {
            repeatCustomDates = new ArrayList<>();
        }
        return repeatCustomDates;
    }

    public Integer getRepeatFrequency() {
        return repeatFrequency != null ? repeatFrequency : DEFAULT_REPEAT_FREQUENCY;
    }

    public @PostRepeatType String getRepeatType() {
        // Null reads as NO_REPEAT, and CUSTOM_BY_DAY in any case is reported as WEEKLY.
        @PostRepeatType String type = repeatType == null ? NO_REPEAT : repeatType;

        return type.equalsIgnoreCase(CUSTOM_BY_DAY) ? WEEKLY : type;
    }

    public Integer getRepetition() {
        // Returns -1 while isRepeatForever is set, else the stored count or 0 for null.
        return isRepeatForever ? DEFAULT_REPEAT_COUNT_FOR_NEVER_ENDING_POST
                : repetition != null ? repetition : 0;
    }

    public Long getScheduleDate() {
        // Each call with an unset date returns a new current time, so repeated reads can differ.
        return scheduleDate != null ? scheduleDate : System.currentTimeMillis();
    }

    public PostScheduleView.ScheduleInfo getScheduleInfo() {
        // Passes repetition as the interval and timeRange as the count, with the time cut to the
        // minute.
        return new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withRepeatMode(getRepeatType())
                .withRepeatFrequency(getRepeatFrequency())
                .withRepeatInterval(getRepetition())
                .withRepeatEnabled(isRepeatForever())
                .withRepeatCount(getTimeRange())
                .withWeekdays(getCustomDays())
                .withTime(DateFormatter.truncateToMinute(getScheduleDate()))
                .build();
    }

    public boolean getSendTextAsCaption() {
        // Null counts as true.
        return sendTextAsCaption == null || sendTextAsCaption;
    }

    /**
     * Built once from customTimes and then cached; later changes to customTimes are not seen until
     * setSeveralTimes replaces the cache. Times that fail to parse are dropped.
     */
    public List<Long> getSeveralTimes() {
        if (severalTimes == null) {
            severalTimes = new ArrayList<>();

            List<String> times = getCustomTimes();
            for (String time : times) {
                Calendar calendarNow = Calendar.getInstance();
                // Each time is read as GMT on today's date.
                Date date = DateUtils.parseDate(
                        DateUtils.formatDate(calendarNow.getTime(), "yyyy-MM-dd") + " " + time,
                        TimeZone.getTimeZone("GMT"),
                        "yyyy-MM-dd" + " " + "HH:mm:ss",
                        Locale.US
                );
                if (date != null) {
                    Calendar calendarUtc = Calendar.getInstance();
                    calendarUtc.setTime(date);
                    // Resetting day and year to today's local values keeps a time that crosses
                    // midnight on today's local date. For example "23:30:00" GMT in a zone two
                    // hours ahead is 01:30 tomorrow local, and this moves it back to 01:30 today.
                    calendarUtc.set(Calendar.DAY_OF_YEAR, calendarNow.get(Calendar.DAY_OF_YEAR));
                    calendarUtc.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR));
                    severalTimes.add(calendarUtc.getTimeInMillis());
                }
            }

        }
        return severalTimes;
    }

    public String getStringStatus() {
        return stringStatus != null ? stringStatus : postStatus;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getTimeRange() {
        return timeRange;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return typeStr;
    }

    public Integer getTypeId() {
        return typeId != null ? typeId : 4;
    }

    public Set<Contact> getUniqueContactList() {
        return new HashSet<>(getContacts());
    }

    public String getUniqueGroupId() {
        return uniqueGroupId;
    }

    /**
     * Sorts the cached list in place and returns the first time that DateFormatter.isTimeValidFor
     * accepts for the schedule date, or 0 when none is accepted.
     */
    public long getValidDateFromSeveralTimes() {
        List<Long> severalTimes = getSeveralTimes();
        severalTimes.sort(Comparator.naturalOrder());
        for (Long time : severalTimes) {
            if (DateFormatter.isTimeValidFor(getScheduleDate(), time)) {
                return time;
            }
        }

        return 0;
    }

    public boolean hasAttachments() {
        return !getAttachments().isEmpty();
    }

    @Override
    public int hashCode() {
        // Matches equals: the id, or 0 for posts without one.
        return id != null ? id : 0;
    }

    public boolean isAlertBefore() {
        return getAlertBean() != null && getAlertBean().isAlertBefore();
    }

    public boolean isDeleted() {
        return POST_STATUS_DELETED.equals(getPostStatus());
    }

    public boolean isDone() {
        return POST_STATUS_DONE.equals(getPostStatus());
    }

    /**
     * Checks if this post has a status history bean with
     * {@link #REPEAT_STATUS_SUCCESS} status.
     *
     * @return true if post has at least one status history bean with success status;
     * false -- otherwise.
     */
    public boolean isDoneAtLeastOnce() {
        for (PostHistory history : getPostHistory()) {
            if (REPEAT_STATUS_SUCCESS == history.getStatus()) {
                return true;
            }
        }
        return false;
    }

    public boolean isDraft() {
        return draft;
    }

    public boolean isEmail() {
        return 2 == getTypeId();
    }

    /**
     * Both a missing id and id 0 count as empty.
     */
    public boolean isEmpty() {
        return id == null || id == 0;
    }

    public boolean isFailed() {
        return POST_STATUS_FAILED.equals(getPostStatus());
    }

    public boolean isIncludesLocation() {
        return includesLocation;
    }

    public boolean isInstagram() {
        return 10 == getTypeId();
    }

    public boolean isLastRepetition() {
        // True only for a finite repeat whose remaining repetition is exactly 1.
        return !isRepeatForever() && getRepetition() == 1;
    }

    public boolean isMessenger() {
        return 9 == getTypeId();
    }

    public boolean isNotRepeatable() {
        // getRepeatType replaces null with NO_REPEAT, so a post with no repeat type is not
        // repeatable.
        return NO_REPEAT.equalsIgnoreCase(getRepeatType());
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isPending() {
        return POST_STATUS_PENDING.equals(getPostStatus()) || POST_STATUS_PENDING_PAYMENT.equals(getPostStatus());
    }

    public boolean isPendingPayment() {
        return POST_STATUS_PENDING_PAYMENT.equals(getPostStatus());
    }

    public boolean isPendingSending() {
        return POST_STATUS_PENDING.equals(getPostStatus());
    }

    public boolean isPollMultipleAnswers() {
        return pollMultipleAnswers;
    }

    public boolean isRecipientBroadcastLists() {
        return getRecipientType() == RECIPIENT_TYPE_BROADCAST_LISTS;
    }

    public boolean isRecipientContacts() {
        return getRecipientType() == RECIPIENT_TYPE_CONTACTS;
    }

    public boolean isRecipientWhatsappPolls() {
        return getRecipientType() == RECIPIENT_TYPE_WHATSAPP_POLLS;
    }

    public boolean isRecipientWhatsappStatus() {
        // The status flag wins even if recipientTypes names another type.
        return isWithWhatsappStatus() || getRecipientType() == RECIPIENT_TYPE_WHATSAPP_STATUS;
    }

    public boolean isRepeatForever() {
        return isRepeatForever;
    }

    public boolean isRepeatable() {
        return !isNotRepeatable();
    }

    public boolean isSMS() {
        return 3 == getTypeId();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSent() {
        // Anything not pending counts as sent, including failed, deleted and a null status.
        return !isPending();
    }

    public boolean isTelegram() {
        return 8 == getTypeId();
    }

    public boolean isWhatsapp() {
        return 4 == getTypeId() || 6 == getTypeId();
    }

    public boolean isWithWhatsappStatus() {
        return isWithWhatsappStatus != null && isWithWhatsappStatus;
    }

    public void setAlertBean(AlertBean alertBean) {
        this.alertBean = alertBean;
    }

    public void setAttachments(List<Attach> attachments) {
        this.attachments = attachments;
    }

    public void setCalendarEventId(@Nullable Long calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    public void setCalendarId(@Nullable Long calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarName(@Nullable String calendarName) {
        this.calendarName = calendarName;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContacts(List<Contact> contactList) {
        // Stores whatever ListUtils.copyList returns for the given list.
        this.contacts = ListUtils.copyList(contactList);
    }

    public void setCustomDays(ArrayList<String> customDays) {
        this.customDays = customDays;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setDripCampaignTitle(String dripCampaignTitle) {
        this.dripCampaignTitle = dripCampaignTitle;
    }

    public void setEmail(Email email) {
        this.emailObject = email;
    }

    public void setEmailId(int emailId) {
        this.emailId = emailId;
    }

    public void setEmailString(String emailString) {
        this.emailString = emailString;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIncludesLocation(boolean includesLocation) {
        this.includesLocation = includesLocation;
    }

    public void setIsPaused(boolean paused) {
        this.isPaused = paused;
    }

    public void setIsWithWhatsappStatus(Boolean isStatus) {
        this.isWithWhatsappStatus = isStatus;
    }

    public void setLabels(List<PostLabel> labels) {
        this.labels = labels;
    }

    public void setLabels(PostLabel... labels) {
        // Builds a fresh list so later changes to the argument array do not reach the post.
        this.labels = new ArrayList<>();
        this.labels.addAll(Arrays.asList(labels));
    }

    public void setPollMultipleAnswers(boolean pollMultipleAnswers) {
        this.pollMultipleAnswers = pollMultipleAnswers;
    }

    public void setPollOptions(List<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public void setPostHistory(List<PostHistory> postHistory) {
        this.postHistory = postHistory;
    }

    public void setPostStatus(@PostStatus String postStatus) {
        this.postStatus = postStatus;
    }

    public void setProductCredits(List<UsedCredits> productCredits){
        this.productCredits = productCredits;
    }

    public void setRecipientTypes(ArrayList<Integer> recipientTypes) {
        this.recipientTypes = recipientTypes;
    }

    public void setRepeatCustomDates(List<Long> repeatCustomDates) {
        this.repeatCustomDates = repeatCustomDates;
    }

    public void setRepeatForever(boolean repeatForever) {
        // Turning the flag off leaves repetition as it is, so after an earlier true it still holds
        // -1 and getRepetition reports -1.
        isRepeatForever = repeatForever;
        if (repeatForever) {
            repetition = DEFAULT_REPEAT_COUNT_FOR_NEVER_ENDING_POST;
        }
    }

    public void setRepeatFrequency(Integer repeatFrequency) {
        this.repeatFrequency = repeatFrequency != null ? repeatFrequency : DEFAULT_REPEAT_FREQUENCY;
    }

    public void setRepeatType(@PostRepeatType String repeatType) {
        this.repeatType = repeatType;
    }

    public void setRepetition(Integer repetition) {
        // -1 marks a never-ending repeat
        Integer boxedValue = repetition != null ? repetition : 0;
        // The -1 case leaves the stored count untouched; any other value, other negatives
        // included, is stored without clearing isRepeatForever.
        if (boxedValue == -1) {
            isRepeatForever = true;
        } else {
            this.repetition = boxedValue;
        }
    }

    public void setScheduleDate(Long millis) {
        this.scheduleDate = millis;
    }

    public void setScheduleDate(int year, int month, int day, int hour, int minute) {
        // Calendar month is zero-based
        Calendar calendar = Calendar.getInstance();
        // This set call leaves seconds and milliseconds at the current time's values, so two posts
        // built with the same arguments can differ by up to a minute.
        calendar.set(year, month, day, hour, minute);
        scheduleDate = calendar.getTimeInMillis();
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSendTextAsCaption(boolean sendAsCaption) {
        this.sendTextAsCaption = sendAsCaption;
    }

    public void setSeveralTimes(List<Long> severalTimes) {
        setSeveralTimes(severalTimes, true);
    }

    /**
     * Assigning the cache first makes getSeveralTimes return it, so customTimes is rebuilt from
     * the new values as GMT "HH:mm:ss"; a null argument instead rebuilds an empty cache from the
     * just-cleared customTimes.
     */
    public void setSeveralTimes(List<Long> severalTimes, boolean updateScheduleDate) {
        this.severalTimes = severalTimes;

        customTimes = new ArrayList<>();

        for (Long time : getSeveralTimes()) {
            customTimes.add(DateUtils.formatDateInZone(new Date(time),
                    TimeZone.getTimeZone("GMT"), "HH:mm:ss", Locale.US));
        }

        if (updateScheduleDate) {

            // When a valid time is found, its local hour and minute are moved onto the schedule
            // date's day with seconds cleared; otherwise scheduleDate is left unchanged.
            long alteredSchedule = getValidDateFromSeveralTimes();
            Calendar calendarSeveralTimes = Calendar.getInstance();
            if (alteredSchedule != 0) {

                calendarSeveralTimes.setTimeInMillis(alteredSchedule);
                int hour = calendarSeveralTimes.get(Calendar.HOUR_OF_DAY);
                int minute = calendarSeveralTimes.get(Calendar.MINUTE);

                // Uses the raw field rather than getScheduleDate; a missing value or 0 falls back to now.
                calendarSeveralTimes.setTimeInMillis(scheduleDate != null && scheduleDate != 0 ? scheduleDate : new Date().getTime());

                calendarSeveralTimes.set(Calendar.HOUR_OF_DAY, hour);
                calendarSeveralTimes.set(Calendar.MINUTE, minute);
                calendarSeveralTimes.set(Calendar.SECOND, 0);
                calendarSeveralTimes.set(Calendar.MILLISECOND, 0);

                scheduleDate = calendarSeveralTimes.getTimeInMillis();
            }

        }
    }

    public void setStringStatus(String stringStatus) {
        this.stringStatus = stringStatus;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimeRange(Integer timeRange) {
        this.timeRange = timeRange;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.typeStr = type;
    }

    public void setTypeId(Integer typeId) {
        // Null is stored as 4.
        this.typeId = typeId != null ? typeId : 4;
    }

    public void setUniqueGroupId(String uniqueGroupId) {
        this.uniqueGroupId = uniqueGroupId;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw scheduleDate, which may be null, instead of the current-time fallback.
        return Post.class.getSimpleName() + ": id=" + id + ", postStatus=" + getPostStatus() + ", scheduleDate=" + scheduleDate;
    }

    public boolean usesPlaceholders() {
        // A null or empty caption returns false; otherwise true when any entry of
        // Placeholders.list appears in it as a substring.
        if (!TextUtils.isEmpty(caption)) {
            for (String placeholder : Placeholders.list) {
                if (caption.contains(placeholder)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(uniqueGroupId);
        dest.writeString(stringStatus);
        dest.writeString(postStatus);
        dest.writeString(caption);
        dest.writeString(subject);
        if (scheduleDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(scheduleDate);
        }
        dest.writeStringList(customTimes);
        dest.writeByte((byte) (isPaused ? 1 : 0));
        dest.writeString(typeStr);
        if (typeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(typeId);
        }
        dest.writeTypedList(contacts);
        dest.writeTypedList(groups);
        dest.writeString(emailString);
        dest.writeInt(emailId);
        dest.writeParcelable(emailObject, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(attachments);
        dest.writeTypedList(postHistory);
        dest.writeString(repeatType);
        if (repetition == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(repetition);
        }
        if (timeRange == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timeRange);
        }
        dest.writeParcelable(alertBean, flags);
        dest.writeStringList(customDays);
        dest.writeByte((byte) (isRepeatForever ? 1 : 0));
        if (repeatFrequency == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(repeatFrequency);
        }
        dest.writeTypedList(labels);
        // Three-state encoding read back by the Parcel constructor: null as 0, true as 1, false as
        // 2.
        dest.writeByte((byte) (isWithWhatsappStatus == null ? 0 : isWithWhatsappStatus ? 1 : 2));
        dest.writeByte((byte) (includesLocation ? 1 : 0));
        dest.writeTypedList(productCredits);
        dest.writeByte((byte) (sendTextAsCaption == null ? 0 : sendTextAsCaption ? 1 : 2));
        dest.writeString(title);
        dest.writeByte((byte) (draft ? 1 : 0));
        dest.writeTypedList(pollOptions);
        dest.writeByte((byte) (pollMultipleAnswers ? 1 : 0));
        dest.writeString(dripCampaignTitle);
        dest.writeString(calendarName);
        if (calendarId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(calendarId);
        }
        if (calendarEventId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(calendarEventId);
        }
        dest.writeList(repeatCustomDates);
    }
}
