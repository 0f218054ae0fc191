/*
 * Stand-in for the app's own REST server, for runs and tests here only (not the real service).
 * This file: the stand-in's in-memory state (accounts, tokens, records, codes, files) and the JSON
 * shapes built from it (Profile, SignUpResponse data, Post, feature tables). Nothing is persisted.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.Http.*;

final class State {
    /** A user or a guest. One id space for both. */
    static final class Account {
        int id;
        boolean guest;
        String name = "", password, phone, recoveryPhone, referralCode, referrerCode, fbId, googleId, deviceId;
        boolean hasPic;
        boolean responderEnabled = true;
        final Map<String, Boolean> services = new LinkedHashMap<>();
        /** Email objects in the app's Email shape: id, emailUsername, defaultEmail, mainEmail, verified. */
        final List<JsonObject> emails = new ArrayList<>();

        Account() {
            for (String s : SERVICES) services.put(s, false);
        }

        JsonObject mainEmail() {
            for (JsonObject e : emails) if (bool(e, "mainEmail")) return e;
            return null;
        }
    }

    /** A stored record (post, group, template, ...) of one owner, in the app's JSON shape. */
    static final class Rec {
        final int id;
        final int owner;
        JsonObject json;

        Rec(int id, int owner, JsonObject json) {
            this.id = id;
            this.owner = owner;
            this.json = json;
        }
    }

    /** Keys of the app's Services bean (model/bean/Services), plus messenger kept beside them. */
    static final String[] SERVICES = {"facebook", "email", "sms", "phoneCall", "whatsapp", "telegram", "messenger"};

    static final Map<Integer, String> TYPE_NAMES = Map.of(1, "facebook", 2, "email", 3, "sms", 4, "whatsapp",
            5, "phoneCall", 6, "whatsappBusiness", 8, "telegram", 9, "messenger", 10, "instagram");

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** kind ("post", "group", "template", "drip", "rule", "notification", ...) to id to record. */
    final Map<String, Map<Integer, Rec>> tables = new HashMap<>();
    final Map<String, Integer> counters = new HashMap<>();
    /** Pending verification codes, keyed by purpose and target, e.g. "login:+1555..". */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** Users a test marked paid (StandIn.markPaid); the stand-in never adds to it by itself. */
    final Set<Integer> paid = new HashSet<>();
    String latestAppVersion;
    private final SecureRandom random = new SecureRandom();

    int nextId(String kind) {
        return counters.merge(kind, 1, Integer::sum);
    }

    Map<Integer, Rec> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    Rec add(String kind, int owner, JsonObject json) {
        int id = nextId(kind);
        json.addProperty("id", id);
        Rec r = new Rec(id, owner, json);
        table(kind).put(id, r);
        return r;
    }

    List<Rec> of(String kind, int owner) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : table(kind).values()) if (r.owner == owner) out.add(r);
        return out;
    }

    /** A record of the given owner, or a Fail(404). */
    Rec own(String kind, Integer id, int owner, String what) {
        Rec r = id == null ? null : table(kind).get(id);
        if (r == null || r.owner != owner) throw new Fail(404, what + " not found");
        return r;
    }

    // ---- accounts and tokens ----

    Account newAccount(boolean guest) {
        Account a = new Account();
        a.id = nextId("account");
        a.guest = guest;
        a.referralCode = guest ? null : "R" + Integer.toString(a.id * 7919 + 100000, 36).toUpperCase(Locale.ROOT);
        accounts.put(a.id, a);
        return a;
    }

    String newToken(Account a) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(t, a.id);
        return t;
    }

    /**
     * The account a request acts for: the account named in the path (pathId), else the bearer
     * token's, else one named in the JSON body (idUser, userId, idGuest, guestId). An unknown token
     * is a 401 (code 2, ErrorCode.INVALID_ACCESS_TOKEN); a token of another account than the path's a 403.
     */
    Account caller(Req r, Integer pathId) {
        String t = r.bearer();
        Account byToken = null;
        if (t != null) {
            Integer id = tokens.get(t);
            byToken = id == null ? null : accounts.get(id);
            if (byToken == null) throw new Fail(401, 2, "Invalid access token");
        }
        if (pathId != null) {
            Account a = accounts.get(pathId);
            if (a == null) throw new Fail(404, "User not found");
            if (byToken != null && byToken.id != a.id) throw new Fail(403, "Not allowed for this user");
            return a;
        }
        if (byToken != null) return byToken;
        JsonObject b = r.obj();
        for (String k : new String[]{"idUser", "userId", "idGuest", "guestId"}) {
            Integer id = integer(b, k);
            if (id != null && accounts.containsKey(id)) return accounts.get(id);
        }
        throw new Fail(401, 2, "Not signed in");
    }

    /** Like caller, but null when the request names no account at all (no token, no id in the body). */
    Account callerOrNull(Req r) {
        JsonObject b = r.obj();
        if (r.bearer() == null && integer(b, "idUser") == null && integer(b, "userId") == null
                && integer(b, "idGuest") == null && integer(b, "guestId") == null) return null;
        return caller(r, null);
    }

    /**
     * The record kind/id, checked against the caller when the request names one. The new API sends
     * some calls (by record id alone) without naming the user; those act on the record as named.
     */
    Rec mine(Req r, String kind, Integer id, String what) {
        Account a = callerOrNull(r);
        Rec rec = id == null ? null : table(kind).get(id);
        if (rec == null || (a != null && rec.owner != a.id)) throw new Fail(404, what + " not found");
        return rec;
    }

    Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values())
            for (JsonObject e : a.emails)
                if (email.trim().equalsIgnoreCase(str(e, "emailUsername"))) return a;
        return null;
    }

    Account byMainEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) {
            JsonObject m = a.mainEmail();
            if (m != null && email.trim().equalsIgnoreCase(str(m, "emailUsername"))) return a;
        }
        return null;
    }

    Account byReferralCode(String code) {
        for (Account a : accounts.values()) if (code != null && code.equalsIgnoreCase(a.referralCode)) return a;
        return null;
    }

    JsonObject addEmail(Account a, String email, boolean main) {
        JsonObject e = obj("id", nextId("email"), "emailUsername", email.trim(), "defaultEmail", a.emails.isEmpty(),
                "mainEmail", main, "verified", false);
        a.emails.add(e);
        return e;
    }

    /** Makes, stores and logs a 6-digit code (the stand-in's stand-in for SMS, WhatsApp or mail). */
    String sendCode(String key, String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key, code);
        System.out.println("[stand-in] code for " + target + " : " + code);
        return code;
    }

    /** True (and the code is used up) when code matches the one sent for key. */
    boolean checkCode(String key, String code) {
        String expected = codes.get(key);
        if (expected == null || code == null || !expected.equals(code.trim())) return false;
        codes.remove(key);
        return true;
    }

    // ---- JSON shapes of the app's model classes ----

    JsonObject services(Account a) {
        JsonObject o = new JsonObject();
        a.services.forEach(o::addProperty);
        return o;
    }

    /** model/response/Profile. */
    JsonObject profile(Account a) {
        List<JsonElement> groups = new ArrayList<>();
        for (Rec g : of("group", a.id)) groups.add(g.json);
        JsonArray emails = new JsonArray();
        for (JsonObject e : a.emails) emails.add(e.deepCopy());
        return obj("id", a.id, "name", a.name, "hasPic", a.hasPic, "emails", emails, "groupBeans", arr(groups),
                "referralCode", a.referralCode, "referrerCode", a.referrerCode, "services", services(a),
                "phone", a.phone, "recoveryPhone", a.recoveryPhone);
    }

    /** model/response/SignUpDataResponse (emails as plain strings). */
    JsonObject data(Account a) {
        JsonArray emails = new JsonArray();
        for (JsonObject e : a.emails) emails.add(str(e, "emailUsername"));
        return obj("id", a.id, "name", a.name, "emails", emails, "services", services(a), "referralCode", a.referralCode,
                "referrerCode", a.referrerCode, "phone", a.phone, "recoveryPhone", a.recoveryPhone);
    }

    /** model/response/SignUpResponse for a fresh login of a. */
    JsonObject signUpResponse(Account a, boolean newUser, String description) {
        return valid(description, "token", newToken(a), "newUser", newUser, "data", data(a), "profile", profile(a));
    }

    // ---- posts (model/bean/Post shape) ----

    /**
     * Builds a Post from a schedule/edit request of the app (data/datasource/utils/PostJsonObjectBuilder
     * shape): postType becomes type, scheduleTime scheduleDate, emailId email, alert alertBean,
     * attachments attachBeans, and the "repeat" block is flattened into repeatType, repetitions, ...
     * An edit keeps the old post's status, pause flag, history and drip fields.
     */
    JsonObject post(int id, JsonObject rq, JsonObject old) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        Integer type = integer(rq, "postType");
        if (type == null) type = old != null ? integer(old, "type") : Integer.valueOf(0);
        p.addProperty("type", type);
        p.addProperty("typeStr", TYPE_NAMES.getOrDefault(type, "unknown"));
        for (String k : new String[]{"caption", "subject", "title", "draft", "customTimes", "labels", "recipients", "groups",
                "pollOptions", "multipleChoices", "wsStatus", "recipientTypes", "includesLocation", "isCaption",
                "calendarName", "calendarId", "calendarEventId", "productCredits"})
            if (has(rq, k)) p.add(k, rq.get(k).deepCopy());
        if (has(rq, "emailId")) p.add("email", rq.get("emailId"));
        p.addProperty("scheduleDate", lng(rq, "scheduleTime", old != null ? lng(old, "scheduleDate", 0) : 0));
        if (has(rq, "alert")) p.add("alertBean", rq.get("alert").deepCopy());
        if (type == 5 && array(rq, "recipients").size() == 0 && has(rq, "recipient")) {
            JsonArray one = new JsonArray();
            one.add(obj("number", str(rq, "recipient"), "name", str(rq, "recipientName")));
            p.add("recipients", one);
        }
        JsonArray attach = new JsonArray();
        for (JsonElement e : array(rq, "attachments")) attach.add(e.deepCopy());
        if (attach.size() == 0 && has(rq, "attach") && rq.get("attach").isJsonObject()) {
            JsonObject a = rq.getAsJsonObject("attach").deepCopy();
            String base64 = str(a, "file");
            if (base64 != null) {
                try {
                    String name = "post-" + id + "." + (has(a, "extension") ? str(a, "extension") : "bin");
                    putFile(name, Base64.getMimeDecoder().decode(base64), str(a, "type") + "/" + str(a, "extension"));
                    a.remove("file");
                    a.addProperty("path", fileUrl(name));
                } catch (IllegalArgumentException notBase64) {
                    // kept as sent
                }
            }
            attach.add(a);
        }
        p.add("attachBeans", attach);
        JsonObject repeat = has(rq, "repeat") && rq.get("repeat").isJsonObject() ? rq.getAsJsonObject("repeat") : null;
        p.addProperty("repeatType", repeat != null && has(repeat, "repeatType") ? str(repeat, "repeatType") : "NOT_REPEAT");
        p.addProperty("repeatNeverEnds", repeat != null && bool(repeat, "repeatNeverEnds"));
        p.addProperty("repetitions", repeat != null && integer(repeat, "repetitions") != null ? integer(repeat, "repetitions") : 0);
        p.addProperty("timeRange", repeat != null && integer(repeat, "timeRange") != null ? integer(repeat, "timeRange") : 0);
        p.addProperty("repeatFrequency", repeat != null && integer(repeat, "repeatFrequency") != null ? integer(repeat, "repeatFrequency") : 1);
        if (repeat != null && has(repeat, "customDays")) p.add("customDays", repeat.get("customDays").deepCopy());
        if (repeat != null && has(repeat, "customDates")) p.add("customDates", repeat.get("customDates").deepCopy());
        String status = old != null ? str(old, "postStatus") : "pending";
        p.addProperty("postStatus", status);
        p.addProperty("stringStatus", status);
        p.addProperty("isPaused", old != null && bool(old, "isPaused"));
        p.add("postStatusHistoryBeans", old != null ? array(old, "postStatusHistoryBeans") : new JsonArray());
        if (old != null) for (String k : new String[]{"dripTemplateUniqueId", "dripCampaignTitle"})
            if (has(old, k)) p.add(k, old.get(k));
        return p;
    }

    static void setStatus(JsonObject post, String status) {
        post.addProperty("postStatus", status);
        post.addProperty("stringStatus", status);
    }

    /** Appends a PostHistory {"id":postId,"index":n,"status":s,"postDate":t}; s is 1 sent, 0 failed, 2 dismissed. */
    static void addHistory(JsonObject post, int status, long when) {
        JsonArray h = array(post, "postStatusHistoryBeans");
        h.add(obj("id", integer(post, "id"), "index", h.size() + 1, "status", status, "postDate", when));
        post.add("postStatusHistoryBeans", h);
    }

    /**
     * One sending of a post finished. A repeating post with occurrences left stays pending with
     * one repetition fewer; otherwise it takes the final status.
     */
    static void occurrenceDone(JsonObject post, int historyStatus, String finalStatus) {
        addHistory(post, historyStatus, System.currentTimeMillis());
        boolean repeats = !"NOT_REPEAT".equalsIgnoreCase(str(post, "repeatType"));
        Integer left = integer(post, "repetitions");
        if (repeats && bool(post, "repeatNeverEnds")) return;
        if (repeats && left != null && left > 1) {
            post.addProperty("repetitions", left - 1);
            return;
        }
        setStatus(post, finalStatus);
    }

    // ---- files served at <base>/files/<name> ----

    void putFile(String name, byte[] data, String type) {
        files.put(name, data);
        fileTypes.put(name, type);
    }

    static String fileUrl(String name) {
        return StandIn.baseUrl() + "files/" + name;
    }

    // ---- feature tables (free tier) ----

    /**
     * Rules of the free tier, one per key the app names (app/plan/Features, FeatureItem keys): a rule
     * means "restricted in this tier"; maxNumber is the tier's limit. The numbers are the ones the app
     * itself shows for the free column (Features.java). Shape: model/reloaded/subscription/FeatureRule,
     * subscriptionFeatureCategory as {"id":..,"name":..}.
     */
    static JsonArray freeRules() {
        Object[][] t = {
                {"max_pending_post", 5, "AUTOMATE_MESSAGING"}, {"max_number_recipient", 1, "BROADCAST_GROUPS"},
                {"max_number_attachment", null, "AUTOMATE_MESSAGING"}, {"message_character_limit", null, "AUTOMATE_MESSAGING"},
                {"max_number_groups", null, "BROADCAST_GROUPS"}, {"attachment_file_type", null, "AUTOMATE_MESSAGING"},
                {"post_repeat", null, "AUTOMATE_MESSAGING"}, {"remove_ads", null, "PREMIUM_CONTROLS_SUPPORT"},
                {"premium_support", null, "PREMIUM_CONTROLS_SUPPORT"}, {"chat_support", null, "PREMIUM_CONTROLS_SUPPORT"},
                {"multiple_contact_selection", null, "BROADCAST_GROUPS"}, {"select_contact_csv", null, "BROADCAST_GROUPS"},
                {"whatsapp_broadcast_lists", null, "BROADCAST_GROUPS"}, {"schedule_whatsapp_status", null, "AUTOMATE_MESSAGING"},
                {"polls", null, "AUTOMATE_MESSAGING"}, {"multiple_messages", null, "AUTOMATE_MESSAGING"},
                {"include_location", null, "AUTOMATE_MESSAGING"}, {"use_message_placeholders", null, "AUTOMATE_MESSAGING"},
                {"create_drip_campaigns", null, "AUTOMATE_MESSAGING"}, {"use_calendar_sync_schedule_all_events", null, "AUTOMATE_MESSAGING"},
                {"add_msg_labels", null, "ORGANIZE_ANALYZE"}, {"create_msg_templates", null, "ORGANIZE_ANALYZE"},
                {"view_calendar", null, "ORGANIZE_ANALYZE"}, {"view_analytics", null, "ORGANIZE_ANALYZE"},
                {"ai_text_to_text_max", 0, "AI_POWERED_TOOLS"}, {"ai_translate_max", 0, "AI_POWERED_TOOLS"},
                {"ai_text_to_image_max", 0, "AI_POWERED_TOOLS"}, {"ai_text_to_video_max", 0, "AI_POWERED_TOOLS"},
                {"ai_text_to_speech_max", 0, "AI_POWERED_TOOLS"}, {"ai_speech_to_speech_max", 0, "AI_POWERED_TOOLS"},
                {"ai_upscale_image_max", 0, "AI_IMAGE_UPSCALE"}, {"ai_remove_background_image_max", 0, "AI_IMAGE_BACKGROUND_REMOVAL"},
                {"ai_generate_background_image_max", 0, "AI_IMAGE_BACKGROUND_REMOVAL"},
                {"ai_text_to_speech_max_length", 0, "AI_POWERED_TOOLS"}, {"ai_speech_to_speech_max_duration", 0, "AI_POWERED_TOOLS"}};
        List<String> cats = new ArrayList<>();
        JsonArray out = new JsonArray();
        for (int i = 0; i < t.length; i++) {
            String cat = (String) t[i][2];
            if (!cats.contains(cat)) cats.add(cat);
            out.add(obj("id", i + 1, "name", t[i][0], "description", t[i][0], "maxNumber", t[i][1],
                    "value", "attachment_file_type".equals(t[i][0]) ? "gallery" : null,
                    "subscriptionFeatureCategory", obj("id", cats.indexOf(cat) + 1, "name", cat)));
        }
        return out;
    }
}
