/*
 * Collects the action strings the app uses to signal changes to messages, rules, templates,
 * campaigns and labels, subscription and purchase state, and UI events. The constants are grouped
 * by the thing that changed.
 */
package io.zenbedor.app.data.reloaded.managers;

/**
 * Broadcast action strings, implicitly public static final. Three naming styles are mixed: plain,
 * "ZenbeDor." prefixed, and package-qualified.
 */
public interface Broadcast {

    String ACTION_MESSAGE_UPDATED = "messageUpdated";
    String ACTION_MESSAGE_DELETED = "messageDeleted";
    String ACTION_MESSAGE_ADDED = "messageAdded";

    /**
     * The "ZenbeDor." prefix is part of the value, so a match needs the full string.
     */
    String ACTION_RECOVERY_PHONE_UPDATED = "ZenbeDor.recoveryPhoneUpdated";
    String USER_SUBSCRIPTION_EXPIRED = "ZenbeDor.USER_SUBSCRIPTION_EXPIRED";
    String USER_SUBSCRIPTION_UPDATED = "ZenbeDor.USER_SUBSCRIPTION_UPDATED";
    String USER_SUBSCRIPTION_CONFLICT = "ZenbeDor.USER_SUBSCRIPTION_CONFLICT";
    String USER_AUTHORIZATION_NOT_FOUND = "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND";
    String IN_APP_PRODUCT_PURCHASED = "ZenbeDor.IN_APP_PRODUCT_PURCHASED";
    String IN_APP_PRODUCT_EXPIRED = "ZenbeDor.IN_APP_PRODUCT_EXPIRED";
    String ACTION_POST_SENDING_FINISHED = "ZenbeDor.postSendingFinished";

    String ACTION_NOTIFICATION_READ = "notificationRead";

    /**
     * The names say RESPONDER but the values say autoReplyRule, so a receiver that filters on a
     * literal must use the value.
     */
    String ACTION_RESPONDER_RULE_UPDATED = "autoReplyRuleUpdated";
    String ACTION_RESPONDER_RULE_DELETED = "autoReplyRuleDeleted";
    String ACTION_RESPONDER_RULE_CREATED = "autoReplyRuleCreated";

    String ACTION_TEMPLATE_SELECTED = "templateSelected";
    String ACTION_TEMPLATE_CREATED = "templateCreated";
    String ACTION_TEMPLATE_UPDATED = "templateUpdated";
    String ACTION_TEMPLATE_DELETED = "templateDeleted";

    /**
     * The campaign constants use the same verbs as the template ones. Every value in this
     * interface is distinct, so no two constants match the same filter.
     */
    String ACTION_CAMPAIGN_SELECTED = "campaignSelected";
    String ACTION_CAMPAIGN_CREATED = "campaignCreated";
    String ACTION_CAMPAIGN_UPDATED = "campaignUpdated";
    String ACTION_CAMPAIGN_DELETED = "campaignDeleted";

    String ACTION_POST_LABEL_UPDATED = "postLabelUpdated";
    String ACTION_POST_LABEL_DELETED = "postLabelDeleted";

    String ACTION_SENDING_DELETED = "sendingDeleted";

    String ACTION_TOGGLE_GUIDE_ARROW_VISIBILITY = "ZenbeDor.toggleGuideArrowVisibility";

    String ACTION_POST_FILTER_SELECTED = "postFilterSelected";
    String ACTION_PURCHASE_FILTER_SELECTED = "purchaseFilterSelected";

    /**
     * These values carry a full package path. The subscription one lives under
     * io.zenbedor.app.billing, unlike the ZenbeDor.USER_SUBSCRIPTION_ strings above, so a filter
     * for one form does not receive the other.
     */
    String ACTION_GLOBAL_USER_SUBSCRIPTION_CHANGED = "io.zenbedor.app.billing.USER_SUBSCRIPTION_CHANGED";
    String ACTION_CLOCK_24HR_CHANGED = "io.zenbedor.app.ACTION_CLOCK_24HR_CHANGED";
    String ACTION_RESET_LOCAL_SCHEDULES = "io.zenbedor.app.RESET_LOCAL_SCHEDULES";
}
