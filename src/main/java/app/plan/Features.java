/*
 * Defines the plan features as shared static FeatureItem instances and groups them into two
 * ordered lists, allFeatures and basicFeatures. Both lists hold the same objects, so toggling
 * checked or visible on an item through one list changes it for every holder. The lists differ in
 * order and in one member each: allFeatures has premiumAccess and basicFeatures has maxGroups.
 */
package app.plan;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public abstract class Features {
    /**
     * Arguments are key, label string id, visible, checked and enabled, and for some items also
     * subtitle, note and description. defaultFeature, basicAccess and premiumAccess have a null
     * key. Only those three, attachmentFileType and autoResponder start visible. maxPendingPosts
     * and maxRecipients pass the infinity sign through Html.fromHtml, so their description is a
     * Spanned, while the other text values are plain strings. Several use items reuse the label id
     * of a Max item, e.g. useAiGenerator and aiTextToTextMax.
     */
    public static FeatureItem
            defaultFeature = new FeatureItem(null, 2131952015, true, true, true),
            basicAccess = new FeatureItem(null, 2131952030, true, true, true),
            premiumAccess = new FeatureItem(null, 2131952040, true, true, true),
            attachmentFileType = new FeatureItem("attachment_file_type", 2131952021, true, true, true),
            autoResponder = new FeatureItem("use_auto_responder", 2131952014, true, true, true),
            removeAds = new FeatureItem("remove_ads", 2131952035, false, true, true),
            attachmentFileTypeRestricted = new FeatureItem("attachment_file_type", 2131952013, false, true, true),
            multipleContactSelection = new FeatureItem("multiple_contact_selection", 2131952032, false, true, true),
            maxAttachments = new FeatureItem("max_number_attachment", 2131952024, false, true, true),
            messageCharacterLimit = new FeatureItem("message_character_limit", 2131952025, false, true, true),
            maxGroups = new FeatureItem("max_number_groups", 2131952016, false, true, true),
            postRepeat = new FeatureItem("post_repeat", 2131952019, false, true, true),
            premiumSupport = new FeatureItem("premium_support", 2131952034, false, true, true),
            addMessageLabels = new FeatureItem("add_msg_labels", 2131952029, false, false, true),
            createMessageTemplates = new FeatureItem("create_msg_templates", 2131952031, false, false, true),
            viewCalendar = new FeatureItem("view_calendar", 2131952017, false, false, true),
            viewAnalytics = new FeatureItem("view_analytics", 2131952028, false, false, true),
            selectContactCsv = new FeatureItem("select_contact_csv", 2131952022, false, false, true),
            createDripCampaigns = new FeatureItem("create_drip_campaigns", 2131952020, false, false, true),
            maxPendingPosts = new FeatureItem("max_pending_post", 2131952026, false, false, true, "5", "30", Html.fromHtml("\u221e")),
            maxRecipients = new FeatureItem("max_number_recipient", 2131952027, false, false, true, "1", "20", Html.fromHtml("\u221e")),
            scheduleWhatsappStatus = new FeatureItem("schedule_whatsapp_status", 2131952039, false, false, true),
            whatsappBroadcastLists = new FeatureItem("whatsapp_broadcast_lists", 2131952037, false, false, true),
            polls = new FeatureItem("polls", 2131952038, false, false, true),
            chatSupport = new FeatureItem("chat_support", 2131952018, false, true, true),
            includeLocation = new FeatureItem("include_location", 2131952023, false, true, true),
            useMessagePlaceholders = new FeatureItem("use_message_placeholders", 2131952051, false, true, true),
            multipleMessages = new FeatureItem("multiple_messages", 2131952033, false, false, true),
            useAiGenerator = new FeatureItem("use_ai_generator", 2131952044, false, false, true),
        useAiTranslate = new FeatureItem("use_ai_translate", 2131952049, false, false, true),
        useAiTextToImage = new FeatureItem("use_ai_text_to_image", 2131952046, false, false, true),
        useAiTextToVideo = new FeatureItem("use_ai_text_to_video", 2131952048, false, false, true),
        useAiSpeechToSpeech = new FeatureItem("use_ai_speech_to_speech", 2131952047, false, false, true),
            useAiSpeechToSpeechAlt = new FeatureItem("use_ai_speech_to_speech", 2131952043, false, false, true),

        aiTextToTextMax = new FeatureItem("ai_text_to_text_max", 2131952044, false, true, true, "0", "100", "200"),
        aiTranslateMax = new FeatureItem("ai_translate_max", 2131952049, false, true, true, "0", "100", "200"),
            aiTextToTextMaxAlt = new FeatureItem("ai_text_to_text_max", 2131952045, false, true, true, "0", "100", "200"),
        aiTextToImageMax = new FeatureItem("ai_text_to_image_max", 2131952046, false, false, true, "0", "0", "30"),
        aiTextToVideoMax = new FeatureItem("ai_text_to_video_max", 2131952048, false, false, true, "0", "0", "10"),
        aiTextToSpeechMax = new FeatureItem("ai_text_to_speech_max", 2131952047, false, false, true, "0", "0", "10"),
            aiSpeechToSpeechMax = new FeatureItem("ai_speech_to_speech_max", 2131952043, false, false, true, "0", "0", "10"),
       aiUpscaleImageMax = new FeatureItem("ai_upscale_image_max", 2131952050, false, false, true, "0", "0", "10"),
        aiRemoveBackgroundImageMax = new FeatureItem("ai_remove_background_image_max", 2131952042, false, false, true, "0", "0", "10"),
        aiGenerateBackgroundImageMax = new FeatureItem("ai_generate_background_image_max", 2131952041, false, false, true, "0", "0", "10"),
            aiTextToSpeechMaxLength = new FeatureItem("ai_text_to_speech_max_length", 2131952011, false, true, true, "0", "0", "250"),
            aiSpeechToSpeechMaxDuration = new FeatureItem("ai_speech_to_speech_max_duration", 2131952008, false, false, true, "0", "0", "30"),

        useCalendarSyncScheduleAllEvents = new FeatureItem("use_calendar_sync_schedule_all_events", 2131952053, false, false, true),
            useCalendarSyncScheduleAllEventsAlt = new FeatureItem("use_calendar_sync_schedule_all_events", 2131952052, false, false, true);

    /**
     * Filled in an anonymous ArrayList subclass's initializer, which runs after the items above
     * because static fields initialize in textual order. Moving the list above them would fill it
     * with nulls. The reference is final but the list stays mutable.
     */
    public static final List allFeatures = new ArrayList<FeatureItem>(){
        {
            // numeric counts
            add(maxPendingPosts);
            add(maxRecipients);
            add(maxAttachments);
            add(messageCharacterLimit);


            // The access-tier rows, with premiumAccess before basicAccess; basicFeatures leaves
            // premiumAccess out.
            add(defaultFeature);
            add(premiumAccess);
            add(basicAccess);

            add(autoResponder);
            add(attachmentFileType);
            // Shares the "attachment_file_type" key with attachmentFileType but has its own label
            // and starts hidden, so the key alone does not tell the two rows apart.
            add(attachmentFileTypeRestricted);
            add(removeAds);
            add(multipleContactSelection);
            add(postRepeat);
            add(includeLocation);
            add(useMessagePlaceholders);
            add(premiumSupport);
            add(scheduleWhatsappStatus);
            // Each AI count item carries three text values, e.g. aiTextToTextMax holds "0", "100"
            // and "200" as subtitle, note and description. aiTextToTextMaxAlt repeats its key with
            // another label id.
            add(aiTextToTextMax);
            add(aiTranslateMax);
            add(aiTextToTextMaxAlt);
            add(aiTextToImageMax);
            add(aiTextToVideoMax);
            add(aiTextToSpeechMax);
            add(aiSpeechToSpeechMax);
            add(aiUpscaleImageMax);
            add(aiRemoveBackgroundImageMax);
            add(aiGenerateBackgroundImageMax);

            add(selectContactCsv);
            add(whatsappBroadcastLists);
            add(polls);
            add(createDripCampaigns);
            add(multipleMessages);
            add(viewCalendar);
            add(viewAnalytics);
            add(createMessageTemplates);
            add(addMessageLabels);
            // Two items with the same key are added back to back. Both are kept, since the list
            // does no deduplication.
            add(useCalendarSyncScheduleAllEvents);
            add(useCalendarSyncScheduleAllEventsAlt);

        }
    };
    /**
     * Holds the same shared items under the same static-order rule as allFeatures, but in a
     * different order and with maxGroups in place of premiumAccess, so a position in one list does
     * not match the other.
     */
    public static final List basicFeatures = new ArrayList<FeatureItem>(){
        {
            // numeric counts
            add(maxPendingPosts);
            add(maxRecipients);
            add(maxAttachments);
            add(messageCharacterLimit);


            add(defaultFeature);
            add(basicAccess);

            add(autoResponder);
            add(attachmentFileType);
            add(attachmentFileTypeRestricted);
            // The only item in this list that allFeatures lacks.
            add(maxGroups);
            add(postRepeat);
            add(includeLocation);
            add(scheduleWhatsappStatus);
            add(polls);
            add(whatsappBroadcastLists);
            add(createDripCampaigns);
            add(multipleMessages);
            add(useCalendarSyncScheduleAllEvents);
            add(useCalendarSyncScheduleAllEventsAlt);

            add(multipleContactSelection);
            add(useMessagePlaceholders);
            add(selectContactCsv);
            add(viewAnalytics);
            add(viewCalendar);
            add(createMessageTemplates);
            add(addMessageLabels);
            add(aiTextToTextMax);
            add(aiTranslateMax);
            add(aiTextToTextMaxAlt);
            add(aiTextToImageMax);
            add(aiTextToVideoMax);
            add(aiTextToSpeechMax);
            add(aiSpeechToSpeechMax);
            // Remove-background comes before upscale here, the reverse of allFeatures.
            add(aiRemoveBackgroundImageMax);
            add(aiUpscaleImageMax);
            add(aiGenerateBackgroundImageMax);
            // removeAds and premiumSupport close this list, while allFeatures places them among
            // its early yes/no items.
            add(removeAds);
            add(premiumSupport);

        }
    };
}
