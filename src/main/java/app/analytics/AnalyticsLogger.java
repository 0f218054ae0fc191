/*
 * Sends analytics events twice, once to Firebase Analytics as a Bundle and once to
 * ContentEventLogger as a JsonObject. Most entry points merge the same device, user and
 * subscription fields into both payloads through addCommonParams and fillCommonParams. The login,
 * sign-up and select-content calls build bare payloads instead. Integer channel codes become event
 * and channel names through getSentEventName and getChannelName, and the group and schedule
 * helpers map their own codes to fixed names logged through logEvent. Errors while reading user or
 * plan data are swallowed, so an event is still logged with whatever fields were set.
 */
package app.analytics;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import com.google.firebase.analytics.FirebaseAnalytics;

import json.JsonException;
import json.JsonObject;
import app.prefs.SubscriptionManager2;
import app.util2.DeviceNames;

import io.zenbedor.app.MyApplication;

public abstract class AnalyticsLogger {
    /**
     * Mutates and returns the bundle it is given. The device fields are always written, but the
     * user and plan fields share one try block, so the first throwing call skips the rest. For
     * example, a failing SubscriptionManager2 leaves isGuest and userId set but no planType or
     * planTerm. The reason key is written only when the action is non-empty.
     */
    private static Bundle addCommonParams(Bundle bundle, String action) {
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("reason", action);
        }
        bundle.putString("manufacturer", Build.MANUFACTURER);
        bundle.putString("device", DeviceNames.getDeviceName());
        bundle.putString("android", Build.VERSION.RELEASE);
        try {
            bundle.putBoolean("isGuest", MyApplication.isGuestUser());
            getAppInstance();
            // String.valueOf turns a null id into the text "null", whereas the JSON path below
            // leaves userId out.
            bundle.putString("userId", String.valueOf(MyApplication.getCurrentUserId()));
            bundle.putString("planType", SubscriptionManager2.getInstance().getPlanTier());
            bundle.putString("planTerm", SubscriptionManager2.getInstance().getBillingPeriod());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bundle;

    }

    private static Bundle commonParamsBundle(String action) {
        return addCommonParams(new Bundle(), action);
    }

    private static JsonObject commonParamsJson(String action) {
        return fillCommonParams(null, action);
    }

    /**
     * Creates a new object when given null. Device fields and user or plan fields sit in separate
     * try blocks, so a failure in one group keeps the other. Unlike the Bundle path, this also
     * writes freeTrial.
     */
    private static JsonObject fillCommonParams(JsonObject jsonObject, String action) {
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        try {
            if (!TextUtils.isEmpty(action)) {
                jsonObject.put("reason", action);
            }
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("device", DeviceNames.getDeviceName());
            jsonObject.put("android", Build.VERSION.RELEASE);
        } catch (Exception exception) {
        }
        try {
            jsonObject.putBoolean("isGuest", MyApplication.isGuestUser());
            if (MyApplication.getCurrentUserId() != null) {
                jsonObject.put("userId", MyApplication.getCurrentUserId().toString());
            }
            jsonObject.put("planType", SubscriptionManager2.getInstance().getPlanTier());
            jsonObject.put("planTerm", SubscriptionManager2.getInstance().getBillingPeriod());
            jsonObject.putBoolean("freeTrial", SubscriptionManager2.getInstance().isOnTrial());
        } catch (Exception exception) {
        }
        return jsonObject;
    }

    /**
     * Copies every bundle entry through JsonObject.wrap, and a key whose value makes put throw is
     * dropped without notice.
     */
    private static JsonObject bundleToJson(Bundle bundle) {
        JsonObject jsonObject = new JsonObject();
        for (String key : bundle.keySet()) {
            try {
                jsonObject.put(key, JsonObject.wrap(bundle.get(key)));
            } catch (JsonException jsonException) {

            }
        }
        return jsonObject;
    }

    private static MyApplication getAppInstance() {

        return MyApplication.getInstance();

    }
    /**
     * Maps a channel code to a name ending in _sent or _failed. For codes 4 and 6, subType 2 picks
     * status, 3 broadcast, 4 poll, and any other subType the plain name. For example, (false, 6,
     * 4) gives "WAB_poll_failed". Code 7 and unknown codes return "FB_sent" whatever success is.
     */
    public static String getSentEventName(boolean success, int type, int subType) {
        switch (type) {
            case 1:
                if (success)
                    return "FB_sent";
                return "FB_failed";
            case 2:
                if (success) {
                    return "Email_sent";
                }
                return "Email_failed";

            case 3:
                if (success) {
                    return "SMS_sent";
                }
                return "SMS_failed";

            case 4:
                if (subType == 2) {
                    if (success) {
                        return "WA_status_sent";
                    }
                    return  "WA_status_failed";
                } else if (subType == 4) {
                    if (success) {
                        return "WA_poll_sent";
                    }
                    return  "WA_poll_failed";
                } else if (subType == 3) {

                    if (success) {
                        return "WA_broadcast_sent";
                    }
                    return  "WA_broadcast_failed";
                } else {
                    if (success) {
                        return "WA_sent";
                    }
                    return  "WA_failed";
                }
            case 5:
                if (success) {
                    return "Call_made";
                }
                return "Call_failed";
            case 6:
                if (subType == 2) {
                    if (success) {
                        return "WAB_status_sent";
                    }
                    return  "WAB_status_failed";
                } else if (subType == 4) {
                    if (success) {
                        return "WAB_poll_sent";
                    }
                    return   "WAB_poll_failed";
                } else if (subType == 3) {
                    if (success) {
                        return "WAB_broadcast_sent";
                    }
                    return "WAB_broadcast_failed";
                } else {
                    if (success) {
                        return "WAB_sent";
                    }
                    return  "WAB_failed";
                }
            case 8:
                if (success) {
                    return "Telegram_sent";
                }
                return  "Telegram_failed";
            case 9:
                if (success) {
                    return "Messenger_sent";
                }
                return "Messenger_failed";
            case 10:
                if (success) {
                    return "Instagram_sent";
                }
                return "Instagram_failed";
            default:
                return "FB_sent";
        }
    }
    /**
     * Uses the same channel codes as getSentEventName. Code 7 and unknown codes give an empty
     * string, which logServiceEvent still stores as its service value.
     */
    public static String getChannelName(int type) {

        switch (type) {
            case 1:
                return "Facebook";
            case 2:
                return "Email";
            case 3:
                return "SMS";
            case 4:
                return "WhatsApp";
            case 5:
                return "Phone Call";
            case 6:
                return "WA Business";
            case 8:
                return "Telegram" ;
            case 9:
                return "Messenger";
            case 10:
                return "Instagram";
            default:
                return "";
        }
    }


    /**
     * Sends only item_name to Firebase, without the common fields, and forwards the same name
     * through logItemName.
     */
    public static void logSelectContent(String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", itemName);

        FirebaseAnalytics.getInstance(getAppInstance()).logEvent("select_content", bundle);
        ContentEventLogger.logItemName("Select Content", itemName);
    }

    /**
     * An empty object adds no keys, so only the common fields go out, the same payload as
     * logSimpleEvent.
     */
    public static void logEvent(String event) {
       logEventWithJson(event, new JsonObject());
    }

    /**
     * 记录失败原因
     */
    public static void logEventWithParam(String event, String action) {
        // The Bundle and the JSON are built separately, and each carries the action as reason only
        // when it is non-empty. logSent passes its error message in this way.
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent(event, commonParamsBundle(action));
        ContentEventLogger.logEventJson(event, commonParamsJson(action));
    }


    /**
     * 记录事件
     *
     */
    public static void logEventWithBundle(String event, Bundle bundle) {
        // addCommonParams changes the caller's bundle in place before the next line runs. The JSON
        // copy therefore already holds the common fields, and fillCommonParams then writes them
        // again and adds freeTrial. A userId of "null" text copied from the bundle stays when the
        // id is null.
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent(event, addCommonParams(bundle, null));
        ContentEventLogger.logEventJson(event, fillCommonParams(bundleToJson(bundle), null));
    }
    public static void logSimpleEvent(String event) {
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent(event, commonParamsBundle(null));
        ContentEventLogger.logEventJson(event, commonParamsJson(null));
    }

    /**
     * 记录服务事件
     *
     */
    public static void logServiceEvent(String event, int serviceType) {
        // The service name goes in after the common fields in both payloads. If the JSON put
        // throws, only a trace is printed and the event is still sent without that key.
        Bundle bundle = commonParamsBundle(null);
        bundle.putString("service", getChannelName(serviceType));
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent(event, bundle);
        JsonObject json = commonParamsJson(null);
        try {
            json.put("service", getChannelName(serviceType));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        ContentEventLogger.logEventJson(event, json);
    }
    public static void logEventWithJson(String event, JsonObject params) {
        // Common fields are written first and params after, so a param named like a common key,
        // for example planType, replaces it in both payloads.
        Bundle bundle = commonParamsBundle(null);
        JsonObject jsonObject = commonParamsJson(null);
        // A null params still sends an event carrying just the common fields.
        if (params != null) {
            Iterator keys = params.keys();
            while (keys.hasNext()) {
                try {
                    String key = (String) keys.next();
                    // A key whose getString throws JsonException is skipped with a printed trace,
                    // and the loop carries on with the next key.
                    String value = params.getString(key);
                    bundle.putString(key, value);
                    jsonObject.put(key, value);
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
        }
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent(event, bundle);
        ContentEventLogger.logEventJson(event, jsonObject);
    }


    /**
     * These group codes run 0 to 6 and differ from the channel codes: 0 is SMS, 1 Email, 2
     * WhatsApp, 3 WhatsApp Business. Any other value logs nothing.
     */
    public static void logGroupCreated(int type) {
        switch (type) {
            case 0:
                logEvent("SMS_group_created");
                return;
            case 1:
                logEvent("Email_group_created");
                return;
            case 2:
                logEvent("WA_group_created");
                return;
            case 3:
                logEvent("WAB_group_created");
                return;
            case 4:
                logEvent("Telegram_group_created");
                return;
            case 5:
                logEvent("Messenger_group_created");
                return;
            case 6:
                logEvent("Instagram_group_created");
                return;
            default:
                return;

        }
    }

    public static void logLogin(String method, boolean success) {
        logLoginWithReason(method, success, null);
    }
    /**
     * Builds the bundle without the common fields. failure_reason is added only when the login
     * failed and the reason is non-empty. Firebase gets the event "login" while the JSON side gets
     * "Login".
     */
    public static void logLoginWithReason(String method, boolean success, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        // Success is stored as a long 1 or 0 instead of a boolean.
        bundle.putLong("success", success ? 1 : 0);
        if (!success && !TextUtils.isEmpty(reason)) {
            bundle.putString("failure_reason", reason);
        }
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent("login", bundle);
        ContentEventLogger.logEventJson("Login", bundleToJson(bundle));
    }



    public static void logScheduled(int type) {
        logScheduledWithStatus(type, false);
    }

    /**
     * Uses the channel codes of getChannelName, and isStatus changes the name only for 4 and 6.
     * Code 7 and unknown codes log nothing here, whereas getSentEventName falls back to FB_sent.
     */
    public static void logScheduledWithStatus(int type, boolean isStatus) {
        switch (type) {
            case 1:
                logEvent("Facebook_scheduled");
                return;
            case 2:
                logEvent("Email_scheduled");
                return;
            case 3:
                logEvent("SMS_scheduled");
                return;
            case 4:
                if (isStatus) {
                    logEvent("WA_status_scheduled");
                    return;
                } else {
                    logEvent("WA_scheduled");
                    return;
                }
            case 5:
                logEvent("Call_scheduled");
                return;
            case 6:
                if (isStatus) {
                    logEvent("WAB_status_scheduled");
                    return;
                } else {
                    logEvent("WAB_scheduled");
                    return;
                }
            case 8:
                logEvent("Telegram_scheduled");
                return;
            case 9:
                logEvent("Messenger_scheduled");
                return;
            case 10:
                logEvent("Instagram_scheduled");
                return;
            default:
                return;
        }
    }

    /**
     * Returns the chosen name so the caller can reuse it. For example, logSent(4, true, null, 3)
     * logs "WA_broadcast_sent" with no reason key.
     */
    public static String logSent(int type, boolean success, String errorMessage, int subtype) {
        String eventName = getSentEventName(success, type, subtype);
        logEventWithParam(eventName, errorMessage);
        return eventName;
    }

    public static void logSignUp(String accountType, boolean success) {
        logSignUpWithReason(accountType, success, null);
    }


    /**
     * Same shape as logLoginWithReason, except only null is checked here, so an empty reason on
     * failure is still stored.
     */
    public static void logSignUpWithReason(String method, boolean success, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putLong("success", success ? 1 : 0);
        if (!success && reason != null) {
            bundle.putString("failure_reason", reason);
        }
        FirebaseAnalytics.getInstance(getAppInstance()).logEvent("sign_up", bundle);
        ContentEventLogger.logEventJson("Sign Up", bundleToJson(bundle));
    }
}
