/*
 * Holds action strings as interface constants, implicitly public static final, that callers
 * compare by exact string match to tell intents or events apart.
 */
package io.zenbedor.app.data.reloaded.managers;

public interface Actions {

    String ACTION_POST_WHATSAPP = "PostWhatsapp";
    String ACTION_POST_MESSENGER = "PostMessenger";
    String ACTION_POST_TELEGRAM = "PostTelegram";
    String ACTION_POST_FB = "PostFb";
    String ACTION_POST_INSTAGRAM = "PostInstagram";
    String ACTION_SEND_SMS = "SendSms";
    String ACTION_CALL = "Call";
    String ACTION_SEND_EMAIL = "SendEmail";
    String ACTION_POST_WHATSAPP_BUSINESS = "PostWhatsAppBusiness";
    String ACTION_DISMISS = "Dismiss";


    /**
     * Value casing differs by group: the posting actions above use capitalised values and these
     * use lower camel case, and matching is case-sensitive.
     */
    String ACTION_CLEAR_POSTS = "clearPosts";

    String ACTION_AUTO_LOGIN_GUEST = "autoLoginAsGuest";
    String ACTION_ENABLE_ACCESSIBILITY_SEND_POST = "enableAccessibilityToSendPost";
    String ACTION_DRAW_OVER_PIN_BUTTON_CLICKED = "drawOverPinButtonClicked";
    String ACTION_FORCE_STOP_SENDING_PROCESS = "forceStopSendingProcess";
    String ACTION_WHATSAPP_AUTOMATION_POPUP_EVENT = "whatsappAutomationPopupEvent";
    String ACTION_FILTERS_UPDATED = "filtersUpdated";

    String ADD_POST_TEMPLATE = "addPostTemplate";
    /**
     * The value says autoReply where the name says RESPONDER; only the value is compared.
     */
    String ADD_RESPONDER_TEXT = "addAutoReplyText";
    String ACTION_DUPLICATE_RESPONDER_RULE = "duplicateAutoReplyRule";
    String ADD_DRIP_CAMPAIGN = "addDripCampaign";

}
