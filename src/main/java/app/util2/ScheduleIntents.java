/*
 * Builds the Intent that opens the scheduling screen for a numeric post type, in one of several
 * modes: edit an existing post, duplicate it, schedule a draft, start from a drip campaign, or
 * start blank or from a calendar event. Each public factory fixes the two mode flags and the
 * optional payloads. createIntent then switches on the post type to a per-channel builder that
 * names the target activity and fills its extras. Builders differ only in which extras they add,
 * so a payload passed for a channel that does not take it is dropped.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;

import app.calendar.EventInfo;

import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.ui.schedule.scheduleemail.ScheduleEmailActivity;
import io.zenbedor.app.ui.schedule.schedulefacebook.ScheduleFbActivity;
import io.zenbedor.app.ui.schedule.scheduleinstagram.ScheduleInstagramActivity;
import io.zenbedor.app.ui.schedule.schedulemessenger.ScheduleMessengerActivity;
import io.zenbedor.app.ui.schedule.schedulephone.ScheduleCallActivity;
import io.zenbedor.app.ui.schedule.schedulesms.ScheduleSmsActivity;
import io.zenbedor.app.ui.schedule.scheduletelegram.ScheduleTelegramActivity;
import io.zenbedor.app.ui.schedule.schedulewhatsapp.ScheduleWhatsAppActivity;

public abstract class ScheduleIntents {

    /**
     * Sets only createDuplicatePost; no drip campaign or event is attached.
     */
    public static Intent createDuplicateIntent(Context context, int postType, Integer postId) {
        return createIntent(context, postType, postId, true, false, null, null);
    }

    public static Intent createPostIntent(Context context, int postType, Integer postId) {
        return createIntent(context, postType, postId, false, false, null, null);
    }

    /**
     * postId is fixed at -1 here. Only the email, Instagram, Messenger, Telegram and WhatsApp
     * builders, including the default branch, carry the campaign, so for the SMS, call or Facebook
     * codes it is dropped.
     */
    public static Intent createDripIntent(Context context, int postType, DripCampaign dripCampaign) {
        return createIntent(context, postType, -1, false, false, dripCampaign, null);
    }

    public static Intent createDraftIntent(Context context, int postType, Integer postId) {
        return createIntent(context, postType, postId, false, true, null, null);
    }

    /**
     * Same as an event intent with no event: postId -1, both flags false, no payloads.
     */
    public static Intent createDefaultIntent(Context context, int postType) {
        return createEventIntent(context, postType, null);
    }

    public static Intent createEventIntent(Context context, int postType, EventInfo eventInfo) {
        return createIntent(context, postType, -1, false, false, null, eventInfo);
    }

    /**
     * Exactly one builder runs per call. Codes map as 3 SMS, 5 call, 2 email, 1 Facebook, 10
     * Instagram, 9 Messenger, 4 WhatsApp, 6 WhatsApp Business and 8 Telegram, the same codes
     * StringUtils.getPostTypeName switches on.
     */
    private static Intent createIntent(Context context, int postType, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, DripCampaign dripCampaign, EventInfo eventInfo) {
        Intent i;
        switch (postType) {
            case 3: {
                i = createSmsIntent(context, postId, createDuplicatePost, scheduleDraftPost, eventInfo);
                break;
            }
            case 5: {
                i = createCallIntent(context, postId, createDuplicatePost, scheduleDraftPost, eventInfo);
                break;
            }
            case 2: {
                i = createEmailIntent(context, postId, createDuplicatePost, scheduleDraftPost, dripCampaign, eventInfo);
                break;
            }
            case 1: {
                i = createFacebookIntent(context, postId, createDuplicatePost, scheduleDraftPost);
                break;
            }
            case 10: {
                i = createInstagramIntent(context, postId, createDuplicatePost, scheduleDraftPost, dripCampaign);
                break;
            }
            case 9: {
                i = createMessengerIntent(context, postId, createDuplicatePost, scheduleDraftPost, dripCampaign, eventInfo);
                break;
            }
            case 4:
            case 6: {
                // Codes 4 and 6 share one activity, and the isWhatsAppBusiness extra is the only
                // thing that tells them apart: 6 gives true and 4 gives false.
                final boolean isWhatsAppBusiness = postType == 6;
                i = createWhatsAppIntent(context, postId, isWhatsAppBusiness, createDuplicatePost, scheduleDraftPost,
                        dripCampaign, eventInfo);
                break;
            }
            case 8: {
                i = createTelegramIntent(context, postId, createDuplicatePost, scheduleDraftPost, dripCampaign, eventInfo);
                break;
            }
            // An unknown code opens the WhatsApp screen in plain mode, with isWhatsAppBusiness,
            // createDuplicatePost and scheduleDraftPost all forced false. Duplicate or draft
            // requests for an unknown code are therefore not passed on, while the drip campaign
            // and event still are.
            default: {
                i = createWhatsAppIntent(context, postId, false, false, false, dripCampaign, eventInfo);
            }
        }
        return i;
    }

    private static Intent createCallIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, EventInfo eventInfo) {
        Intent i = new Intent(context, ScheduleCallActivity.class);
        // postId is an Integer, so Java resolves this call to the Serializable overload of
        // putExtra rather than the int one, and a null postId is stored as a null extra.
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("eventInfo", eventInfo);
        return i;
    }

    private static Intent createEmailIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, DripCampaign dripCampaign, EventInfo eventInfo) {
        Intent i = new Intent(context, ScheduleEmailActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("dripCampaign", dripCampaign);
        i.putExtra("eventInfo", eventInfo);
        return i;
    }

    /**
     * Facebook takes neither a drip campaign nor an event; both are dropped even when given.
     */
    private static Intent createFacebookIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost) {
        Intent i = new Intent(context, ScheduleFbActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        return i;
    }

    /**
     * Instagram carries a drip campaign but no event.
     */
    private static Intent createInstagramIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, DripCampaign dripCampaign) {
        Intent i = new Intent(context, ScheduleInstagramActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("dripCampaign", dripCampaign);
        return i;
    }

    private static Intent createMessengerIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, DripCampaign dripCampaign, EventInfo eventInfo) {
        Intent i = new Intent(context, ScheduleMessengerActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("dripCampaign", dripCampaign);
        i.putExtra("eventInfo", eventInfo);
        return i;
    }

    private static Intent createSmsIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, EventInfo eventInfo) {
        Intent i = new Intent(context, ScheduleSmsActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("eventInfo", eventInfo);
        return i;
    }

    private static Intent createTelegramIntent(Context context, Integer postId, boolean createDuplicatePost, boolean scheduleDraftPost, DripCampaign dripCampaign, EventInfo eventInfo) {
        Intent i = new Intent(context, ScheduleTelegramActivity.class);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("dripCampaign", dripCampaign);
        i.putExtra("eventInfo", eventInfo);
        return i;
    }

    private static Intent createWhatsAppIntent(Context context, Integer postId, boolean isWhatsAppBusiness,
                                               boolean createDuplicatePost, boolean scheduleDraftPost,
                                               DripCampaign dripCampaign, EventInfo eventInfo) {
        Intent i = new Intent(context, ScheduleWhatsAppActivity.class);
        // The business flag is written on every WhatsApp intent, including the default branch
        // where it is false.
        i.putExtra("isWhatsAppBusiness", isWhatsAppBusiness);
        i.putExtra("postId", postId);
        i.putExtra("createDuplicatePost", createDuplicatePost);
        i.putExtra("scheduleDraftPost", scheduleDraftPost);
        i.putExtra("dripCampaign", dripCampaign);
        i.putExtra("eventInfo", eventInfo);
        return i;
    }
}
