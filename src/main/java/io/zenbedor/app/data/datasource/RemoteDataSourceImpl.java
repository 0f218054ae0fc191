/*
 * Turns the app's requests about posts, sign-in, groups, emails, push tokens, subscriptions and
 * logs into JSON or multipart bodies and hands them to ApiService, returning its Observables
 * unchanged. Most methods follow one path: fill a JsonObject or JsonArray, turn it into an OkHttp
 * body through jsonObjectToRequestBody or jsonArrayToRequestBody, prefix the session token with
 * "Bearer " through buildAuthorizationToken, then call the matching ApiService method. Methods
 * that work on one kind of post switch on a numeric type id to pick the endpoint. The instance
 * shares contentResolver, used for file encoding and the device id, and apiService, which
 * subclasses must assign before any request is made. JSON errors are caught and printed, so a
 * request still goes out with whatever fields were added before the failure.
 */
package io.zenbedor.app.data.datasource;

import logging.Logger;

import android.content.ContentResolver;
import android.provider.Settings;

import com.google.gson.Gson;

import app.util2.FileUtils;

import io.reactivex.Observable;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.data.datasource.network.ApiService;
import io.zenbedor.app.data.datasource.utils.PostJsonObjectBuilder;
import io.zenbedor.app.data.reloaded.api.requests.ValidateSubscriptionRequest;
import io.zenbedor.app.data.reloaded.api.responses.ValidateSubscriptionResponse;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.Services;
import io.zenbedor.app.model.params.FaceBookSignInParam;
import io.zenbedor.app.model.params.GmailSignInParam;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.params.SkipLoginParam;
import io.zenbedor.app.model.reloaded.analytics.Statistic;
import io.zenbedor.app.model.reloaded.subscription.FeatureRule;
import io.zenbedor.app.model.reloaded.subscription.PrioritySku;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.model.response.AddEmailResponse;
import io.zenbedor.app.model.response.DeleteEmailsResponse;
import io.zenbedor.app.model.response.PostHistoryResponse;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.PostsResponse;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.model.response.SkipLoginResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * Abstract, so a subclass must supply apiService; the constructor sets only the link and the
 * ContentResolver.
 */
public abstract class RemoteDataSourceImpl implements RemoteDataSource {
    /**
     * Set by the constructor and kept for subclasses.
     */
    protected String link;
    /**
     * Used to read attachment bytes for posts and profile pictures and to read
     * Settings.Secure.ANDROID_ID as the device id.
     */
    protected ContentResolver contentResolver;


    /**
     * Not set by the constructor; the request methods dereference it, so calling them before a
     * subclass assigns it throws NullPointerException.
     */
    protected ApiService apiService;

    /**
     * Only stores its arguments; no network client is built here.
     */
    protected RemoteDataSourceImpl(String link, ContentResolver contentResolver) {
        this.link = link;
        this.contentResolver = contentResolver;
    }


    /**
     * Plain string concatenation, so "abc" becomes "Bearer abc" and a null token becomes "Bearer
     * null".
     */
    private String buildAuthorizationToken(String token) {
        return "Bearer " + token;
    }
    /**
     * Evaluates to 120000; it is protected, so subclasses can read or change it.
     */
    protected int timeout = 2 * 60 * 1000;
    /**
     * Sends a list of posts as one JSON array to a batch endpoint. For three posts with type ids
     * 2, 3 and 2, all three objects go to scheduleEmailBatch, because only the first post's type
     * is checked. isIos is passed to the builder for each post, and every post gets the same user,
     * guest and time zone.
     */
    @Override
    public Observable<PostsResponse> scheduleMultiplePost(List<Post> posts, Integer userId, Integer guestId, String token, String timeZone, Boolean isIos) {
        // Each post becomes one array element in list order, so the server gets the posts in the
        // same order as the list.
        JsonArray postObjects = new JsonArray();
        for (Post post : posts) {
            JsonObject postObject = PostJsonObjectBuilder.buildJsonObjectForSchedulePost(contentResolver, post, userId, guestId, timeZone,isIos);
            postObjects.put(postObject);
        }
        // The body is built before the empty check, so an empty list still yields an empty array
        // body that is then never sent.
        RequestBody requestBody = jsonArrayToRequestBody(postObjects);

        String tokenWithBearer = buildAuthorizationToken(token);
        // Placeholder that emits one empty PostsResponse without any network call. It is returned
        // when the list is empty or when the first type id matches no case, such as 7 or 11.
        Observable<PostsResponse> observable = Observable.just(new PostsResponse());

        // Must come before posts.get(0) below; without it an empty list would throw
        // IndexOutOfBoundsException.
        if (posts.isEmpty())
            return observable;

        // The whole batch goes to the endpoint of the first post's type
        switch (posts.get(0).getTypeId()) {
            case 1:
                observable = apiService.scheduleFbBatch(requestBody, tokenWithBearer);
                break;
            case 2:
                observable = apiService.scheduleEmailBatch(requestBody, tokenWithBearer);
                break;
            case 3:
                observable = apiService.scheduleSmsBatch(requestBody, tokenWithBearer);
                break;
            // Type ids 4 and 6 fall through to the same WhatsApp batch endpoint.
            case 4:
            case 6:
                observable = apiService.scheduleWhatsappBatch(requestBody, tokenWithBearer);
                break;
            case 5:
                observable = apiService.schedulePhoneCallBatch(requestBody, tokenWithBearer);
                break;
            case 8:
                observable = apiService.scheduleTelegramBatch(requestBody, tokenWithBearer);
                break;
            case 9:
                observable = apiService.scheduleMessengerBatch(requestBody, tokenWithBearer);
                break;
            case 10:
                observable = apiService.scheduleInstagramBatch(requestBody, tokenWithBearer);
                break;
        }
        return observable;
    }

    /**
     * Builds one JSON object with the edit builder, which takes no iOS flag, and picks the edit
     * endpoint from the post's type id. The case mapping matches scheduleMultiplePost, with 4 and
     * 6 sharing one endpoint.
     */
    @Override
    public Observable<PostResponse> editSchedulePost(Post post, Integer userId, Integer guestId, String token, String timeZone) {
        JsonObject postObject = PostJsonObjectBuilder.buildJsonObjectForEditSchedulePost(contentResolver, post, userId, guestId, timeZone);
        RequestBody requestBody = jsonObjectToRequestBody(postObject);

        String tokenWithBearer = buildAuthorizationToken(token);
        // Returned unchanged for a type id outside the cases, so the caller gets one empty
        // PostResponse and no request is made.
        Observable<PostResponse> observable = Observable.just(new PostResponse());

        switch (post.getTypeId()) {
            case 1:
                observable = apiService.editScheduleFb(requestBody, tokenWithBearer);
                break;
            case 2:
                observable = apiService.editScheduleEmail(requestBody, tokenWithBearer);
                break;
            case 3:
                observable = apiService.editScheduleSms(requestBody, tokenWithBearer);
                break;
            case 4:
            case 6:
                observable = apiService.editScheduleWhatsapp(requestBody, tokenWithBearer);
                break;
            case 5:
                observable = apiService.editSchedulePhoneCall(requestBody, tokenWithBearer);
                break;
            case 8:
                observable = apiService.editScheduleTelegram(requestBody, tokenWithBearer);
                break;
            case 9:
                observable = apiService.editScheduleMessenger(requestBody, tokenWithBearer);
                break;
            case 10:
                observable = apiService.editScheduleInstagram(requestBody, tokenWithBearer);
                break;
        }
        return observable;
    }

    /**
     * Single-post version of scheduleMultiplePost. It passes null as the iOS flag where the batch
     * path passes isIos, and it sends one object instead of an array.
     */
    @Override
    public Observable<PostResponse> schedulePost(Post post, Integer userId, Integer guestId, String token, String timeZone) {
        JsonObject postObject = PostJsonObjectBuilder.buildJsonObjectForSchedulePost(contentResolver, post, userId, guestId, timeZone,null);
        RequestBody requestBody = jsonObjectToRequestBody(postObject);

        String tokenWithBearer = buildAuthorizationToken(token);
        // Same fallback as in the other post methods: an unknown type id yields one empty
        // PostResponse without a request.
        Observable<PostResponse> observable = Observable.just(new PostResponse());

        switch (post.getTypeId()) {
            case 1:
                observable = apiService.scheduleFb(requestBody, tokenWithBearer);
                break;
            case 2:
                observable = apiService.scheduleEmail(requestBody, tokenWithBearer);
                break;
            case 3:
                observable = apiService.scheduleSms(requestBody, tokenWithBearer);
                break;
            case 4:
            case 6:
                observable = apiService.scheduleWhatsapp(requestBody, tokenWithBearer);
                break;
            case 5:
                observable = apiService.schedulePhoneCall(requestBody, tokenWithBearer);
                break;
            case 8:
                observable = apiService.scheduleTelegram(requestBody, tokenWithBearer);
                break;
            case 9:
                observable = apiService.scheduleMessenger(requestBody, tokenWithBearer);
                break;
            case 10:
                observable = apiService.scheduleInstagram(requestBody, tokenWithBearer);
                break;
        }
        return observable;
    }

    /**
     * The body is {"idUser": id, "userName": name}. If put throws, the error is printed and the
     * request still goes out with whatever fields were set.
     */
    @Override
    public Observable<ResponseBean> changeName(String name, Integer id, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idUser", id);
            voiceBody.put("userName", name);

        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);
        return apiService.changeName(requestBody, buildAuthorizationToken(token));
    }

    @Override
    public Observable<ArrayList<FeatureRule>> getSubscriptionRules() {
        return apiService.getSubscriptionRules();
    }

    @Override
    public Observable<ArrayList<PrioritySku>> getSubscriptionSku() {
        return apiService.getSubscriptionSku();
    }

    /**
     * Reads the whole file behind the attachment's Uri through the ContentResolver and places it
     * in the JSON body as a Base64 string next to its extension, so the image travels inside JSON
     * rather than as a multipart part.
     */
    @Override
    public Observable<ResponseBean> changeProfilePicture(Attach attach, Integer id, String token) {
        JsonObject fileBody = new JsonObject();
        try {
            fileBody.put("idUser", id);
            fileBody.put("extension", attach.getExtension());
            fileBody.put("file", FileUtils.encodeUriToBase64(contentResolver, attach.getUri()));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(fileBody);
        return apiService.changeProfilePicture(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Forwards the password straight to ApiService; no bearer header is built here.
     */
    @Override
    public Observable<ResponseBean> changePassword(String password) {
        return apiService.changePassword(password);
    }

    @Override
    public Observable<ResponseBean> checkUser(String email) {
        return apiService.checkUser(email);
    }

    /**
     * Sends both "IOS" and "ios" as false, the push token under "token", and the Android ID as
     * "deviceId". No Authorization header is attached.
     */
    @Override
    public Observable<SkipLoginResponse> skipLogin(SkipLoginParam skipLoginParam) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.putBoolean("IOS", false);
            requestBodyObject.putBoolean("ios", false);
            requestBodyObject.put("token", skipLoginParam.getPushToken());
            requestBodyObject.put("deviceId", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(requestBodyObject);

        return apiService.skipLogin(requestBody);
    }

    /**
     * The body carries the name, email, both password fields, the push token, both iOS keys, the
     * fixed appVersionCode 540 and the Android ID as device id.
     */
    @Override
    public Observable<SignUpResponse> signUp(SignUpParam param) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("name", param.getName());
            requestBodyObject.put("email", param.getEmail());
            requestBodyObject.put("password", param.getPassword());
            requestBodyObject.put("repeatedPassword", param.getRepeatedPassword());
            requestBodyObject.put("token", param.getPushToken());
            requestBodyObject.putBoolean("IOS", false);
            requestBodyObject.putBoolean("ios", false);
            // The same literal 540 is written by login, both social sign-ins and the push-token
            // updates, so changing it means changing each of those places.
            requestBodyObject.putInt("appVersionCode", 540);
            requestBodyObject.put("deviceId", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID));

        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(requestBodyObject);

        return apiService.signUp(requestBody);
    }

    /**
     * Unlike signUp, this sends only the upper-case "IOS" key and no deviceId or name.
     */
    @Override
    public Observable<SignUpResponse> login(SignUpParam param) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("email", param.getEmail());
            requestBodyObject.put("password", param.getPassword());
            requestBodyObject.put("token", param.getPushToken());
            requestBodyObject.putBoolean("IOS",false);
            requestBodyObject.putInt("appVersionCode", 540);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(requestBodyObject);

        return apiService.login(requestBody);

    }

    /**
     * Sends the Google idToken with the push token and version code; no iOS key is added.
     */
    @Override
    public Observable<SignUpResponse> loginWithGmail(GmailSignInParam param) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("idToken", param.getIdToken());
            requestBodyObject.put("token", param.getPushToken());
            requestBodyObject.putInt("appVersionCode", 540);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(requestBodyObject);
        return apiService.loginWithGmail(requestBody);
    }

    /**
     * Sends the Facebook user id and access token under "userId" and "accessToken", together with
     * the push token, the "IOS" flag and the version code.
     */
    @Override
    public Observable<SignUpResponse> loginWithFaceBook(FaceBookSignInParam param) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("userId", param.getUserId());
            requestBodyObject.put("accessToken", param.getFbAccessToken());
            requestBodyObject.put("token", param.getPushToken());
            requestBodyObject.putBoolean("IOS",false);
            requestBodyObject.putInt("appVersionCode", 540);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(requestBodyObject);

        return apiService.loginWithFaceBook(requestBody);
    }

    /**
     * pushyToken is the argument given the "Bearer " prefix, and token is passed through to
     * ApiService unchanged.
     */
    @Override
    public Observable<Response<Void>> updateGuestPushyToken(int guestId, String pushyToken, String token) {
        return apiService.updateGuestPushyToken(guestId, buildAuthorizationToken(pushyToken),token);
    }

    /**
     * pushToken becomes the Bearer header, while token goes into the JSON body with the version
     * code. The broader catch of Exception only prints, so the call proceeds.
     */
    @Override
    public Observable<ResponseBean> updateGuestPushToken(int guestId, String pushToken,String token) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("token", token);
            requestBodyObject.putInt("appVersionCode", 540);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService.updateGuestPushToken(guestId, buildAuthorizationToken(pushToken), jsonObjectToRequestBody(requestBodyObject));
    }

    /**
     * Same argument handling as updateGuestPushyToken, but keyed by user id.
     */
    @Override
    public Observable<Response<Void>> updatePushyToken(int userId, String pushyToken, String token) {
        return apiService.updatePushyToken(userId, buildAuthorizationToken(pushyToken), token);
    }

    /**
     * User counterpart of updateGuestPushToken: pushToken goes in the header and token in the
     * body.
     */
    @Override
    public Observable<ResponseBean> updatePushToken(int userId, String pushToken, String token) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("token", token);
            requestBodyObject.putInt("appVersionCode", 540);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService.updatePushToken(userId, buildAuthorizationToken(pushToken), jsonObjectToRequestBody(requestBodyObject));
    }

    /**
     * The body uses "userId" for the app's user id, "token" for the Facebook token and "fbId" for
     * the Facebook id; the session token goes only in the header.
     */
    @Override
    public Observable<ResponseBean> updateFbToken(String userFbToken, String userFbId, Integer id, String token) {
        JsonObject requestBodyObject = new JsonObject();
        try {
            requestBodyObject.put("userId", id);
            requestBodyObject.put("token", userFbToken);
            requestBodyObject.put("fbId", userFbId);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(requestBodyObject);

        return apiService.updateFbToken(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Passes an already built multipart part straight through; no bearer header is added on this
     * path.
     */
    @Override
    public Observable<ResponseBody> uploadFile(String extension, MultipartBody.Part file, Integer id, Integer postId, Integer chatId) {
        return apiService.uploadFile(extension, file, id, postId, chatId);
    }

    /**
     * Joins each attachment's prepared part into one multipart body using OkHttp's default
     * multipart/mixed type. An empty attachment list makes build() throw IllegalStateException
     * before any request is made.
     */
    @Override
    public Observable<ResponseBean> uploadFiles(String extension, List<Attach> attaches, Integer id, Integer postId, Integer chatId) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Attach attach : attaches) {
            builder.addPart(attach.getPart());
        }
        MultipartBody requestBody = builder.build();

        return apiService.uploadFiles(extension, requestBody, id, postId, chatId);
    }

    /**
     * The user id is sent as a string; a null id throws NullPointerException on toString. lastId
     * is passed as given.
     */
    @Override
    public Observable<PostsResponse> getAllPosts(Integer id, int lastId, String token) {
        return apiService.getAllPosts(id.toString(), lastId, buildAuthorizationToken(token));
    }

    /**
     * Guest version of getAllPosts, with the same string conversion of the id.
     */
    @Override
    public Observable<PostsResponse> getAllGuestPosts(Integer id, int lastId, String token) {
        return apiService.getAllGuestPosts(id.toString(), lastId, buildAuthorizationToken(token));
    }

    /**
     * Passes the from and to timestamps straight through as longs; no check is made that from is
     * not after to.
     */
    @Override
    public Observable<PostsResponse> getCalendarPosts(Integer id, long fromTimeStamp, long toTimeStamp, String token) {
        return apiService.getCalendarPosts(id.toString(), fromTimeStamp, toTimeStamp, buildAuthorizationToken(token));
    }

    /**
     * Same id and time-range handling as getCalendarPosts, but the result is a list of Statistic.
     */
    @Override
    public Observable<ArrayList<Statistic>> getPostAnalytics(Integer id, long fromTimeStamp, long toTimeStamp, String token) {
        return apiService.getPostAnalytics(id.toString(), fromTimeStamp, toTimeStamp, buildAuthorizationToken(token));
    }

    /**
     * The body is {"idUser": id, "postIds": [...]}. For ids 4 and 7 the array is [4,7]; an empty
     * list sends an empty array.
     */
    @Override
    public Observable<ResponseBean> removePost(List<Integer> postIds, String token, Integer id) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idUser", id);
            JsonArray jsonArray = new JsonArray();
            for (Integer postId : postIds) {
                jsonArray.put(postId);
            }
            voiceBody.put("postIds", jsonArray);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);
        return apiService.removePost(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Same body shape as removePost, sent to the cancel endpoint.
     */
    @Override
    public Observable<ResponseBean> cancelPosts(List<Integer> postIds, String token, Integer id) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idUser", id);
            JsonArray jsonArray = new JsonArray();
            for (Integer postId : postIds) {
                jsonArray.put(postId);
            }
            voiceBody.put("postIds", jsonArray);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);
        return apiService.cancelPosts(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Same as cancelPosts, except the owner goes under "idGuest".
     */
    @Override
    public Observable<ResponseBean> cancelGuestPosts(List<Integer> postIds, String token, Integer id) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idGuest", id);
            JsonArray jsonArray = new JsonArray();
            for (Integer postId : postIds) {
                jsonArray.put(postId);
            }
            voiceBody.put("postIds", jsonArray);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);
        return apiService.cancelGuestPosts(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Id goes as a string path value with the Bearer header.
     */
    @Override
    public Observable<ResponseBean> signOut(Integer id, String token) {
        return apiService.signOut(id.toString(), buildAuthorizationToken(token));
    }

    @Override
    public Observable<ResponseBean> signOutGuest(Integer id, String token) {
        return apiService.signOutGuest(id.toString(), buildAuthorizationToken(token));
    }

    /**
     * Unlike signOut, the id stays an int when passed on.
     */
    @Override
    public Observable<ResponseBean> deleteUser(int id, String token) {
        return apiService.deleteUser(id, buildAuthorizationToken(token));
    }

    /**
     * The argument still gets the prefix here, so callers pass the bare token; a value that
     * already begins with "Bearer " would end up with the prefix twice.
     */
    @Override
    public Observable<ResponseBean> deletePushyToken(int id, String tokenWithBearer) {
        return apiService.deletePushyToken(id, buildAuthorizationToken(tokenWithBearer));

    }

    /**
     * Sends six boolean flags under fixed keys, with the getter isFacebook written to the key
     * "isFaceBook". No Messenger or Instagram flag is part of this body.
     */
    @Override
    public Observable<ResponseBean> addServices(Services services, Integer id, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idUser", id);
            voiceBody.putBoolean("isPhoneCall", services.isPhoneCall());
            voiceBody.putBoolean("isEmail", services.isEmail());
            voiceBody.putBoolean("isSms", services.isSms());
            voiceBody.putBoolean("isFaceBook", services.isFacebook());
            voiceBody.putBoolean("isWhatsapp", services.isWhatsapp());
            voiceBody.putBoolean("isTelegram", services.isTelegram());

        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);

        return apiService.addServices(requestBody, buildAuthorizationToken(token));
    }

    /**
     * The group's name and id come from groupBean, while the separate type argument is written as
     * "groupType".
     */
    @Override
    public Observable<ResponseBean> moveGroup(GroupBean groupBean, Integer type, String token) {
        JsonObject params = new JsonObject();
        try {
            params.put("groupName", groupBean.getGroupName());
            params.put("groupType", type);
            params.put("idGroup", groupBean.getId());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(params);
        return apiService.moveGroup(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Each member is turned into JSON text by Gson and parsed back into a JsonObject so it can sit
     * in the array. The "memberBeans" key is left out when the list is null, and an empty list
     * sends [].
     */
    @Override
    public Observable<ResponseBean> addGroup(GroupBean groupBean, Integer id, String token) {
        JsonObject params = new JsonObject();
        try {
            params.put("idGroup", groupBean.getId());
            params.put("groupName", groupBean.getGroupName());
            params.put("idUser", id);
            params.put("type", groupBean.getType());
            if (groupBean.getMemberBeans() != null) {
                JsonArray memberBeans = new JsonArray();
                for (MemberBean memberBean : groupBean.getMemberBeans()) {
                    // A new Gson instance is made for each member; the member's fields are written
                    // using Gson's default naming.
                    memberBeans.put(new JsonObject(new Gson().toJson(memberBean)));
                }
                params.put("memberBeans", memberBeans);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(params);
        return apiService.addGroup(requestBody, buildAuthorizationToken(token));
    }

    /**
     * The group id goes in the path as a string and only the new name goes in the body; the reply
     * is the new GroupBean.
     */
    @Override
    public Observable<GroupBean> duplicateGroup(Integer id, String token, String groupName) {
        JsonObject params = new JsonObject();
        try {
            params.put("groupName", groupName);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(params);

        return apiService.duplicateGroup(id.toString(), buildAuthorizationToken(token), requestBody);
    }

    @Override
    public Observable<ResponseBean> deleteGroup(Integer id, String token) {
        // Deletes by string id with the Bearer header.
        return apiService.deleteGroup(id.toString(), buildAuthorizationToken(token));
    }

    @Override
    public Observable<GroupBean> starGroup(Integer id, String token) {
        return apiService.starGroup(id, buildAuthorizationToken(token));
    }

    /**
     * The body is {"idUser": id, "emailIds": [...]}, one array element per id in list order.
     */
    @Override
    public Observable<DeleteEmailsResponse> deleteEmails(List<Integer> emailIds, Integer id, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idUser", id);
            JsonArray jsonArray = new JsonArray();
            for (Integer emailId : emailIds) {
                jsonArray.put(emailId);
            }
            voiceBody.put("emailIds", jsonArray);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);
        return apiService.deleteEmails(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Marks one email id as default for the given user; the body holds just those two ids.
     */
    @Override
    public Observable<ResponseBean> makeEmailDefault(Integer currentEmailId, Integer id, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("emailId", currentEmailId);
            voiceBody.put("idUser", id);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);
        return apiService.makeEmailDefault(requestBody, buildAuthorizationToken(token));
    }

    @Override
    public Observable<UserSubscription> getSubscription(int id, String token) {
        return apiService.getSubscription(id, buildAuthorizationToken(token));
    }

    /**
     * Always writes postId, historyStatus and the two sending dates. nextPostDate, postStatus and
     * repetitions are added only when non-null, so the server sees those keys absent rather than
     * null. postId is sent both in the body and as a separate argument.
     */
    @Override
    public Observable<Post> insertPostHistory(Integer id, Integer postId, Long startDate, Long finishDate, int statusCode, Long nextPostTime, String postStatus, Integer repetitions, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("postId", postId);
            voiceBody.putInt("historyStatus", statusCode);
            voiceBody.put("sendingStartDate", startDate);
            voiceBody.put("sendingEndDate", finishDate);
            if (nextPostTime != null)
                voiceBody.put("nextPostDate", nextPostTime);
            if (postStatus != null)
                voiceBody.put("postStatus", postStatus);
            if (repetitions != null)
                voiceBody.put("repetitions", repetitions);
        } catch (JsonException e) {
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);

        return apiService.insertPostHistory(id, postId, requestBody, buildAuthorizationToken(token));
    }

    @Override
    public Observable<PostResponse> loadPost(Integer assistantId, Integer postId, String token) {
        return apiService.loadPost(assistantId, postId, buildAuthorizationToken(token));
    }

    /**
     * The body is {"sku": sku, "token": orderID}; the user id and Bearer header travel as separate
     * arguments.
     */
    @Override
    public Observable<UserSubscription> updateSubscription(int id, String token, String sku, String purchaseToken, String orderID) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("sku", sku);
            voiceBody.put("token", orderID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the user id and the full body text at info level before the call.
        Logger.i(String.format("API :: Validating user subscription: userId: %s, subscriptions: %s", String.valueOf(id), voiceBody.toString()));

        return apiService.updateSubscription(id, buildAuthorizationToken(token), jsonObjectToRequestBody(voiceBody));
    }

    /**
     * Each request becomes {"sku", "token", "code"}, and the array itself is the top-level JSON
     * body rather than a field of an object. If a put fails, that entry is still appended with the
     * fields set so far.
     */
    @Override
    public Observable<UserSubscription> updateSubscriptions(int id, String token, ArrayList<ValidateSubscriptionRequest> subs) {
        JsonArray jsonArray = new JsonArray();
        for (ValidateSubscriptionRequest req : subs) {
            JsonObject voiceBody = new JsonObject();

            try {
                voiceBody.put("sku", req.getSku());
                voiceBody.put("token", req.getToken());
                voiceBody.put("code", req.getCode());

            } catch (Exception e) {

                e.printStackTrace();
            }

            jsonArray.put(voiceBody);
        }

        Logger.i(String.format("API :: Validating user subscription: userId: %s, subscriptions: %s", id, jsonArray));

        return apiService.updateSubscriptions(id, buildAuthorizationToken(token), jsonArrayToRequestBody(jsonArray));
    }

    /**
     * Key mapping: "sku" from sku, "orderId" from orderId, "token" from the code argument and
     * "code" from payloadToSign.
     */
    @Override
    public Observable<ValidateSubscriptionResponse> validateSubscription(int id, String token, String sku, String orderId, String code, String payloadToSign) {
        JsonObject voiceBody = new JsonObject();
        try {

            voiceBody.put("sku", sku);
            voiceBody.put("orderId", orderId);
            voiceBody.put("token", code);
            voiceBody.put("code", payloadToSign);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the id and the body object; String.format turns both into text with %s.
        Logger.i(String.format("API :: Validating user subscription: userId: %s, subscriptions: %s", id, voiceBody));

        return apiService.validateSubscriptions(id, buildAuthorizationToken(token), jsonObjectToRequestBody(voiceBody));

    }

    /**
     * Builds the same per-entry shape as updateSubscriptions, sends the array as a top-level JSON
     * body and returns the server's validation result. Put failures are swallowed without
     * printing.
     */
    @Override
    public Observable<ValidateSubscriptionResponse> validateSubscriptions(int id, String token, ArrayList<ValidateSubscriptionRequest> subscriptions) {
        JsonArray jsonArray = new JsonArray();
        for (ValidateSubscriptionRequest req : subscriptions) {
            JsonObject voiceBody = new JsonObject();
            try {
                voiceBody.put("sku", req.getSku());
                voiceBody.put("token", req.getToken());
                voiceBody.put("code", req.getCode());

            } catch (Exception exception) {
            }
            jsonArray.put(voiceBody);
        }

        Logger.i(String.format("API :: Validating user subscription: userId: %s, subscriptions: %s", id, jsonArray));

        // The array body goes to apiService.validateSubscription with the user id and the Bearer
        // header.
        return apiService.validateSubscription(id, buildAuthorizationToken(token), jsonArrayToRequestBody(jsonArray));
    }

    /**
     * Sends an event record with no Authorization header. The body keys follow the server's names
     * rather than the parameter names: packageName goes to "manufacturer", versionNumber to
     * "device", logCat to "deviceSoftware" and source to "appVersion".
     */
    @Override
    public Observable<ResponseBean> postLogs(int id, int postId, String name, String reason, String packageName, String versionNumber, String logCat, String source, long time) {
        JsonObject voiceBody = new JsonObject();
        try {

            voiceBody.putInt("userId", id);
            voiceBody.putInt("postId", postId);
            voiceBody.put("eventName", name);
            voiceBody.put("reason", reason);
            voiceBody.put("manufacturer", packageName);
            voiceBody.put("device", versionNumber);
            voiceBody.put("deviceSoftware", logCat);
            voiceBody.put("appVersion", source);
            voiceBody.putLong("eventTime", time);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiService.postLogs(jsonObjectToRequestBody(voiceBody));
    }

    /**
     * Reports a post state by string post id; postIsDeleted and postIsDone below follow the same
     * shape.
     */
    @Override
    public Observable<ResponseBean> postIsPaused(Integer postId, String token) {
        return apiService.postIsPaused(postId.toString(), buildAuthorizationToken(token));
    }

    @Override
    public Observable<ResponseBean> postIsDeleted(Integer postId, String token) {
        return apiService.postIsDeleted(postId.toString(), buildAuthorizationToken(token));
    }

    @Override
    public Observable<ResponseBean> postIsDone(Integer postId, String token) {
        return apiService.postIsDone(postId.toString(), buildAuthorizationToken(token));
    }

    /**
     * Also passes the assistant id, which the other post-state calls do not take.
     */
    @Override
    public Observable<ResponseBean> postIsFailed(Integer assistantId, Integer postId, String token) {
        return apiService.postIsFailed(assistantId, postId.toString(), buildAuthorizationToken(token));
    }

    @Override
    public Observable<ResponseBean> guestPostIsFailed(Integer assistantId, Integer postId, String token) {
        return apiService.guestPostIsFailed(assistantId, postId.toString(), buildAuthorizationToken(token));
    }

    /**
     * Both this and sendScheduledPost take only the post id as a string with the Bearer header.
     */
    @Override
    public Observable<ResponseBean> cancelScheduledPost(Integer postId, String token) {
        return apiService.cancelScheduledPost(postId.toString(), buildAuthorizationToken(token));
    }

    @Override
    public Observable<ResponseBean> sendScheduledPost(Integer postId, String token) {
        return apiService.sendScheduledPost(postId.toString(), buildAuthorizationToken(token));
    }

    /**
     * Picks the per-service endpoint from the type id; 6 goes to whatsappService like 4. The
     * Integer is unboxed for the switch, so a null serviceType throws NullPointerException. Any
     * type not listed, such as 10, returns null instead of an Observable, so callers must check
     * before subscribing.
     */
    @Override
    public Observable<ResponseBean> updateService(Integer serviceType, Integer postId, String token) {
        switch (serviceType) {
            case 1:
                return apiService.facebookService(postId.toString(), buildAuthorizationToken(token));
            case 4:
            case 6:
                return apiService.whatsappService(postId.toString(), buildAuthorizationToken(token));
            case 5:
                return apiService.phoneCallService(postId.toString(), buildAuthorizationToken(token));
            case 2:
                return apiService.emailService(postId.toString(), buildAuthorizationToken(token));
            case 3:
                return apiService.smsService(postId.toString(), buildAuthorizationToken(token));
            case 8:
                return apiService.telegramService(postId.toString(), buildAuthorizationToken(token));
            case 9:
                return apiService.messengerService(postId.toString(), buildAuthorizationToken(token));
        }
        return null;
    }

    @Override
    public Observable<PostHistoryResponse> getPostHistory(Integer userId, String timeZone, String token) {
        // Passes the time zone string through unchanged with the user id.
        return apiService.getPostHistory(userId, timeZone, buildAuthorizationToken(token));
    }

    /**
     * Guest counterpart of updateService with the same case mapping. An unlisted type such as 10
     * also returns null, and a null type throws on unboxing.
     */
    @Override
    public Observable<ResponseBean> updateServiceGuest(Integer serviceType, Integer postId, String token) {
        switch (serviceType) {
            case 1:
                return apiService.facebookServiceGuest(postId.toString(), buildAuthorizationToken(token));
            case 4:
            case 6:
                return apiService.whatsappServiceGuest(postId.toString(), buildAuthorizationToken(token));
            case 5:
                return apiService.phoneCallServiceGuest(postId.toString(), buildAuthorizationToken(token));
            case 2:
                return apiService.emailServiceGuest(postId.toString(), buildAuthorizationToken(token));
            case 3:
                return apiService.smsServiceGuest(postId.toString(), buildAuthorizationToken(token));
            case 8:
                return apiService.telegramServiceGuest(postId.toString(), buildAuthorizationToken(token));
            case 9:
                return apiService.messengerServiceGuest(postId.toString(), buildAuthorizationToken(token));
        }
        return null;
    }

    /**
     * The body is {"postId", "scheduleTime", "repetitions"}, taken from the three arguments as
     * given.
     */
    @Override
    public Observable<ResponseBean> updatePost(Integer postId, Long time, Integer repetitionsLeft, String token) {
        JsonObject voiceBody = new JsonObject();
        try {

            voiceBody.put("postId", postId);
            voiceBody.put("scheduleTime", time);
            voiceBody.put("repetitions", repetitionsLeft);

        } catch (JsonException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);

        return apiService.updatePost(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Each update becomes one object whose postStatus is upper-cased, so "paused" is sent as
     * "PAUSED", and left out when null. The array is wrapped as {"posts": [...]}. The Bearer
     * header is the first argument to ApiService here, before the body.
     */
    @Override
    public Observable<List<Post>> updatePosts(String token, List<PostUpdate> updatePosts) {
        JsonArray jsonArray = new JsonArray();
        for (PostUpdate postUpdate : updatePosts) {
            JsonObject voiceBody = new JsonObject();
            try {
                // Uses putLong, unlike the put used for postId in the other bodies.
                voiceBody.putLong("postId", postUpdate.getPostId());
                if (postUpdate.getPostStatus() != null)
                    voiceBody.put("postStatus", postUpdate.getPostStatus().toUpperCase());
                voiceBody.put("scheduleTime", postUpdate.getScheduleDate());
                voiceBody.put("repetitions", postUpdate.getRepetitions());
            } catch (Exception e) {
            }

            jsonArray.put(voiceBody);
        }

        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("posts", jsonArray);
        } catch (JsonException e) {
        }

        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);

        return apiService.updatePosts(buildAuthorizationToken(token), requestBody);
    }

    /**
     * Same six flags as addServices, keyed by "idGuest" instead of "idUser".
     */
    @Override
    public Observable<ResponseBean> addGuestServices(Services services, Integer id, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idGuest", id);
            voiceBody.putBoolean("isPhoneCall", services.isPhoneCall());
            voiceBody.putBoolean("isEmail", services.isEmail());
            voiceBody.putBoolean("isSms", services.isSms());
            voiceBody.putBoolean("isFaceBook", services.isFacebook());
            voiceBody.putBoolean("isWhatsapp", services.isWhatsapp());
            voiceBody.putBoolean("isTelegram", services.isTelegram());

        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);

        return apiService.addGuestServices(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Same body as addGroup with "idGuest" in place of "idUser". The guest id is also passed to
     * ApiService on its own.
     */
    @Override
    public Observable<ResponseBean> addGuestGroup(GroupBean groupBean, Integer id, String token) {
        JsonObject params = new JsonObject();
        try {
            params.put("idGroup", groupBean.getId());
            params.put("groupName", groupBean.getGroupName());
            params.put("idGuest", id);
            params.put("type", groupBean.getType());
            if (groupBean.getMemberBeans() != null) {
                JsonArray memberBeans = new JsonArray();
                for (MemberBean memberBean : groupBean.getMemberBeans()) {
                    memberBeans.put(new JsonObject(new Gson().toJson(memberBean)));
                }
                params.put("memberBeans", memberBeans);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(params);

        return apiService.addGuestGroup(id, requestBody, buildAuthorizationToken(token));
    }

    /**
     * Sends the new address with the user id; the reply type is AddEmailResponse.
     */
    @Override
    public Observable<AddEmailResponse> addEmail(String email, Integer id, String token) {
        JsonObject voiceBody = new JsonObject();
        try {
            voiceBody.put("idUser", id);
            voiceBody.put("email", email);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(voiceBody);

        return apiService.addEmail(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Sends the verification code together with the user id and email id.
     */
    @Override
    public Observable<AddEmailResponse> verifyEmail(String code, Integer emailId, Integer userId, String token) {
        JsonObject params = new JsonObject();
        try {
            params.put("idUser", userId);
            params.put("code", code);
            params.put("emailId", emailId);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = jsonObjectToRequestBody(params);

        return apiService.verifyEmail(requestBody, buildAuthorizationToken(token));
    }

    /**
     * Writes the object to text, parses that text into a new JsonObject and writes it again, then
     * wraps the result with the JSON UTF-8 media type. If parsing throws, the error is printed and
     * null is returned, and callers pass that null on to ApiService.
     */
    private RequestBody jsonObjectToRequestBody(JsonObject object) {
        RequestBody pushNotificationTokenUpdateRequestBody = null;
        try {
            pushNotificationTokenUpdateRequestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    (new JsonObject(String.valueOf(object))).toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }

        return pushNotificationTokenUpdateRequestBody;
    }

    /**
     * Array version of jsonObjectToRequestBody: it makes the same round trip through text and
     * likewise returns null when parsing fails.
     */
    private RequestBody jsonArrayToRequestBody(JsonArray array) {
        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    (new JsonArray(String.valueOf(array))).toString());
        } catch (JsonException e) {
            e.printStackTrace();
        }

        return requestBody;
    }

}
