/*
 * Collects the string keys used to put and read extras in intents and bundles, implicitly public
 * static final. A reader finds a value only when it uses the same string the writer used.
 */
package io.zenbedor.app.data.reloaded.managers;

public interface Extras {


    /**
     * Key values mix camelCase, UPPER_SNAKE and lower_snake, and lookups are case-sensitive, so
     * each key must be used exactly as written.
     */
    String PACKAGE_NAME = "packageName";

    String EXTRA_PHONE_NUMBER = "phoneNumber";
    String EXTRA_POST = "post";
    String EXTRA_CREATE_DUPLICATE_POST = "createDuplicatePost";
    String EXTRA_POST_ID = "postId";
    /**
     * EXTRA_PROMPT and EXTRA_DATA are bare upper-case words. EXTRA_DATA_NOTIFICATION is a separate
     * key, and a lookup under EXTRA_DATA does not return its value.
     */
    String EXTRA_PROMPT = "PROMPT";
    String EXTRA_DATA = "DATA";
    String EXTRA_DATA_NOTIFICATION = "EXTRA_DATA_NOTIFICATION";
    String EXTRA_SELECTED_FEATURE = "selectedFeatureId";
    /**
     * EXTRA_GROUP_TYPE maps to "mode", not to "groupType" as GROUP_TYPE does, so the two are
     * different keys.
     */
    String EXTRA_GROUP_TYPE = "mode";
    String EXTRA_EMAIL = "email";
    String EXTRA_RESULT_RECEIVER = "RESULT_RECEIVER";
    String EXTRA_RESULT_SUCCESS = "RESULT_SUCCESS";
    String EXTRA_RESULT_ERROR_CODE = "RESULT_ERROR_CODE";
    String EXTRA_SIMPLIFIED_POST = "EXTRA_SIMPLIFIED_POST";
    String EXTRA_POSITION = "EXTRA_POSITION";
    String EXTRA_IN_APP_PURCHASES = "EXTRA_IN_APP_PURCHASES";
    String EXTRA_PROMOTIONS = "EXTRA_PROMOTIONS";
    String EXTRA_REVIEW = "EXTRA_REVIEW";
    String EXTRA_UPON_PURCHASE = "EXTRA_UPON_PURCHASE";
    String EXTRA_USER_SUBSCRIPTION = "EXTRA_USER_SUBSCRIPTION";
    String EXTRA_IS_WHATSAPP_BUSINESS = "isWhatsAppBusiness";
    String EXTRA_SCHEDULE_DRAFT_POST = "scheduleDraftPost";
    String EXTRA_COUNTDOWN_TIMER_ENABLED = "countdownTimerEnabled";
    String EXTRA_COUNTDOWN_FINAL_INSTANCE = "countdownFinalInstance";
    String EXTRA_POST_TO_EDIT = "postToEdit";
    String EXTRA_IS_WITH_STATUS = "is_whatsapp_status";
    String EXTRA_CONFIRM_SELECTION = "confirmSelection";
    String EXTRA_SHOW_DRAFTS = "showDrafts";
    String EXTRA_URL = "EXTRA_URL";
    String EXTRA_FILTER = "EXTRA_FILTER";
    String EXTRA_GROUP = "group";
    /**
     * EXTRA_GROUP_BEAN and GROUP_BEAN share the value "groupBean", so a value stored under one is
     * read by the other.
     */
    String EXTRA_GROUP_BEAN = "groupBean";
    String EXTRA_SENDING = "sending";
    String EXTRA_PENDING = "pending";
    String EXTRA_DRIP_CAMPAIGN = "dripCampaign";
    String EXTRA_ALARM_TIME = "alarmTime";
    String EXTRA_COMPLETE_GROUP_LIST = "completeGroupList";
    String EXTRA_SCHEDULE_TIME = "scheduleTime";
    String EXTRA_FILTERS = "filters";
    String EXTRA_SENDING_SOURCE = "sendingSource";
    String EXTRA_EVENT_INFO = "eventInfo";
    String EXTRA_CALENDAR_INFO = "calendarInfo";
    String EXTRA_STATUS = "status";
    String EXTRA_SIM_SLOT = "simSlot";
    String EXTRA_VISIBILITY = "visibility";
    String EXTRA_FAILED_RECIPIENTS = "failed_recipients";
    String EXTRA_PAGINATION = "pagination";
    String EXTRA_SHOW_ENABLE_ACCESSIBILITY_POPUP = "show_enable_accessibility_popup";
    String EXTRA_TRIGGERED_FROM_UI = "is_request_from_UI";
    String EXTRA_FORCE_STOP = "force_stop";

    /**
     * These keys drop the EXTRA_ prefix but are used the same way; POST_TEMPLATE ("postTemplate")
     * is a different string from the Actions value "addPostTemplate".
     */
    String POST_TEMPLATE = "postTemplate";
    String RESPONDER_RULE = "autoReplyRule";
    String POST_LABEL = "postLabel";
    String POST_FILTER = "postFilter";

    String EXTRA_RECIPIENT_TYPE = "recipientType";
    String SELECTED_SERVICE_TYPES = "selectedServiceTypes";
    String SELECTED_POST_RECIPIENT_TYPES = "selectedPostRecipientsType";
    String SELECTED_POST_LABEL_TYPES = "selectedPostLabelType";
    String SELECTED_FILTER_INDEX = "selectedFilterIndex";

    String SERVICE_TYPE = "serviceType";
    String GROUP_TYPE = "groupType";
    String GROUP_BEAN = "groupBean";

    String DRIP_CAMPAIGN_ID = "dripCampaignId";
    String DRIP_CAMPAIGN_TITLE = "dripCampaignTitle";
    String DRIP_ELEMENT = "dripElement";

}
