/*
 * Stand-in for the app's own REST server, for runs and tests here only (not the real service).
 * This file: the old API [L] (data/datasource/network/ApiService, Retrofit + RxJava2), served under
 * <base>/api/AutoSchedule/. Envelope: the app's ResponseBean, {"message":"valid"|"invalid",
 * "description":..} plus the subclass fields (SignUpResponse token/newUser/data/profile, PostResponse
 * id/post, PostsResponse posts, AddEmailResponse emailId/isDefault, groupBean, ...). Logical failures
 * come back as HTTP 200 with "message":"invalid", as the app's presenters expect; only a bad token is
 * an HTTP 401.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.State.Account;
import standin.State.Rec;

import static standin.Http.*;

final class LegacyApi {
    private LegacyApi() {
    }

    /** Schedule/edit path names per post type family (the app's ApiService constants). */
    private static final String[] SCHEDULE = {"scheduleFb", "scheduleEmail", "scheduleSms", "scheduleWhatsapp",
            "schedulePhoneCall", "scheduleTelegram", "scheduleMessenger", "scheduleInstagram"};
    private static final String[] EDIT = {"EditScheduledFacebook", "editScheduledEmail", "EditScheduleSms",
            "editScheduledWhatsapp", "editScheduledPhoneCall", "editScheduleTelegram", "editScheduleMessenger",
            "editScheduleInstagram"};
    /** Service toggle path prefix to the Services key. */
    private static final Map<String, String> SERVICE_PATHS = new LinkedHashMap<>();

    static {
        SERVICE_PATHS.put("facebookService", "facebook");
        SERVICE_PATHS.put("emailService", "email");
        SERVICE_PATHS.put("smsService", "sms");
        SERVICE_PATHS.put("whatsappService", "whatsapp");
        SERVICE_PATHS.put("phoneCallService", "phoneCall");
        SERVICE_PATHS.put("telegramService", "telegram");
        SERVICE_PATHS.put("messengerService", "messenger");
    }

    static void register(Router r, State s) {
        // ---- sign-up, logins, guest ----
        r.on("POST", "v2/signUp", q -> {
            JsonObject b = q.obj();
            String email = str(b, "email"), password = str(b, "password");
            if (blank(email) || !email.contains("@")) return invalid("Please enter a valid email");
            if (blank(password)) return invalid("Please enter a password");
            if (has(b, "repeatedPassword") && !password.equals(str(b, "repeatedPassword")))
                return invalid("Passwords do not match");
            if (s.byEmail(email) != null) return invalid("Email already used");
            Account a = s.newAccount(false);
            a.name = blank(str(b, "name")) ? email.substring(0, email.indexOf('@')) : str(b, "name");
            a.password = password;
            a.deviceId = str(b, "deviceId");
            JsonObject e = s.addEmail(a, email, true);
            s.sendCode("email:" + integer(e, "id"), email);
            return s.signUpResponse(a, true, "User created");
        });
        r.on("POST", "v2/login", q -> {
            JsonObject b = q.obj();
            Account a = s.byMainEmail(str(b, "email"));
            if (a == null || a.password == null || !a.password.equals(str(b, "password")))
                return invalid("Wrong email or password");
            return s.signUpResponse(a, false, "Logged in");
        });
        r.on("POST", "v2/facebookLogin", q -> {
            String fbId = str(q.obj(), "userId");
            if (blank(fbId) || blank(str(q.obj(), "accessToken"))) return invalid("Facebook login failed");
            Account a = null;
            for (Account x : s.accounts.values()) if (fbId.equals(x.fbId)) a = x;
            boolean created = a == null;
            if (created) {
                a = s.newAccount(false);
                a.fbId = fbId;
                a.name = "Facebook user " + fbId;
                a.services.put("facebook", true);
            }
            return s.signUpResponse(a, created, "Logged in with Facebook");
        });
        r.on("POST", "v2/googleLogin", q -> {
            String idToken = str(q.obj(), "idToken");
            if (blank(idToken)) return invalid("Google login failed");
            JsonObject claims = jwtClaims(idToken);
            String googleId = has(claims, "sub") ? str(claims, "sub") : idToken;
            Account a = null;
            for (Account x : s.accounts.values()) if (googleId.equals(x.googleId)) a = x;
            boolean created = a == null;
            if (created) {
                a = s.newAccount(false);
                a.googleId = googleId;
                a.name = has(claims, "name") ? str(claims, "name") : "Google user";
                String email = str(claims, "email");
                if (email != null && s.byEmail(email) == null) s.addEmail(a, email, true).addProperty("verified", true);
            }
            return s.signUpResponse(a, created, "Logged in with Google");
        });
        r.on("POST", "v2/skipLogin", q -> {
            String deviceId = str(q.obj(), "deviceId");
            Account a = null;
            if (!blank(deviceId))
                for (Account x : s.accounts.values()) if (x.guest && deviceId.equals(x.deviceId)) a = x;
            if (a == null) {
                a = s.newAccount(true);
                a.deviceId = deviceId;
            }
            return valid("Guest created", "token", s.newToken(a), "profile", s.profile(a));
        });
        r.on("GET", "v2/checkEmail/{email}", q -> {
            String email = q.p.get("email");
            if (blank(email) || !email.contains("@")) return invalid("Please enter a valid email");
            return s.byEmail(email) != null ? invalid("Email already used") : valid("Email available");
        });
        r.on("GET", "v2/forgetPassword/{email}", q -> {
            Account a = s.byMainEmail(q.p.get("email"));
            if (a == null) return invalid("No account with this email");
            s.sendCode("reset:" + a.id, "password reset of " + q.p.get("email"));
            return valid("A password reset email was sent");
        });

        // ---- account ----
        r.on("POST", "v1/editUserName", q -> {
            Account a = s.caller(q, null);
            String name = str(q.obj(), "userName");
            if (blank(name)) return invalid("Name is empty");
            a.name = name.trim();
            return valid("Name changed");
        });
        r.on("POST", "v1/addProfilePicture", q -> {
            Account a = s.caller(q, null);
            String ext = blank(str(q.obj(), "extension")) ? "jpg" : str(q.obj(), "extension");
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(String.valueOf(str(q.obj(), "file")));
            } catch (IllegalArgumentException e) {
                return invalid("The picture could not be read");
            }
            if (data.length == 0) return invalid("The picture is empty");
            String name = a.id + "-user." + ext;
            s.putFile(name, data, "image/" + ext);
            a.hasPic = true;
            return valid(StandIn.baseUrl() + "documents/profilePicture/" + name);
        });
        r.on("GET", "v1/signOut/{userId}", q -> {
            // The app signs out right after deleting the account: that session still ends.
            Integer gone = q.bearer() == null ? null : s.tokens.get(q.bearer());
            if (gone != null && !s.accounts.containsKey(gone)) {
                s.tokens.remove(q.bearer());
                return valid("Signed out");
            }
            Account a = s.caller(q, q.pi("userId"));
            s.tokens.values().removeIf(id -> id == a.id);
            return valid("Signed out");
        });
        r.on("GET", "v4/guests/{guestId}/signOut", q -> {
            Account a = s.caller(q, q.pi("guestId"));
            s.tokens.values().removeIf(id -> id == a.id);
            return valid("Signed out");
        });
        r.on("DELETE", "v3/user/{userId}/delete", q -> {
            Account a = s.caller(q, q.pi("userId"));
            for (Map<Integer, Rec> t : s.tables.values()) t.values().removeIf(x -> x.owner == a.id);
            s.accounts.remove(a.id);
            return valid("User deleted");
        });
        for (Map.Entry<String, String> e : SERVICE_PATHS.entrySet()) {
            Handler toggle = q -> {
                Account a = s.caller(q, q.pi("id"));
                boolean on = !a.services.get(e.getValue());
                a.services.put(e.getValue(), on);
                return valid(on ? "Service enabled" : "Service disabled");
            };
            r.on("GET", "v1/" + e.getKey() + "/{id}", toggle);
            r.on("GET", "v4/guests/{id}/" + e.getKey(), toggle);
        }
        Handler addServices = q -> {
            Account a = s.caller(q, null);
            JsonObject b = q.obj();
            String[][] keys = {{"isFaceBook", "facebook"}, {"isEmail", "email"}, {"isSms", "sms"},
                    {"isWhatsapp", "whatsapp"}, {"isPhoneCall", "phoneCall"}, {"isTelegram", "telegram"}};
            for (String[] k : keys) if (has(b, k[0])) a.services.put(k[1], bool(b, k[0]));
            return valid("Services updated", "services", s.services(a));
        };
        r.on("POST", "v1/addServices", addServices);
        r.on("POST", "v1/addGuestServices", addServices);
        r.on("POST", "v1/updateFbToken", q -> {
            Account a = s.caller(q, null);
            if (blank(str(q.obj(), "token"))) return invalid("Facebook token is empty");
            a.fbId = str(q.obj(), "fbId");
            return valid("Facebook account updated");
        });
        Handler pushToken = q -> {
            s.caller(q, q.pi("id"));
            return blank(str(q.obj(), "token")) ? invalid("Token is empty") : valid("Token updated");
        };
        r.on("PATCH", "v3/user/{id}/push-token", pushToken);
        r.on("PATCH", "v4/guests/{id}/push-token", pushToken);
        r.on("POST", "v1/user/{id}/pushytoken/delete", q -> {
            s.caller(q, q.pi("id"));
            return valid("Token deleted");
        });
        Handler pushy = q -> {
            s.caller(q, q.pi("id"));
            return Resp.empty(200);
        };
        r.on("POST", "v1/user/{id}/pushytoken/{token}", pushy);
        r.on("POST", "v1/guest/{id}/pushytoken/{token}", pushy);
        r.on("POST", "postlogs", q -> {
            s.add("log", integer(q.obj(), "userId") == null ? 0 : integer(q.obj(), "userId"), q.obj());
            return valid("Log saved");
        });

        // ---- sender emails ----
        r.on("POST", "v1/addEmail", q -> {
            Account a = s.caller(q, null);
            String email = str(q.obj(), "email");
            if (blank(email) || !email.contains("@")) return invalid("Please enter a valid email");
            Account owner = s.byEmail(email);
            if (owner != null && owner.id != a.id) return invalid("Email already used");
            JsonObject e = null;
            for (JsonObject x : a.emails) if (email.trim().equalsIgnoreCase(str(x, "emailUsername"))) e = x;
            if (e != null && bool(e, "verified")) return invalid("Email already added");
            if (e == null) e = s.addEmail(a, email, a.emails.isEmpty());
            s.sendCode("email:" + integer(e, "id"), email);
            return valid("Verification code sent", "emailId", integer(e, "id"), "isDefault", bool(e, "defaultEmail"));
        });
        r.on("POST", "v1/verifyEmail", q -> {
            Account a = s.caller(q, null);
            JsonObject b = q.obj();
            // The app's callers fill emailId and idUser in different orders, so the code alone picks
            // which of the caller's emails it verifies.
            for (JsonObject e : a.emails) {
                Integer id = integer(e, "id");
                if (s.checkCode("email:" + id, str(b, "code"))) {
                    e.addProperty("verified", true);
                    return valid("Email verified", "emailId", id, "isDefault", bool(e, "defaultEmail"));
                }
            }
            // AddEmailResponse shape: a refusal names the email it was asked about, as a success does.
            return obj("message", "invalid", "description", "Wrong verification code", "emailId", integer(b, "emailId"));
        });
        r.on("POST", "v1/makeEmailDefault", q -> {
            Account a = s.caller(q, null);
            Integer id = integer(q.obj(), "emailId");
            JsonObject target = null;
            for (JsonObject e : a.emails) if (integer(e, "id").equals(id)) target = e;
            if (target == null) return invalid("Email not found");
            for (JsonObject e : a.emails) e.addProperty("defaultEmail", e == target);
            return valid("Default email changed");
        });
        r.on("POST", "v1/deleteEmails", q -> {
            Account a = s.caller(q, null);
            JsonArray ids = array(q.obj(), "emailIds");
            JsonArray removed = new JsonArray();
            boolean defaultRemoved = false;
            for (JsonElement idEl : ids) {
                for (JsonObject e : new ArrayList<>(a.emails)) {
                    if (integer(e, "id").equals(idEl.getAsInt()) && !bool(e, "mainEmail")) {
                        defaultRemoved |= bool(e, "defaultEmail");
                        a.emails.remove(e);
                        removed.add(integer(e, "id"));
                    }
                }
            }
            if (removed.size() == 0) return invalid("No email deleted");
            if (defaultRemoved && !a.emails.isEmpty()) a.emails.get(0).addProperty("defaultEmail", true);
            return valid("Emails deleted", "emailIds", removed, "isDefault", defaultRemoved);
        });

        // ---- posts ----
        for (String name : SCHEDULE) {
            r.on("POST", "v1/" + name, q -> {
                Account a = s.caller(q, null);
                JsonObject b = q.obj();
                String error = checkPost(b);
                if (error != null) return invalid(error);
                Rec p = newPost(s, a, b, null);
                return valid("Post scheduled", "id", p.id, "post", p.json);
            });
            r.on("POST", "v1/" + name + "/batch", q -> {
                JsonArray items = q.arr();
                if (items.size() == 0) return invalid("No post to schedule");
                for (JsonElement e : items) {
                    String error = checkPost(e.getAsJsonObject());
                    if (error != null) return invalid(error);
                }
                Account a = q.bearer() != null ? s.caller(q, null) : s.caller(q, ownerOf(items.get(0).getAsJsonObject()));
                String group = items.size() > 1 && !bool(items.get(0).getAsJsonObject(), "skipGenerateUniqueId")
                        ? UUID.randomUUID().toString() : null;
                List<JsonElement> posts = new ArrayList<>();
                for (JsonElement e : items) posts.add(newPost(s, a, e.getAsJsonObject(), group).json);
                return valid("Posts scheduled", "posts", arr(posts));
            });
        }
        for (String name : EDIT) {
            r.on("POST", "v1/" + name, q -> {
                Account a = s.caller(q, null);
                JsonObject b = q.obj();
                Rec p = s.table("post").get(integer(b, "postId"));
                if (p == null || p.owner != a.id) return invalid("Post not found");
                String error = checkPost(b);
                if (error != null) return invalid(error);
                p.json = s.post(p.id, b, p.json);
                return valid("Post updated", "id", p.id, "post", p.json);
            });
        }
        Handler allPosts = q -> {
            Account a = s.caller(q, q.pi("id"));
            List<JsonElement> list = new ArrayList<>();
            for (Rec p : sorted(s.of("post", a.id), false)) list.add(p.json);
            int size = q.qi("size", 50), page = q.qi("page", 0);
            JsonObject pg = page(list, page, size);
            return valid(list.isEmpty() ? "No posts" : "Posts", "posts", pg.get("content"));
        };
        r.on("GET", "v3/{id}/posts", allPosts);
        r.on("GET", "v4/guests/{id}/posts", allPosts);
        r.on("GET", "v3/{userId}/posts/calendar", q -> {
            Account a = s.caller(q, q.pi("userId"));
            long from = q.ql("startDate", Long.MIN_VALUE), to = q.ql("endDate", Long.MAX_VALUE);
            List<JsonElement> list = new ArrayList<>();
            for (Rec p : sorted(s.of("post", a.id), true)) {
                long t = lng(p.json, "scheduleDate", 0);
                if (t >= from && t <= to && !"deleted".equals(str(p.json, "postStatus"))) list.add(p.json);
            }
            return valid(list.isEmpty() ? "No posts" : "Posts", "posts", arr(list));
        });
        r.on("GET", "v3/{userId}/posts/analytics", q -> analytics(s, s.caller(q, q.pi("userId")),
                q.ql("startDate", Long.MIN_VALUE), q.ql("endDate", Long.MAX_VALUE)));
        r.on("GET", "v3/{userId}/posts/byId/{postId}", q -> {
            Account a = s.caller(q, q.pi("userId"));
            Rec p = s.table("post").get(q.pi("postId"));
            if (p == null || p.owner != a.id) return invalid("Post not found");
            return valid("Post", "id", p.id, "post", p.json);
        });
        r.on("GET", "v3/{userId}/posts/{postId}/history", q -> {
            Account a = s.caller(q, q.pi("userId"));
            Rec p = s.table("post").get(q.pi("postId"));
            if (p == null || p.owner != a.id) return invalid("Post not found");
            return valid("History", "history", array(p.json, "postStatusHistoryBeans"));
        });
        r.on("POST", "v3/{userId}/posts/{postId}/statusHistory", q -> {
            Account a = s.caller(q, q.pi("userId"));
            Rec p = s.own("post", q.pi("postId"), a.id, "Post");
            JsonObject b = q.obj();
            Integer status = integer(b, "historyStatus");
            State.addHistory(p.json, status == null ? 1 : status, lng(b, "sendingEndDate", lng(b, "sendingStartDate", System.currentTimeMillis())));
            if (has(b, "postStatus")) State.setStatus(p.json, str(b, "postStatus").toLowerCase());
            if (has(b, "repetitions")) p.json.addProperty("repetitions", integer(b, "repetitions"));
            if (has(b, "nextPostDate")) p.json.addProperty("scheduleDate", lng(b, "nextPostDate", 0));
            return p.json;
        });
        Handler failed = q -> {
            Account a = s.caller(q, q.pi("id"));
            Rec p = s.table("post").get(q.pi("postId"));
            if (p == null || p.owner != a.id) return invalid("Post not found");
            State.occurrenceDone(p.json, 0, "failed");
            notify(s, a.id, "Post " + p.id + " failed to send");
            return valid("Post marked as failed");
        };
        r.on("PUT", "v3/{id}/posts/{postId}/failed", failed);
        r.on("PUT", "v4/guests/{id}/posts/{postId}/failed", failed);
        r.on("GET", "v1/sendScheduledPost/{postId}", q -> postEvent(s, q, p -> {
            if (!"pending".equals(str(p.json, "postStatus"))) return invalid("Post is not pending");
            State.occurrenceDone(p.json, 1, "done");
            notify(s, p.owner, "Post " + p.id + " was sent");
            return valid("Post sent");
        }));
        r.on("GET", "v1/postIsDone/{postId}", q -> postEvent(s, q, p -> {
            State.occurrenceDone(p.json, 1, "done");
            notify(s, p.owner, "Post " + p.id + " was sent");
            return valid("Post marked as done");
        }));
        r.on("GET", "v1/postIsPaused/{postId}", q -> postEvent(s, q, p -> {
            boolean paused = !bool(p.json, "isPaused");
            p.json.addProperty("isPaused", paused);
            return valid(paused ? "Post paused" : "Post resumed");
        }));
        r.on("GET", "v1/postIsDeleted/{postId}", q -> postEvent(s, q, p -> {
            State.occurrenceDone(p.json, 2, "deleted");
            return valid("Post dismissed");
        }));
        r.on("GET", "v1/cancelScheduledPostEvent/{postId}", q -> postEvent(s, q, p -> valid("Scheduled event cancelled")));
        Handler cancel = q -> {
            Account a = s.caller(q, null);
            int n = 0;
            for (JsonElement id : array(q.obj(), "postIds")) {
                Rec p = s.table("post").get(id.getAsInt());
                if (p != null && p.owner == a.id) {
                    State.setStatus(p.json, "deleted");
                    n++;
                }
            }
            return n == 0 ? invalid("No post cancelled") : valid(n + " posts cancelled");
        };
        r.on("POST", "v1/cancelPosts", cancel);
        r.on("POST", "v1/cancelGuestPosts", cancel);
        r.on("POST", "v1/removePost", q -> {
            Account a = s.caller(q, null);
            int n = 0;
            for (JsonElement id : array(q.obj(), "postIds")) {
                Rec p = s.table("post").get(id.getAsInt());
                if (p != null && p.owner == a.id && s.table("post").remove(p.id) != null) n++;
            }
            return n == 0 ? invalid("No post removed") : valid(n + " posts removed");
        });
        r.on("POST", "v1/updatePost", q -> {
            Account a = s.caller(q, null);
            JsonObject b = q.obj();
            Rec p = s.table("post").get(integer(b, "postId"));
            if (p == null || p.owner != a.id) return invalid("Post not found");
            applyUpdate(p.json, b);
            return valid("Post updated");
        });
        r.on("POST", "v1/updatePosts", q -> {
            Account a = s.caller(q, null);
            JsonArray out = new JsonArray();
            for (JsonElement e : array(q.obj(), "posts")) {
                JsonObject u = e.getAsJsonObject();
                Rec p = s.table("post").get(integer(u, "postId"));
                if (p == null || p.owner != a.id) continue;
                applyUpdate(p.json, u);
                out.add(p.json);
            }
            return out;
        });
        r.on("POST", "v1/uploadFiles", q -> {
            List<Part> parts = q.parts();
            Integer userId = null, postId = null;
            for (Part part : parts) {
                if ("userId".equals(part.name)) userId = parseInt(part.text());
                if ("postId".equals(part.name)) postId = parseInt(part.text());
            }
            Account a = s.caller(q, userId);
            Rec post = postId == null ? null : s.table("post").get(postId);
            if (post != null && post.owner != a.id) post = null;
            JsonArray beans = new JsonArray();
            for (Part part : parts) {
                if (part.filename == null) continue;
                int attachId = s.nextId("attach");
                String name = attachId + "-" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                s.putFile(name, part.data, part.type);
                String url = State.fileUrl(name);
                beans.add(obj("attachId", String.valueOf(attachId), "path", url, "postHasAttachId", post == null ? null : String.valueOf(post.id)));
                if (post != null) {
                    for (JsonElement at : array(post.json, "attachBeans")) {
                        JsonObject o = at.getAsJsonObject();
                        if (part.filename.equals(str(o, "name")) || part.filename.equals(new java.io.File(String.valueOf(str(o, "name"))).getName()))
                            o.addProperty("path", url);
                    }
                }
            }
            if (beans.size() == 0) return invalid("No file received");
            return valid("Files uploaded", "responseUploadBeans", beans);
        });

        // ---- groups ----
        Handler addGroup = q -> {
            Account a = s.caller(q, q.pi("id"));
            JsonObject b = q.obj();
            String name = str(b, "groupName");
            if (blank(name)) return invalid("Group name is empty");
            Integer id = integer(b, "idGroup");
            Rec g = id == null ? null : s.table("group").get(id);
            if (g != null && g.owner != a.id) return invalid("Group not found");
            if (g == null) g = s.add("group", a.id, obj("star", false));
            g.json.addProperty("groupName", name);
            g.json.addProperty("idUser", a.id);
            if (has(b, "type")) g.json.add("type", b.get("type"));
            g.json.add("memberBeans", array(b, "memberBeans"));
            return valid(id == null ? "Group created" : "Group updated", "groupBean", g.json);
        };
        r.on("POST", "v1/group", addGroup);
        r.on("POST", "v4/guests/{id}/groups", addGroup);
        r.on("GET", "v1/deleteGroup/{groupId}", q -> {
            Account a = s.caller(q, null);
            Rec g = s.table("group").get(q.pi("groupId"));
            if (g == null || g.owner != a.id) return invalid("Group not found");
            s.table("group").remove(g.id);
            return valid("Group deleted");
        });
        r.on("PUT", "v1/{groupId}/star", q -> {
            Rec g = s.own("group", q.pi("groupId"), s.caller(q, null).id, "Group");
            g.json.addProperty("star", !bool(g.json, "star"));
            return g.json;
        });
        r.on("POST", "v1/editGroupType", q -> {
            Account a = s.caller(q, null);
            JsonObject b = q.obj();
            Rec g = s.table("group").get(integer(b, "idGroup"));
            if (g == null || g.owner != a.id) return invalid("Group not found");
            if (has(b, "groupType")) g.json.add("type", b.get("groupType"));
            if (has(b, "groupName")) g.json.add("groupName", b.get("groupName"));
            return valid("Group moved", "groupBean", g.json);
        });
        r.on("POST", "v1/group/{groupId}/duplicate", q -> {
            Account a = s.caller(q, null);
            Rec g = s.own("group", q.pi("groupId"), a.id, "Group");
            JsonObject copy = g.json.deepCopy();
            String name = str(q.obj(), "groupName");
            copy.addProperty("groupName", blank(name) ? str(g.json, "groupName") + " (copy)" : name);
            copy.addProperty("star", false);
            return s.add("group", a.id, copy).json;
        });

        // ---- subscriptions (shared with the new API) ----
        r.on("GET", "subscription/feature", q -> State.freeRules());
        r.on("GET", "subscription/sku", q -> skus());
        r.on("GET", "v1/{userId}/subscription", q -> {
            Rec sub = subscription(s, s.caller(q, q.pi("userId")));
            if (sub == null) throw new Fail(404, "No subscription");
            return sub.json;
        });
        r.on("POST", "v1/{userId}/subscription/validate", q -> validate(s, q, q.obj()));
        r.on("POST", "v1/{userId}/subscriptions/validate", q -> {
            JsonObject last = null;
            for (JsonElement e : q.arr()) last = validate(s, q, e.getAsJsonObject());
            if (last == null) throw new Fail(400, "No subscription to validate");
            return last;
        });
        r.on("POST", "v3/{userId}/subscription/validate", q -> {
            JsonObject last = null;
            JsonArray items = q.json().isJsonArray() ? q.arr() : null;
            Account a = s.caller(q, q.pi("userId"));
            for (JsonElement e : items == null ? List.of(q.obj()) : items) {
                // A store purchase validated before for another account stays that account's:
                // the answer is the caller's own latest subscription, and the other as "validated".
                String token = str(e.getAsJsonObject(), "token");
                for (Rec held : s.table("subscription").values()) {
                    if (held.owner != a.id && token != null && token.equals(str(held.json, "purchaseToken"))) {
                        Rec own = subscription(s, a);
                        return obj("latest", own == null ? null : own.json, "validated", held.json);
                    }
                }
                last = validate(s, q, e.getAsJsonObject());
            }
            if (last == null) throw new Fail(400, "No subscription to validate");
            return obj("latest", last);
        });

        // ---- labels (also reached through data/datasource/postlabels/PostLabelsApiService) ----
        r.on("GET", "v1/postLabel/types", q -> {
            JsonArray a = new JsonArray();
            for (String t : new String[]{"BLACK", "BLUE", "YELLOW", "RED", "GREY", "PURPLE", "ORANGE", "PURPLE_STRIPE",
                    "PINK_STRIPE", "ORANGE_STRIPE"}) a.add(t);
            return a;
        });
    }

    // ---- helpers shared with ReloadedApi ----

    /** Null when the schedule request can be stored, else the reason. */
    static String checkPost(JsonObject b) {
        if (!has(b, "postType")) return "Post type is missing";
        if (!bool(b, "draft") && lng(b, "scheduleTime", 0) <= 0) return "Please choose a schedule time";
        return null;
    }

    static Integer ownerOf(JsonObject b) {
        for (String k : new String[]{"idUser", "idGuest"}) if (integer(b, k) != null) return integer(b, k);
        return null;
    }

    static Rec newPost(State s, Account a, JsonObject b, String group) {
        Rec p = s.add("post", a.id, new JsonObject());
        p.json = s.post(p.id, b, null);
        if (group != null) p.json.addProperty("dripTemplateUniqueId", group);
        return p;
    }

    /** Posts by scheduleDate, ascending or descending. */
    static List<Rec> sorted(List<Rec> posts, boolean ascending) {
        Comparator<Rec> c = Comparator.comparingLong(p -> lng(p.json, "scheduleDate", 0));
        posts.sort(ascending ? c : c.reversed());
        return posts;
    }

    /** model/reloaded/analytics/Statistic per (post type, status) of the posts scheduled in [from, to]. */
    static JsonArray analytics(State s, Account a, long from, long to) {
        Map<String, long[]> stats = new LinkedHashMap<>();
        for (Rec p : sorted(s.of("post", a.id), true)) {
            long t = lng(p.json, "scheduleDate", 0);
            if (t < from || t > to) continue;
            String key = integer(p.json, "type") + "|" + str(p.json, "postStatus");
            long[] v = stats.computeIfAbsent(key, k -> new long[3]);
            v[0]++;
            v[1] += array(p.json, "attachBeans").size();
            v[2] += array(p.json, "recipients").size() + array(p.json, "groups").size();
        }
        JsonArray out = new JsonArray();
        stats.forEach((k, v) -> out.add(obj("postType", Integer.parseInt(k.substring(0, k.indexOf('|'))),
                "status", k.substring(k.indexOf('|') + 1), "count", v[0], "totalAttachments", v[1],
                "averageAttachments", (double) v[1] / v[0], "totalRecipients", v[2], "averageRecipients", (double) v[2] / v[0])));
        return out;
    }

    interface PostAction {
        Object on(Rec p);
    }

    private static Object postEvent(State s, Req q, PostAction action) {
        Account a = s.caller(q, null);
        Rec p = s.table("post").get(q.pi("postId"));
        if (p == null || p.owner != a.id) return invalid("Post not found");
        return action.on(p);
    }

    private static void applyUpdate(JsonObject post, JsonObject u) {
        if (has(u, "scheduleTime")) post.addProperty("scheduleDate", lng(u, "scheduleTime", 0));
        if (has(u, "repetitions")) post.addProperty("repetitions", integer(u, "repetitions"));
        if (has(u, "postStatus")) State.setStatus(post, str(u, "postStatus").toLowerCase());
    }

    /** Adds a model/reloaded/notifications/Notification ("PENDING" until seen) for the owner. */
    static void notify(State s, int owner, String text) {
        s.add("notification", owner, obj("text", text, "scheduleDate", System.currentTimeMillis(), "status", "PENDING"));
    }

    /**
     * model/reloaded/subscription/PrioritySku list: the plan ids app/billing2/SubscriptionSkus looks
     * up, each with the store SKU that class falls back to when it has no list, and a priority per tier.
     */
    static JsonArray skus() {
        JsonArray a = new JsonArray();
        String[][] skus = {{"pro_monthly", "zenbedor_plus_test"}, {"pro_yearly", "zenbedor_plus_yearly_test"},
                {"pro_plus_monthly", "zenbedor_plus_plus_test"}, {"pro_plus_yearly", "zenbedor_plus_plus_yearly_test"},
                {"business_monthly", "zenbedor_pro_test"}, {"business_yearly", "zenbedor_pro_yearly_test"}};
        for (int i = 0; i < skus.length; i++) a.add(obj("id", skus[i][0], "sku", skus[i][1], "priority", i / 2 + 1));
        return a;
    }

    static Rec subscription(State s, Account a) {
        List<Rec> subs = s.of("subscription", a.id);
        return subs.isEmpty() ? null : subs.get(subs.size() - 1);
    }

    /**
     * Validates one store purchase ({sku, token, orderId, code}). The stand-in cannot check a store
     * purchase, so it answers unpaid (HTTP 402) unless a test marked the user paid (StandIn.markPaid).
     * The purchase flow sends no orderId (a real server learns it from the store); the stand-in then
     * gives the subscription an order id of its own, in the store's "GPA." form.
     */
    static JsonObject validate(State s, Req q, JsonObject b) {
        Account a = s.caller(q, q.pi("userId"));
        if (!s.paid.contains(a.id)) throw new Fail(402, "Purchase could not be verified");
        String sku = str(b, "sku");
        if (blank(sku)) throw new Fail(400, "No sku given");
        long now = System.currentTimeMillis();
        JsonObject prioritySku = null;
        for (JsonElement e : skus()) if (sku.equals(str(e.getAsJsonObject(), "sku"))) prioritySku = e.getAsJsonObject();
        if (prioritySku == null) throw new Fail(400, "Unknown sku " + sku);
        JsonObject sub = obj("sku", sku, "startDate", now, "endDate", now + 30L * 24 * 3600 * 1000, "purchaseToken", str(b, "token"),
                "orderId", blank(str(b, "orderId")) ? String.format("GPA.%04d-%05d", a.id % 10_000, s.nextId("order")) : str(b, "orderId"), "expired", false, "canceled", false, "manual", false, "createdAt", now, "updatedAt", now,
                "paymentState", "RECEIVED", "paymentProvider", "GOOGLE_PLAY", "promotionCode", str(b, "code"),
                "subscriptionSku", prioritySku, "email", a.mainEmail() == null ? null : str(a.mainEmail(), "emailUsername"));
        return s.add("subscription", a.id, sub).json;
    }

    private static Integer parseInt(String v) {
        try {
            return Integer.valueOf(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The claims of a JWT id token (its middle part is base64url JSON), or an empty object. */
    private static JsonObject jwtClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return new JsonObject();
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
