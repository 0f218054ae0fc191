/*
 * Stand-in for the app's own REST server, for runs and tests here only (not the real service).
 * This file: the new API [R] (data/reloaded/api/services/ApiService, Retrofit Call) under
 * <base>/api/AutoSchedule/, and Baremetrics [BM] (BaremetricsService) under <base>/baremetrics/.
 * Envelope: success is HTTP 2xx with the bare model the interface names (DripCampaign, PostTemplate,
 * ResponderRule, lists, ...); ApiSuccess/ApiResponse are {"message":..,"description":..}; a failure is
 * a non-2xx status with {"message":"invalid","description":..,"code":..} (ApiCallback.onApiFailure).
 * ApiPagination (missing from the tree) is sent as {"content":[..],"last":bool,"first":bool,
 * "number":page,"size":size,"numberOfElements":n,"totalElements":n,"totalPages":n,"empty":bool},
 * pages counted from 0. AI answers are made from the input; media are small PNG/WAV files the
 * stand-in writes and serves at <base>/files/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import standin.State.Account;
import standin.State.Rec;

import static standin.Http.*;

final class ReloadedApi {
    private ReloadedApi() {
    }

    private static final String[][] LANGUAGES = {{"en", "English", "English"}, {"es", "Spanish", "Español"},
            {"fr", "French", "Français"}, {"de", "German", "Deutsch"}, {"pt", "Portuguese", "Português"}, {"ar", "Arabic", "العربية"}};
    private static final String[] TONES = {"friendly", "professional", "casual", "formal", "funny"};
    private static final String[] VOICES = {"alto", "bass", "soprano", "tenor"};
    private static final String[] SCENES = {"beach", "city", "forest", "office", "studio"};
    private static final String[] REASONS = {"Too expensive", "Missing features", "Not using it enough",
            "Switching to another app", "Other"};
    /** Product types the app names (InAppManager, AiAssistantActivity); one pack of 10 each. */
    private static final String[] PRODUCT_TYPES = {"character_limit", "post_repeat", "pending_post", "schedule_status",
            "attachment_img_video", "attachment_doc_audio", "recipient", "ai_text_to_text", "ai_translate",
            "ai_text_to_image", "ai_text_to_speech", "ai_speech_to_speech", "ai_text_to_video", "ai_upscale_image_topup",
            "ai_remove_background_image_topup", "ai_generate_background_image_topup"};

    static void register(Router r, State s) {
        // ---- posts ----
        Handler paged = q -> {
            Account a = s.caller(q, q.pi("id"));
            String status = q.q("status");
            List<String> wanted = new ArrayList<>();
            if (status != null) for (String st : status.toLowerCase(Locale.ROOT).split(",")) wanted.add(st.trim());
            if (wanted.contains("pending")) wanted.add("pending_payment");
            List<JsonElement> list = new ArrayList<>();
            for (Rec p : LegacyApi.sorted(s.of("post", a.id), wanted.equals(List.of("pending", "pending_payment"))))
                if (wanted.isEmpty() || wanted.contains(str(p.json, "postStatus"))) list.add(p.json);
            return page(list, q.qi("page", 0), q.qi("size", 20));
        };
        r.on("GET", "v3/{id}/posts/paged", paged);
        r.on("GET", "v4/guests/{id}/posts/paged", paged);
        r.on("GET", "v3/{userId}/posts/{scheduledDate}", q -> {
            Account a = s.caller(q, q.pi("userId"));
            long when;
            try {
                when = Long.parseLong(q.p.get("scheduledDate"));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Bad date");
            }
            JsonArray out = new JsonArray();
            for (Rec p : s.of("post", a.id))
                if (lng(p.json, "scheduleDate", 0) == when && "pending".equals(str(p.json, "postStatus"))) out.add(p.json);
            return out;
        });

        // ---- profile, phone codes ----
        r.on("GET", "v1/getProfile/{userId}", q -> valid("Profile", "profile", s.profile(s.caller(q, q.pi("userId")))));
        r.on("POST", "v2/phoneLogin", q -> {
            String phone = phone(q.obj());
            s.sendCode("login:" + phone, phone);
            return valid("Verification code sent");
        });
        r.on("POST", "v2/phoneLogin/verify", q -> {
            JsonObject b = q.obj();
            String phone = phone(b);
            if (!s.checkCode("login:" + phone, str(b, "code"))) return invalid("Wrong verification code");
            Account a = null;
            for (Account x : s.accounts.values()) if (!x.guest && phone.equals(x.phone)) a = x;
            boolean created = a == null;
            if (created) {
                a = s.newAccount(false);
                a.phone = phone;
                a.name = phone;
                Account referrer = s.byReferralCode(str(b, "referrerCode"));
                if (referrer != null) a.referrerCode = referrer.referralCode;
            }
            return s.signUpResponse(a, created, "Logged in with phone");
        });
        r.on("POST", "v1/recoverAccountWithPhone", q -> {
            JsonObject b = q.obj();
            String phone = phone(b);
            Account a = s.byMainEmail(str(b, "email"));
            if (a == null || !(phone.equals(a.recoveryPhone) || phone.equals(a.phone)))
                throw new Fail(404, "No account with this email and phone");
            s.sendCode("recover:" + a.id + ":" + phone, phone);
            return valid("Verification code sent");
        });
        r.on("POST", "v1/recoverAccountWithPhone/verify", q -> {
            JsonObject b = q.obj();
            Account a = s.byMainEmail(str(b, "email"));
            if (a == null || !s.checkCode("recover:" + a.id + ":" + phone(b), str(b, "code")))
                throw new Fail(400, "Wrong verification code");
            String code = s.sendCode("reset:" + a.id, "password reset of " + str(b, "email"));
            return obj("recoverUrl", StandIn.baseUrl() + "recover?user=" + a.id + "&code=" + code);
        });
        r.on("POST", "v1/editRecoveryPhone", q -> {
            Account a = s.caller(q, integer(q.obj(), "userId"));
            String phone = phone(q.obj());
            s.sendCode("recovery:" + a.id + ":" + phone, phone);
            return valid("Verification code sent");
        });
        r.on("POST", "v1/editRecoveryPhone/verify", q -> {
            Account a = s.caller(q, integer(q.obj(), "userId"));
            String phone = phone(q.obj());
            if (!s.checkCode("recovery:" + a.id + ":" + phone, str(q.obj(), "code")))
                throw new Fail(400, "Wrong verification code");
            a.recoveryPhone = phone;
            return valid("Recovery phone updated");
        });
        r.on("POST", "v3/user/updateInstallationId", q -> {
            s.caller(q, integer(q.obj(), "userId"));
            if (blank(str(q.obj(), "installationId"))) throw new Fail(400, "No installation id");
            return Resp.empty(200);
        });

        // ---- notifications ----
        r.on("GET", "v1/notification/byUser/{userId}", q -> {
            Account a = s.caller(q, q.pi("userId"));
            List<Rec> list = s.of("notification", a.id);
            list.sort(Comparator.comparingInt((Rec n) -> n.id).reversed());
            return page(jsons(list), q.qi("page", 0), q.qi("size", 20));
        });
        r.on("PUT", "v1/notification/seen/{id}", q -> {
            Rec n = s.mine(q, "notification", q.pi("id"), "Notification");
            n.json.addProperty("status", "SEEN");
            return Resp.empty(200);
        });

        // ---- templates (model/reloaded/templates/PostTemplate) ----
        r.on("POST", "v1/postTemplate", q -> {
            JsonObject b = q.obj();
            Account a = s.caller(q, null);
            if (blank(str(b, "title"))) throw new Fail(400, "Title is empty");
            b.addProperty("userId", a.id);
            return s.add("template", a.id, b).json;
        });
        r.on("PUT", "v1/postTemplate/{id}", q -> {
            Rec t = s.mine(q, "template", q.pi("id"), "Template");
            JsonObject b = q.obj();
            b.addProperty("id", t.id);
            b.addProperty("userId", t.owner);
            t.json = b;
            return b;
        });
        r.on("DELETE", "v1/postTemplate/{id}", q -> {
            Rec t = s.mine(q, "template", q.pi("id"), "Template");
            s.table("template").remove(t.id);
            return valid("Template deleted");
        });
        r.on("GET", "v1/postTemplate/byUser/{userId}", q -> titled(s, q, "template"));

        // ---- drips (model/reloaded/drips/DripCampaign with DripElement elements) ----
        r.on("POST", "v1/dripTemplate", q -> {
            JsonObject b = q.obj();
            Account a = s.caller(q, null);
            if (blank(str(b, "title"))) throw new Fail(400, "Title is empty");
            b.addProperty("userId", a.id);
            JsonArray elements = new JsonArray();
            for (JsonElement e : array(b, "elements")) elements.add(element(s, e.getAsJsonObject(), elements.size() == 0));
            b.add("elements", elements);
            return s.add("drip", a.id, b).json;
        });
        r.on("POST", "v1/dripTemplate/{id}", q -> {
            Rec d = s.mine(q, "drip", q.pi("id"), "Campaign");
            JsonObject b = q.obj();
            for (String k : new String[]{"title", "serviceType"}) if (has(b, k)) d.json.add(k, b.get(k));
            if (has(b, "elements")) {
                JsonArray elements = new JsonArray();
                for (JsonElement e : array(b, "elements")) {
                    JsonObject el = element(s, e.getAsJsonObject(), elements.size() == 0);
                    Integer id = integer(e.getAsJsonObject(), "id");
                    if (id != null && id > 0) el.addProperty("id", id);
                    elements.add(el);
                }
                d.json.add("elements", elements);
            }
            return d.json;
        });
        r.on("DELETE", "v1/dripTemplate/{id}", q -> {
            Rec d = s.mine(q, "drip", q.pi("id"), "Campaign");
            s.table("drip").remove(d.id);
            return valid("Campaign deleted");
        });
        r.on("POST", "v1/dripTemplate/{id}/duplicate", q -> {
            Rec d = s.mine(q, "drip", q.pi("id"), "Campaign");
            Account a = s.accounts.get(d.owner);
            JsonObject copy = d.json.deepCopy();
            String title = str(q.obj(), "title");
            copy.addProperty("title", blank(title) ? str(d.json, "title") + " (copy)" : title);
            JsonArray elements = new JsonArray();
            for (JsonElement e : array(copy, "elements")) {
                JsonObject el = e.getAsJsonObject();
                el.addProperty("id", s.nextId("element"));
                elements.add(el);
            }
            copy.add("elements", elements);
            return s.add("drip", a.id, copy).json;
        });
        r.on("POST", "v1/dripTemplate/{id}/addElement", q -> {
            Rec d = s.mine(q, "drip", q.pi("id"), "Campaign");
            JsonArray elements = array(d.json, "elements");
            elements.add(element(s, q.obj(), elements.size() == 0));
            d.json.add("elements", elements);
            return d.json;
        });
        r.on("POST", "v1/dripTemplate/{id}/editElement", q -> {
            Rec d = s.mine(q, "drip", q.pi("id"), "Campaign");
            JsonObject b = q.obj();
            JsonArray elements = array(d.json, "elements");
            for (int i = 0; i < elements.size(); i++) {
                JsonObject el = elements.get(i).getAsJsonObject();
                if (integer(el, "id").equals(integer(b, "id"))) {
                    b.addProperty("rootElement", bool(el, "rootElement"));
                    elements.set(i, b);
                    return d.json;
                }
            }
            throw new Fail(404, "Element not found");
        });
        r.on("DELETE", "v1/dripTemplate/{id}/deleteElement", q -> {
            Account a = s.callerOrNull(q);
            for (Rec d : new ArrayList<>(s.table("drip").values())) {
                if (a != null && d.owner != a.id) continue;
                JsonArray elements = array(d.json, "elements");
                for (int i = 0; i < elements.size(); i++) {
                    if (integer(elements.get(i).getAsJsonObject(), "id").equals(q.pi("id"))) {
                        elements.remove(i);
                        if (elements.size() > 0) elements.get(0).getAsJsonObject().addProperty("rootElement", true);
                        return d.json;
                    }
                }
            }
            throw new Fail(404, "Element not found");
        });
        r.on("GET", "v1/dripTemplate/byUser/{userId}", q -> titled(s, q, "drip"));
        r.on("POST", "v1/dripTemplate/{id}/schedule", q -> {
            Rec d = s.mine(q, "drip", q.pi("id"), "Campaign");
            Account a = s.accounts.get(d.owner);
            JsonObject b = q.obj();
            if (!has(b, "postType")) b.add("postType", d.json.get("serviceType"));
            String error = LegacyApi.checkPost(b);
            if (error != null) return invalid(error);
            JsonArray elements = array(d.json, "elements");
            if (elements.size() == 0) return invalid("The campaign has no messages");
            long base = lng(b, "scheduleTime", System.currentTimeMillis());
            String group = "drip-" + d.id + "-" + s.nextId("dripRun");
            JsonObject first = null;
            JsonObject firstTemplate = elements.get(0).getAsJsonObject().getAsJsonObject("postTemplate");
            for (JsonElement e : elements) {
                JsonObject el = e.getAsJsonObject();
                JsonObject rq = b.deepCopy();
                JsonObject tpl = bool(el, "useFirstTemplate") || !has(el, "postTemplate") ? firstTemplate : el.getAsJsonObject("postTemplate");
                if (tpl != null) {
                    if (has(tpl, "body")) rq.add("caption", tpl.get("body"));
                    if (has(tpl, "title")) rq.add("subject", tpl.get("title"));
                    if (has(tpl, "attachments")) rq.add("attachments", tpl.get("attachments"));
                }
                rq.addProperty("scheduleTime", dripTime(base, el));
                Rec p = LegacyApi.newPost(s, a, rq, group);
                p.json.add("dripCampaignTitle", d.json.get("title"));
                if (first == null) first = p.json;
            }
            return valid("Campaign scheduled", "id", integer(first, "id"), "post", first);
        });

        // ---- responder rules (model/reloaded/responder/ResponderRule) ----
        r.on("POST", "v1/autoReplyRule", q -> {
            JsonObject b = q.obj();
            Account a = s.caller(q, null);
            if (blank(str(b, "message"))) throw new Fail(400, "Message is empty");
            b.addProperty(a.guest ? "guestId" : "userId", a.id);
            return s.add("rule", a.id, b).json;
        });
        r.on("PUT", "v1/autoReplyRule/{id}", q -> {
            Rec rule = s.mine(q, "rule", q.pi("id"), "Rule");
            JsonObject b = q.obj();
            b.addProperty("id", rule.id);
            Account a = s.accounts.get(rule.owner);
            b.addProperty(a.guest ? "guestId" : "userId", a.id);
            rule.json = b;
            return b;
        });
        r.on("DELETE", "v1/autoReplyRule/{id}", q -> {
            Rec rule = s.mine(q, "rule", q.pi("id"), "Rule");
            s.table("rule").remove(rule.id);
            return valid("Rule deleted");
        });
        for (String state : new String[]{"enable", "disable"}) {
            r.on("PUT", "v1/autoReplyRule/{id}/" + state, q -> {
                Rec rule = s.mine(q, "rule", q.pi("id"), "Rule");
                rule.json.addProperty("enabled", state.equals("enable"));
                return valid("Rule " + state + "d");
            });
            Handler master = q -> {
                Account a = s.caller(q, q.pi("id"));
                a.responderEnabled = state.equals("enable");
                for (Rec rule : s.of("rule", a.id)) rule.json.addProperty("enabled", a.responderEnabled);
                return valid("Responder " + state + "d");
            };
            r.on("PUT", "v1/autoReplyRule/byUser/{id}/" + state, master);
            r.on("PUT", "v1/autoReplyRule/byGuest/{id}/" + state, master);
        }
        Handler rules = q -> {
            Account a = s.caller(q, q.pi("id"));
            Integer type = q.q("serviceType") == null ? null : q.qi("serviceType", -1);
            List<JsonElement> list = new ArrayList<>();
            for (Rec rule : s.of("rule", a.id)) if (type == null || type.equals(integer(rule.json, "serviceType"))) list.add(rule.json);
            return page(list, q.qi("page", 0), q.qi("size", 20));
        };
        r.on("GET", "v1/autoReplyRule/byUser/{id}", rules);
        r.on("GET", "v1/autoReplyRule/byGuest/{id}", rules);

        // ---- features, promotions, subscriptions ----
        r.on("GET", "subscription/feature/all", q -> obj("FREE", State.freeRules(), "PRO", new JsonArray(),
                "PRO_PLUS", new JsonArray(), "BUSINESS", new JsonArray()));
        r.on("GET", "subscription/togglzFeature/all", q -> {
            JsonArray a = new JsonArray();
            for (String name : new String[]{"ALARM_ENABLED", "PUSHY_ENABLED"}) a.add(obj("name", name, "enabled", true));
            return a;
        });
        r.on("POST", "v3/user/updateReferrer", q -> {
            Account a = s.caller(q, integer(q.obj(), "userId"));
            Account referrer = s.byReferralCode(str(q.obj(), "referrerCode"));
            if (referrer == null) throw new Fail(404, "Unknown referral code");
            if (referrer.id == a.id) throw new Fail(400, "This is your own referral code");
            a.referrerCode = referrer.referralCode;
            JsonArray list = new JsonArray();
            list.add(promotion(s, a, referrer));
            return obj("promotions", list);
        });
        r.on("POST", "v1/promotion/apply", q -> {
            Account a = s.caller(q, integer(q.obj(), "userId"));
            Account referrer = s.byReferralCode(str(q.obj(), "code"));
            if (referrer == null) throw new Fail(404, "Invalid promo code");
            if (referrer.id == a.id) throw new Fail(400, "This is your own code");
            return obj("promotion", promotion(s, a, referrer));
        });
        r.on("POST", "v1/{userId}/subscription/cancel", q -> {
            Rec sub = LegacyApi.subscription(s, s.caller(q, q.pi("userId")));
            if (sub == null) throw new Fail(404, "No subscription");
            sub.json.addProperty("canceled", true);
            sub.json.addProperty("updatedAt", System.currentTimeMillis());
            return sub.json;
        });

        // ---- products and credits (model/reloaded/inapp) ----
        r.on("GET", "v1/products/types", q -> {
            JsonArray a = new JsonArray();
            for (String t : PRODUCT_TYPES) a.add(product(t));
            return a;
        });
        r.on("GET", "v1/products/{userId}/purchases", q -> arr(jsons(s.of("purchase", s.caller(q, q.pi("userId")).id))));
        r.on("GET", "v1/products/{userId}/credits", q -> {
            Account a = s.caller(q, q.pi("userId"));
            JsonArray out = new JsonArray();
            for (String t : PRODUCT_TYPES) {
                int credit = 0;
                for (Rec p : s.of("purchase", a.id)) if (t.equals(str(p.json, "productType"))) credit += integer(p.json, "available");
                if (credit > 0) out.add(obj("type", product(t), "credit", credit));
            }
            return out;
        });
        r.on("POST", "v1/products/{userId}/validate", q -> {
            Account a = s.caller(q, q.pi("userId"));
            if (!s.paid.contains(a.id)) throw new Fail(402, "Purchase could not be verified");
            JsonArray out = new JsonArray();
            for (JsonElement e : q.arr()) {
                String sku = str(e.getAsJsonObject(), "sku");
                String type = sku == null ? null : sku.replaceAll("_\\d+$", "");
                if (type == null || !List.of(PRODUCT_TYPES).contains(type)) throw new Fail(400, "Unknown product " + sku);
                JsonObject pr = product(type);
                String token = str(e.getAsJsonObject(), "token");
                Rec known = null;
                for (Rec p : s.table("purchase").values()) if (token != null && token.equals(str(p.json, "purchaseToken"))) known = p;
                out.add(known != null ? known.json : s.add("purchase", a.id, obj("type", pr, "createdAt", System.currentTimeMillis(),
                        "purchaseToken", token, "quantity", 1, "available", 10, "total", 10,
                        "productId", sku, "productType", type, "name", str(pr, "name"), "description", str(pr, "description"))).json);
            }
            return out;
        });

        // ---- compatibility ----
        r.on("POST", "v1/compatibility/check", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : q.arr()) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj("appType", integer(o, "appType"), "compatible", !blank(str(o, "appVersion"))));
            }
            return out;
        });
        r.on("GET", "v1/compatibility/versions", q -> obj("LATEST", s.latestAppVersion));

        // ---- AI: plain results made from the input; each use takes a credit of its kind ----
        r.on("POST", "v1/ai/generate", q -> {
            String text = need(q.obj(), "originalMessage");
            spend(s, q, "ai_text_to_text");
            return obj("originalMessage", text, "generatedMessage", text.toUpperCase(Locale.ROOT));
        });
        r.on("POST", "v1/ai/improve", q -> {
            String text = need(q.obj(), "originalMessage");
            String tone = str(q.obj(), "tone");
            spend(s, q, "ai_text_to_text");
            return obj("originalMessage", text, "tone", tone, "improvedMessage", "improved" + (tone == null ? "" : " (" + tone + ")") + ": " + text);
        });
        r.on("POST", "v1/ai/translate", q -> {
            JsonObject b = q.obj();
            String text = need(b, "originalMessage");
            spend(s, q, "ai_translate");
            return obj("originalMessage", text, "sourceLanguage", str(b, "sourceLanguage"), "targetLanguage", str(b, "targetLanguage"),
                    "translatedMessage", "[" + str(b, "targetLanguage") + "] " + new StringBuilder(text).reverse());
        });
        Handler languages = q -> {
            JsonArray a = new JsonArray();
            for (String[] l : LANGUAGES) a.add(obj("code", l[0], "name", l[1], "nativeName", l[2]));
            return a;
        };
        r.on("GET", "v1/ai/translate/to", languages);
        r.on("GET", "v1/ai/translate/from", languages);
        r.on("GET", "v1/ai/tones", q -> {
            JsonArray a = new JsonArray();
            for (String t : TONES) a.add(obj("tone", t, "label", Character.toUpperCase(t.charAt(0)) + t.substring(1)));
            return a;
        });
        r.on("GET", "v1/ai/improveImage/generateBackground/scenes", q -> {
            JsonArray a = new JsonArray();
            for (String t : SCENES) a.add(t);
            return a;
        });
        r.on("GET", "v1/ai/textToSpeech/voices", q -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < VOICES.length; i++) {
                String name = "voice-" + VOICES[i] + ".wav";
                if (!s.files.containsKey(name)) s.putFile(name, wav(("voice " + VOICES[i]).getBytes(StandardCharsets.UTF_8)), "audio/wav");
                a.add(obj("voiceId", VOICES[i], "name", Character.toUpperCase(VOICES[i].charAt(0)) + VOICES[i].substring(1),
                        "previewUrl", State.fileUrl(name)));
            }
            return a;
        });
        r.on("POST", "v1/ai/textToImage/generate", q -> {
            byte[] seed = need(q.obj(), "message").getBytes(StandardCharsets.UTF_8);
            spend(s, q, "ai_text_to_image");
            return media(s, "png", seed);
        });
        r.on("POST", "v1/ai/textToSpeech/generate", q -> {
            JsonObject b = q.obj();
            byte[] seed = (need(b, "message") + "|" + str(b, "voiceId")).getBytes(StandardCharsets.UTF_8);
            spend(s, q, "ai_text_to_speech");
            return media(s, "wav", seed);
        });
        r.on("POST", "v1/ai/speechToSpeech/generate", q -> {
            byte[] seed = need(q.obj(), "message").getBytes(StandardCharsets.UTF_8);
            spend(s, q, "ai_speech_to_speech");
            return media(s, "wav", seed);
        });
        r.on("POST", "v1/ai/speechToSpeech2/generate", q -> {
            byte[] seed = upload(q, "data");
            spend(s, q, "ai_speech_to_speech");
            return media(s, "wav", seed);
        });
        for (String[] op : new String[][]{{"upscale", "ai_upscale_image_topup"}, {"removeBackground", "ai_remove_background_image_topup"},
                {"generateBackground", "ai_generate_background_image_topup"}})
            r.on("POST", "v1/ai/improveImage/" + op[0], q -> {
                byte[] seed = upload(q, op[0]);
                spend(s, q, op[1]);
                return media(s, "png", seed);
            });
        r.on("POST", "v1/ai/textToVideo/generate", q -> {
            String text = need(q.obj(), "message");
            Account a = spend(s, q, "ai_text_to_video");
            // The notice's text is the video's link: the app opens a notice whose text is a URL.
            String url = str(media(s, "png", text.getBytes(StandardCharsets.UTF_8)), "url");
            LegacyApi.notify(s, a.id, url);
            return valid("Video requested", "previewUrl", url);
        });
    }

    static void registerBaremetrics(Router r, State s) {
        r.on("GET", "v1/cancellation_insights/reasons", q -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < REASONS.length; i++) a.add(obj("id", "reason-" + (i + 1), "text", REASONS[i], "sort_key", i + 1));
            return obj("reasons", a);
        });
        r.on("POST", "v1/cancellation_insights/events", q -> {
            String reason = str(q.obj(), "reason_id");
            if (reason == null || !reason.matches("reason-[1-" + REASONS.length + "]")) throw new Fail(400, "Unknown reason");
            s.add("cancellation", 0, q.obj());
            return Resp.empty(200);
        });
    }

    // ---- helpers ----

    private static List<JsonElement> jsons(List<Rec> recs) {
        List<JsonElement> out = new ArrayList<>();
        for (Rec r : recs) out.add(r.json);
        return out;
    }

    /** Templates or drips of a user, filtered by serviceType and by title (contains, any case), paged. */
    private static JsonObject titled(State s, Req q, String kind) {
        Account a = s.caller(q, q.pi("userId"));
        String title = q.q("title");
        Integer type = q.q("serviceType") == null ? null : q.qi("serviceType", -1);
        List<JsonElement> list = new ArrayList<>();
        for (Rec t : s.of(kind, a.id)) {
            if (type != null && !type.equals(integer(t.json, "serviceType"))) continue;
            String tt = String.valueOf(str(t.json, "title"));
            if (title != null && !tt.toLowerCase(Locale.ROOT).contains(title.toLowerCase(Locale.ROOT))) continue;
            list.add(t.json);
        }
        return page(list, q.qi("page", 0), q.qi("size", 20));
    }

    private static JsonObject element(State s, JsonObject e, boolean root) {
        JsonObject el = e.deepCopy();
        el.addProperty("id", s.nextId("element"));
        el.addProperty("rootElement", root);
        return el;
    }

    /** Drip element time: base date + delay (seconds, whole days when a GMT "HH:mm:ss" time is set). */
    private static long dripTime(long base, JsonObject el) {
        long delay = lng(el, "delay", 0);
        String time = str(el, "time");
        if (time == null || !time.matches("\\d{1,2}:\\d{2}(:\\d{2})?") || bool(el, "rootElement")) return base + delay * 1000;
        String[] hm = time.split(":");
        long day = 24L * 3600 * 1000;
        long midnight = Math.floorDiv(base, day) * day + (delay / 86400) * day;
        return midnight + (Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60 + (hm.length > 2 ? Long.parseLong(hm[2]) : 0)) * 1000;
    }

    private static JsonObject product(String type) {
        String label = type.replace('_', ' ');
        return obj("productId", type + "_10", "name", "10 " + label + " credits", "description", "A pack of 10 " + label + " credits",
                "total", 10, "type", type);
    }

    private static JsonObject promotion(State s, Account user, Account referrer) {
        JsonArray tags = new JsonArray();
        tags.add("referral");
        return obj("_id", s.nextId("promotion"), "userId", user.id, "code", referrer.referralCode, "tags", tags);
    }

    private static String phone(JsonObject b) {
        String phone = str(b, "phone");
        if (blank(phone) || !phone.replaceAll("[\\s()-]", "").matches("\\+?\\d{5,16}")) throw new Fail(400, "Please enter a valid phone number");
        return phone.replaceAll("[\\s()-]", "");
    }

    private static String need(JsonObject b, String key) {
        String v = str(b, key);
        if (blank(v)) throw new Fail(400, "Please enter a text");
        return v;
    }

    /**
     * Takes one credit of the AI kind (a product type, as the assistant counts them) from the
     * caller's packs; with none left the use is refused as every failure is (ApiCallback).
     */
    private static Account spend(State s, Req q, String type) {
        Account a = s.caller(q, null);
        for (Rec p : s.of("purchase", a.id)) {
            if (type.equals(str(p.json, "productType")) && integer(p.json, "available") > 0) {
                p.json.addProperty("available", integer(p.json, "available") - 1);
                return a;
            }
        }
        throw new Fail(402, "No credits left for this tool");
    }

    /** The bytes of the uploaded file part (plus the "data" part), or a 400 when no file came. */
    private static byte[] upload(Req q, String salt) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean file = false;
        for (Part p : q.parts()) {
            out.writeBytes(p.data);
            file |= p.filename != null;
        }
        if (!file) throw new Fail(400, "No file received");
        out.writeBytes(salt.getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /** Writes a PNG or WAV made from seed, and answers {"url":..,"previewUrl":..} pointing at it. */
    private static JsonObject media(State s, String ext, byte[] seed) {
        String name = "ai-" + s.nextId("media") + "." + ext;
        s.putFile(name, ext.equals("png") ? png(seed) : wav(seed), ext.equals("png") ? "image/png" : "audio/wav");
        String url = State.fileUrl(name);
        return obj("url", url, "previewUrl", url);
    }

    /** A 64x64 RGB PNG: a two-colour gradient whose colours come from the seed's CRC. */
    static byte[] png(byte[] seed) {
        CRC32 crc = new CRC32();
        crc.update(seed);
        int c = (int) crc.getValue();
        int w = 64, h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(((c >> 16) & 0xff) * x / w);
                raw.write(((c >> 8) & 0xff) * y / h);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-second 8 kHz 16-bit mono WAV: a sine tone whose pitch comes from the seed. */
    static byte[] wav(byte[] seed) {
        CRC32 crc = new CRC32();
        crc.update(seed);
        double freq = 220 + crc.getValue() % 660;
        int rate = 8000, n = rate;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
                .putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        return b.array();
    }
}
