/*
 * Builds the JSON body for creating or editing a scheduled post from a Post bean. Both public
 * entry points call buildJsonObjectPost; they differ only in the edit flag and whether
 * skipGenerateUniqueId can be passed. buildJsonObjectPost first writes the fields every post
 * shares through addCommonData, then the fields for the numeric type id through
 * addPostTypeSpecificData. The list helpers return null for a null or empty list. For type 1 with
 * attachments, building also changes the post itself: the first attachment's file is replaced by
 * base64 content read through the ContentResolver.
 */
package io.zenbedor.app.data.datasource.utils;

import android.content.ContentResolver;

import app.util2.FileUtils;

import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.PollOption;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabelKt;

import java.util.List;

import json.JsonElement;
import json.JsonException;
import json.JsonObject;

public class PostJsonObjectBuilder {

    /**
     * Writes the fields that do not depend on post type. The edit flag only adds postId. idUser,
     * idGuest, accessToken, isSkipGenerateUniqueId and the three calendar fields are written only
     * when non-null, so passing null omits the key.
     */
    private static void addCommonData(Post post, boolean edit, Integer idUser, Integer idGuest, String accessToken, Boolean isSkipGenerateUniqueId, JsonObject jsonObjPost) throws JsonException {
        if (edit) jsonObjPost.put("postId", post.getId());
        if (idUser != null) jsonObjPost.put("idUser", idUser);
        if (idGuest != null) jsonObjPost.put("idGuest", idGuest);
        jsonObjPost.put("postType", post.getTypeId());
        jsonObjPost.put("emailId", post.getEmailString());
        jsonObjPost.put("scheduleTime", post.getScheduleDate());
        jsonObjPost.put("customTimes", getStringJsonArray(post.getCustomTimes()));
        jsonObjPost.put("caption", post.getCaption());
        jsonObjPost.put("subject", post.getSubject());
        jsonObjPost.put("title", post.getTitle());
        jsonObjPost.putBoolean("draft", post.isDraft());
        if (post.getAlertBean() != null)
            jsonObjPost.put("alert", post.getAlertBean().getJsonObject());

        jsonObjPost.put("labels", PostLabelKt.toJsonArray(post.getLabels()));

        JsonElement jsArrRecipients = new JsonElement();
        JsonElement jsArrGroups = new JsonElement();

        for (Contact contact : post.getContacts()) {
            jsArrRecipients.put(contact.getJsonObject());
        }

        for (GroupBean groupBean : post.getGroups()) {
            jsArrGroups.put(groupBean.getJsonObjectToSchedulePost());
        }

        // A post with WhatsApp status carries no recipients or groups keys, although both arrays
        // were filled above.
        if (!post.isWithWhatsappStatus()) {
            jsonObjPost.put("recipients", jsArrRecipients);
            jsonObjPost.put("groups", jsArrGroups);
        }

        if (post.hasAttachments()) {
            final JsonElement jsArrAttachments = new JsonElement();
            for (Attach attachment : post.getAttachments()) {
                jsArrAttachments.put(attachment.getJsonObject());
            }

            jsonObjPost.put("attachments", jsArrAttachments);
        }

        if (accessToken != null)
            jsonObjPost.put("accessToken", accessToken);

        // pollOptions and multipleChoices are written for every post. With no options an empty
        // JsonElement is sent, not null as customTimes gets.
        JsonElement jsArrPollOptions = new JsonElement();

        for (PollOption option : post.getPollOptions()) {
            jsArrPollOptions.put(option.toJSON());
        }
        jsonObjPost.put("pollOptions", jsArrPollOptions);
        jsonObjPost.putBoolean("multipleChoices", post.isPollMultipleAnswers());

        // The repeat object is built for any repeat type other than NOT_REPEAT, compared ignoring
        // case. getRepeatType must not be null, or this call throws NullPointerException.
        if (!post.getRepeatType().equalsIgnoreCase("NOT_REPEAT")) {
            JsonObject jsObjRepeatParams = new JsonObject();

            // repeatNeverEnds and repetitions exclude each other, so a forever repeat never sends
            // a count.
            if (post.isRepeatForever()) { //Forever
                jsObjRepeatParams.putBoolean("repeatNeverEnds", post.isRepeatForever());
            } else { // Number of Times
                jsObjRepeatParams.put("repetitions", post.getRepetition());
            }
            jsObjRepeatParams.put("timeRange", post.getTimeRange());
            jsObjRepeatParams.put("customDays", getStringJsonArray(post.getCustomDays()));
            // A WEEKLY repeat with chosen days is sent as CUSTOM_BY_DAY. For example, weekly with
            // customDays [MON, WED] gives CUSTOM_BY_DAY, while DAILY with the same days stays
            // DAILY. getCustomDays must be non-null here, even though getStringJsonArray accepts
            // null.
            if (!post.getCustomDays().isEmpty()) {
                if (post.getRepeatType().equalsIgnoreCase("WEEKLY")) {
                    jsObjRepeatParams.put("repeatType", "CUSTOM_BY_DAY");
                } else {
                    jsObjRepeatParams.put("repeatType", post.getRepeatType());
                }
            } else {
                jsObjRepeatParams.put("repeatType", post.getRepeatType());
            }

            // customDates is sent only for the CUSTOM type, and only when at least one date
            // exists.
            if (post.getRepeatType().equalsIgnoreCase("CUSTOM") && !post.getRepeatCustomDates().isEmpty())
                jsObjRepeatParams.put("customDates", getLongJsonArray(post.getRepeatCustomDates()));

            jsObjRepeatParams.put("repeatFrequency", post.getRepeatFrequency());

            jsonObjPost.put("repeat", jsObjRepeatParams);
        }
        if (isSkipGenerateUniqueId != null)
            jsonObjPost.put("skipGenerateUniqueId", isSkipGenerateUniqueId);

        if (post.getCalendarName() != null)
            jsonObjPost.put("calendarName", post.getCalendarName());

        if (post.getCalendarId() != null)
            jsonObjPost.put("calendarId", post.getCalendarId());

        if (post.getCalendarEventId() != null)
            jsonObjPost.put("calendarEventId", post.getCalendarEventId());

    }

    /**
     * Returns null rather than an empty array for a null or empty list, so null is what gets
     * stored under the key.
     */
    private static JsonElement getStringJsonArray(List<String> strings) {
        if (strings == null || strings.isEmpty())
            return null;

        JsonElement jsArr = new JsonElement();
        for (String string : strings) {
            jsArr.put(string);
        }
        return jsArr;
    }

    private static JsonElement getLongJsonArray(List<Long> longs) {
        if (longs == null || longs.isEmpty())
            return null;

        JsonElement jsArr = new JsonElement();
        for (Long l : longs) {
            jsArr.put(l);
        }
        return jsArr;
    }

    /**
     * Adds fields keyed on the numeric type id; ids not listed add nothing. It runs after
     * addCommonData, so the attachments array written there holds attachment JSON made before the
     * base64 step below.
     */
    private static void addPostTypeSpecificData(ContentResolver contentResolver, Post post, JsonObject jsonObjPost, Integer idUser) throws JsonException {
        switch (post.getTypeId()) {
            case 8:
            case 9:
            case 10:
            case 4:
            case 6:
                jsonObjPost.putBoolean("wsStatus", post.isWithWhatsappStatus());
                jsonObjPost.put("recipientTypes", getRecipientTypesJsonObject(post.getRecipientTypes()));
                jsonObjPost.putBoolean("includesLocation", post.isIncludesLocation());
                jsonObjPost.putBoolean("isCaption", post.getSendTextAsCaption());
                break;
            case 5:
                // Only the first contact is sent, so this type needs at least one contact; with an
                // empty list, get(0) throws.
                jsonObjPost.put("recipient", post.getContacts().get(0).getPhoneNumber());
                jsonObjPost.put("recipientName", post.getContacts().get(0).getContactName());
                break;
            case 1:
                if (idUser != null)
                    jsonObjPost.put("userId", idUser);

                if (post.hasAttachments()) {
                    Attach attach = post.getAttachments().get(0);
                    // Overwrites the attachment's file with base64 of its content URI, which
                    // changes the caller's Post. Only this first attachment is sent under attach.
                    attach.setFile(FileUtils.encodeUriToBase64(contentResolver, attach.getUri()));
                    jsonObjPost.put("attach", attach.getJsonObject());
                }
                break;
        }
    }



    /**
     * Create variant: sends no postId, and sends skipGenerateUniqueId when it is non-null.
     */
    public static JsonObject buildJsonObjectForSchedulePost(ContentResolver contentResolver, Post post, Integer idUser, Integer idGuest, String accessToken, Boolean isSkipGenerateUniqueId) {
        return buildJsonObjectPost(contentResolver, post, false, idUser, idGuest, accessToken, isSkipGenerateUniqueId);
    }

    /**
     * Edit variant: adds postId and passes null for skipGenerateUniqueId, so that key is never
     * sent on edits.
     */
    public static JsonObject buildJsonObjectForEditSchedulePost(ContentResolver contentResolver, Post post, Integer idUser, Integer idGuest, String accessToken) {
        return buildJsonObjectPost(contentResolver, post, true, idUser, idGuest, accessToken, null);
    }

    private static JsonObject buildJsonObjectPost(ContentResolver contentResolver, Post post, boolean edit, Integer idUser, Integer idGuest, String accessToken, Boolean isSkipGenerateUniqueId) {

        JsonObject jsonObjPost = new JsonObject();

        // On JsonException the stack trace is printed and the object is returned with whatever
        // keys were written before the failure. The caller receives no exception.
        try {
            addCommonData(post, edit, idUser, idGuest, accessToken, isSkipGenerateUniqueId, jsonObjPost);
            addPostTypeSpecificData(contentResolver, post, jsonObjPost, idUser);
        } catch (JsonException e) {
            e.printStackTrace();
        }

        return jsonObjPost;
    }

    /**
     * Uses the same null-for-empty rule as getStringJsonArray, for integer recipient types. The
     * result goes under recipientTypes in the shared-type branch.
     */
    private static JsonElement getRecipientTypesJsonObject(List<Integer> recipientTypes) {
        if (recipientTypes == null || recipientTypes.isEmpty())
            return null;

        JsonElement jsArr = new JsonElement();
        for (Integer recipientType : recipientTypes) {
            jsArr.put(recipientType);
        }
        return jsArr;
    }
}
