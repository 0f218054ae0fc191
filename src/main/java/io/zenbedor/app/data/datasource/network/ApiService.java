/*
 * Declares the app's REST endpoints as a Retrofit interface: each method turns its arguments into
 * one HTTP request and returns an RxJava Observable that emits the converted response body. The
 * string constants are relative URL templates that Retrofit resolves against the base URL of
 * whatever Retrofit instance builds the implementation. A method's annotation picks one constant,
 * and its @Path, @Query, @Header, @Body and @Part parameters fill the template's placeholders, the
 * query string, the Authorization header and the request body. No call runs until the returned
 * Observable is subscribed, and each method is independent of the others, so no call order is
 * required.
 */
package io.zenbedor.app.data.datasource.network;

import io.reactivex.Observable;
import io.zenbedor.app.data.reloaded.api.responses.ValidateSubscriptionResponse;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.Post;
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Version prefixes end with a slash and have no leading slash, so "v1/" + "addEmail" gives the
     * relative path "v1/addEmail". Without a leading slash, Retrofit resolves the path under the
     * base URL's own path instead of replacing it.
     */
    String v1 = "v1/";
    String v2 = "v2/";
    String v3 = "v3/";
    String v4 = "v4/";
    public static final String LOGINV2 = v2 + "login";
    public static final String FACEBOOK_LOGIN = v2 + "facebookLogin";
    public static final String GOOGLE_LOGIN = v2 + "googleLogin";
    public static final String SIGN_UP = v2 + "signUp";
    public static final String SKIP_LOGIN = v2 + "skipLogin";
    /**
     * The trailing slash is part of the route, so checkUser("x") requests "v2/checkEmail/x/".
     * Removing it changes the requested path.
     */
    public static final String CHECK_USER = v2 + "checkEmail/{email}/";
    public static final String CHANGE_PROFILE_PICTURE = v1 + "addProfilePicture";
    public static final String CHANGE_NAME = v1 + "editUserName";
    public static final String CHANGE_PASSWORD = v2 + "forgetPassword/{email}";
    /**
     * The fixed query "size=50" is written into the template, and getAllPosts appends its page
     * argument after it. For userId "7" and page 2 the request path is
     * "v3/7/posts?size=50&page=2".
     */
    public static final String GET_All_POSTS = v3 + "{userId}/posts?size=50";
    /**
     * This is the guest counterpart of GET_All_POSTS: the same fixed page size and the same page
     * query, but keyed by guestId under the v4 guests prefix.
     */
    public static final String GET_All_GUEST_POSTS = v4 + "guests/{guestId}/posts?size=50";
    public static final String GET_Calendar_POSTS = v3 + "{userId}/posts/calendar";
    public static final String UPDATE_POST = v1 + "updatePost";
    public static final String ADD_GROUP = v1 + "group";
    public static final String ADD_GUEST_GROUP = v4 + "guests/{guestId}/groups";
    public static final String ADD_EMAIL = v1 + "addEmail";
    public static final String VERIFY_EMAIL = v1 + "verifyEmail";
    public static final String REMOVE_EMAIL = v1 + "deleteEmails";
    public static final String SIGN_OUT = v1 + "signOut/{userId}/";
    public static final String GUEST_SIGN_OUT = v4 + "guests/{guestId}/signOut";
    public static final String DELETE_GROUP = v1 + "deleteGroup/{groupId}/";
    public static final String START_GROUP = v1 + "{groupId}/star";
    public static final String MOVE_GROUP = v1 + "editGroupType";
    public static final String DELETE_POST = v1 + "removePost";
    public static final String FACEBOOK_SERVICES = v1 + "addServices";
    public static final String GUEST_FACEBOOK_SERVICES = v1 + "addGuestServices";
    public static final String CANCEL_POSTS = v1 + "cancelPosts";
    public static final String CANCEL_GUEST_POSTS = v1 + "cancelGuestPosts";
    public static final String MAKE_EMAIL_DEFAULT = v1 + "makeEmailDefault";
    public static final String EMAIL_SERVICES = v1 + "emailService/{userId}/";
    public static final String GUEST_EMAIL_SERVICES = v4 + "guests/{guestId}/emailService/";
    /**
     * SUBSCRIPTION_RULES, SUBSCRIPTION_SKU and POST_LOGS have no version prefix, so they resolve
     * directly under the base URL's path.
     */
    public static final String SUBSCRIPTION_RULES = "subscription/feature";
    public static final String SUBSCRIPTION_SKU = "subscription/sku";
    public static final String GET_SUBSCRIPTION = v1 + "{userId}/subscription";
    public static final String SUBSCRIPTION_VALIDATE_SINGLE = v1 + "{userId}/subscription/validate";
    public static final String SUBSCRIPTION_VALIDATE = v1 + "{userId}/subscriptions/validate";
    /**
     * SUBSCRIPTION_VALIDATE_V3 is the target of both validateSubscriptions and
     * validateSubscription, so those two methods send identical requests.
     */
    public static final String SUBSCRIPTION_VALIDATE_V3 = v3 + "{userId}/subscription/validate";
    public static final String MESSENGER_SERVICES = v1 + "messengerService/{userId}";
    public static final String GUEST_MESSENGER_SERVICES = v4 + "guests/{guestId}/messengerService/";
    public static final String FACEBOOK_SERVICE = v1 + "facebookService/{userId}/";
    public static final String GUEST_FACEBOOK_SERVICE = v4 + "guests/{guestId}/facebookService/";
    public static final String WHATSAPP_SERVICES = v1 + "whatsappService/{userId}/";
    public static final String GUEST_WHATSAPP_SERVICES = v4 + "guests/{guestId}/whatsappService/";
    public static final String TELEGRAM_SERVICE = v1 + "telegramService/{userId}";
    public static final String GUEST_TELEGRAM_SERVICES = v4 + "guests/{guestId}/telegramService/";
    public static final String SMS_SERVICES = v1 + "smsService/{userId}/";
    public static final String GUEST_SMS_SERVICES = v4 + "guests/{guestId}/smsService/";
    public static final String PHONE_CALL_SERVICES = v1 + "phoneCallService/{userId}/";
    public static final String GUEST_PHONE_CALL_SERVICES = v4 + "guests/{guestId}/phoneCallService/";
    public static final String DUPLICATE_GROUP = v1 + "group/{groupId}/duplicate";
    public static final String EDIT_FACEBOOK_SCHEDULE = v1 + "EditScheduledFacebook";
    public static final String EDIT_MESSENGER_SCHEDULE = v1 + "editScheduleMessenger";
    public static final String EDIT_WHATSAPP_SCHEDULE = v1 + "editScheduledWhatsapp";
    public static final String EDIT_TELEGRAM_SCHEDULE = v1 + "editScheduleTelegram";
    public static final String EDIT_SMS_SCHEDULE = v1 + "EditScheduleSms";
    public static final String EDIT_PHONE_CALL_SCHEDULE = v1 + "editScheduledPhoneCall";
    public static final String EDIT_EMAIL_SCHEDULE = v1 + "editScheduledEmail";
    public static final String EDIT_INSTAGRAM_SCHEDULE = v1 + "editScheduleInstagram";
    /**
     * Each single schedule route (scheduleX) has a batch twin ending in "/batch". The single form
     * returns a PostResponse and the batch form returns a PostsResponse.
     */
    public static final String ADD_POST = v1 + "scheduleFb";
    public static final String ADD_POST_BATCH = v1 + "scheduleFb/batch";
    public static final String ADD_EMAIL_BATCH = v1 + "scheduleEmail/batch";
    public static final String ADD_MESSENGER_BATCH = v1 + "scheduleMessenger/batch";
    public static final String ADD_INSTAGRAM_BATCH = v1 + "scheduleInstagram/batch";
    public static final String ADD_WHATSAPP_BATCH = v1 + "scheduleWhatsapp/batch";
    public static final String ADD_TELEGRAM_BATCH = v1 + "scheduleTelegram/batch";
    public static final String ADD_SMS_BATCH = v1 + "scheduleSms/batch";
    public static final String ADD_PHONE_CALL_BATCH = v1 + "schedulePhoneCall/batch";
    public static final String ADD_INSTAGRAM_POST = v1 + "scheduleInstagram";
    public static final String ADD_MESSENGER_POST = v1 + "scheduleMessenger";
    public static final String ADD_WHATSAPP_POST = v1 + "scheduleWhatsapp";
    public static final String ADD_TELEGRAM_POST = v1 + "scheduleTelegram";
    public static final String ADD_SMS_POST = v1 + "scheduleSms";
    public static final String ADD_PHONE_CALL_POST = v1 + "schedulePhoneCall";
    public static final String ADD_EMAIL_POST = v1 + "scheduleEmail";
    public static final String GET_POST = v3 + "{userId}/posts/byId/{postId}";
    /**
     * A push token is sent in the request body of a PATCH on this route. The pushy variants below
     * put the token in the URL path instead.
     */
    public static final String UPDATE_PUSH_TOKEN = v3 +"user/{userId}/push-token";
    /**
     * The {token} value is percent-encoded into a single path segment, so a token containing "/"
     * is sent as "%2F" rather than splitting the path.
     */
    public static final String UPDATE_PUSHY_TOKEN = v1 +"user/{userId}/pushytoken/{token}";
    public static final String UPDATE_GUEST_PUSHY_TOKEN = v1 +"guest/{guestId}/pushytoken/{token}";
    public static final String UPDATE_GUEST_PUSH_TOKEN = v4 +"guests/{guestId}/push-token";
    public static final String DELETE_PUSHY_TOKEN = v1 +"user/{userId}/pushytoken/delete";
    public static final String DELETE_USER = v3 +"user/{userId}/delete";
    public static final String GET_POST_HISTORY = v3 + "{userId}/posts/{postId}/history";
    public static final String INSERT_POST_HISTORY = v3 + "{userId}/posts/{postId}/statusHistory";
    public static final String GET_POST_ANALYTICS = v3 + "{userId}/posts/analytics";
    public static final String CANCEL_SCHEDULED_POST = v1 +"cancelScheduledPostEvent/{id}";
    public static final String UPDATE_FB_ACCOUNT = v1 + "updateFbToken";
    public static final String SEND_SCHEDULED_POST = v1 + "sendScheduledPost/{postId}";
    public static final String POST_IS_DONE = v1 + "postIsDone/{postId}";
    public static final String POST_IS_FAILED = v3 + "{userId}/posts/{postId}/failed";
    public static final String GUEST_POST_IS_FAILED = v4 + "guests/{guestId}/posts/{postId}/failed";
    public static final String POST_IS_PAUSED = v1 + "postIsPaused/{postId}";
    public static final String POST_IS_DELETED = v1 + "postIsDeleted/{postId}";
    public static final String UPDATE_POSTS_FETCH = v1 + "updatePosts";
    /**
     * No version prefix and no Authorization header parameter on its method. postLogs sends only
     * the body.
     */
    public static final String POST_LOGS = "postlogs";

    @GET(GET_POST)
    Observable<PostResponse> loadPost(@Path("userId") Integer userId, @Path("postId") Integer postId, @Header("Authorization") String authKey);

    /**
     * The login, signup and skipLogin calls pass no Authorization header. The caller fully
     * prepares the RequestBody, including its content type, and this interface never inspects it.
     */
    @POST(LOGINV2)
    Observable<SignUpResponse> login(@Body RequestBody v);

    @POST(FACEBOOK_LOGIN)
    Observable<SignUpResponse> loginWithFaceBook(@Body RequestBody v);

    @POST(GOOGLE_LOGIN)
    Observable<SignUpResponse> loginWithGmail(@Body RequestBody v);

    @POST(SIGN_UP)
    Observable<SignUpResponse> signUp(@Body RequestBody v);

    @POST(SKIP_LOGIN)
    Observable<SkipLoginResponse> skipLogin(@Body RequestBody v);

    /**
     * The email is percent-encoded as a path segment and placed before the template's trailing
     * slash.
     */
    @GET(CHECK_USER)
    Observable<ResponseBean> checkUser(@Path("email") String email);

    @POST(CHANGE_NAME)
    Observable<ResponseBean> changeName(@Body RequestBody v, @Header("Authorization") String authKey);

    /**
     * The email travels in the path of a GET, so this request has no body.
     */
    @GET(CHANGE_PASSWORD)
    Observable<ResponseBean> changePassword(@Path("email") String email);

    @POST(CHANGE_PROFILE_PICTURE)
    Observable<ResponseBean> changeProfilePicture(@Body RequestBody v,@Header("Authorization") String authorization);

    /**
     * page becomes "&page=N" after the template's "size=50". Because page is a primitive int, it
     * is always present in the query.
     */
    @GET(GET_All_POSTS)
    Observable<PostsResponse> getAllPosts(@Path("userId") String userId, @Query("page") int page,@Header("Authorization") String authKey);

    @GET(GET_All_GUEST_POSTS)
    Observable<PostsResponse> getAllGuestPosts(@Path("guestId") String guestId, @Query("page") int page,@Header("Authorization") String authKey);

    /**
     * startDate and endDate are primitive longs, so both query parameters are always sent. Their
     * unit and range are set by the caller and the server.
     */
    @GET(GET_Calendar_POSTS)
    Observable<PostsResponse> getCalendarPosts(@Path("userId") String userId, @Query("startDate") long startDate, @Query("endDate") long endDate, @Header("Authorization") String authKey);

    /**
     * postId is a String here but an Integer in insertPostHistory. Either way it is only converted
     * to text in the URL, so both reach the same "{userId}/posts/{postId}" pattern.
     */
    @GET(GET_POST_HISTORY)
    Observable<PostHistoryResponse> getPostHistory(@Path("userId") Integer userId,@Path("postId") String postId, @Header("Authorization") String authKey);

    /**
     * The response is a bare JSON array converted straight into ArrayList<Statistic>, not wrapped
     * in a response bean. Its startDate and endDate query parameters work as in getCalendarPosts.
     */
    @GET(GET_POST_ANALYTICS)
    Observable<ArrayList<Statistic>> getPostAnalytics(@Path("userId") String userId, @Query("startDate") long startDate, @Query("endDate") long endDate, @Header("Authorization") String authKey);

    /**
     * Unlike most calls here, the converted response is a Post itself rather than a wrapper bean.
     */
    @POST(INSERT_POST_HISTORY)
    Observable<Post> insertPostHistory(@Path("userId") Integer userId, @Path("postId") Integer postId, @Body RequestBody body, @Header("Authorization") String authKey);

    /**
     * For an Observable of a body type, a non-2xx HTTP status reaches the subscriber as an error
     * (HttpException from the RxJava call adapter), not as an emitted item.
     */
    @POST(ADD_POST)
    Observable<PostResponse> scheduleFb(@Body RequestBody v,@Header("Authorization") String authorization);

    /**
     * The batch calls all take one RequestBody built by the caller and return a PostsResponse.
     * Only the route differs between platforms.
     */
    @POST(ADD_POST_BATCH)
    Observable<PostsResponse> scheduleFbBatch(@Body RequestBody v,@Header("Authorization") String authorization);

    @POST(ADD_INSTAGRAM_BATCH)
    Observable<PostsResponse> scheduleInstagramBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_EMAIL_BATCH)
    Observable<PostsResponse> scheduleEmailBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_MESSENGER_BATCH)
    Observable<PostsResponse> scheduleMessengerBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_WHATSAPP_BATCH)
    Observable<PostsResponse> scheduleWhatsappBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_TELEGRAM_BATCH)
    Observable<PostsResponse> scheduleTelegramBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_SMS_BATCH)
    Observable<PostsResponse> scheduleSmsBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_PHONE_CALL_BATCH)
    Observable<PostsResponse> schedulePhoneCallBatch(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * The single schedule calls share one shape: a caller-built body plus the Authorization
     * header, with a PostResponse back. They differ only in route.
     */
    @POST(ADD_INSTAGRAM_POST)
    Observable<PostResponse> scheduleInstagram(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_MESSENGER_POST)
    Observable<PostResponse> scheduleMessenger(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_WHATSAPP_POST)
    Observable<PostResponse> scheduleWhatsapp(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_TELEGRAM_POST)
    Observable<PostResponse> scheduleTelegram(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_SMS_POST)
    Observable<PostResponse> scheduleSms(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_PHONE_CALL_POST)
    Observable<PostResponse> schedulePhoneCall(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_EMAIL_POST)
    Observable<PostResponse> scheduleEmail(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_GROUP)
    Observable<ResponseBean> addGroup(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * guestId fills the path while the body carries the group data. Compare addGroup, whose v1
     * route has no id at all.
     */
    @POST(ADD_GUEST_GROUP)
    Observable<ResponseBean> addGuestGroup(@Path("guestId") Integer guestId, @Body RequestBody v, @Header("Authorization") String authorization);

    @POST(ADD_EMAIL)
    Observable<AddEmailResponse> addEmail(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(VERIFY_EMAIL)
    Observable<AddEmailResponse> verifyEmail(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(REMOVE_EMAIL)
    Observable<DeleteEmailsResponse> deleteEmails(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * Sign-out is a GET with the id in the path. The trailing slash in SIGN_OUT is kept, but
     * GUEST_SIGN_OUT has none.
     */
    @GET(SIGN_OUT)
    Observable<ResponseBean> signOut(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_SIGN_OUT)
    Observable<ResponseBean> signOutGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    /**
     * The group is identified only by the path value, and the request has no body.
     */
    @GET(DELETE_GROUP)
    Observable<ResponseBean> deleteGroup(@Path("groupId") String groupId, @Header("Authorization") String authorization);

    /**
     * The method is named starGroup, but its route constant is START_GROUP. It sends a PUT with no
     * body and converts the reply into the updated GroupBean.
     */
    @PUT(START_GROUP)
    Observable<GroupBean> starGroup(@Path("groupId") Integer groupId, @Header("Authorization") String authorization);

    @POST(MOVE_GROUP)
    Observable<ResponseBean> moveGroup(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * The Authorization header is declared before the body here. Retrofit matches parameters by
     * annotation, not by position, so the order has no effect on the request.
     */
    @POST(DUPLICATE_GROUP)
    Observable<GroupBean> duplicateGroup(@Path("groupId") String groupId, @Header("Authorization") String authorization,
                                         @Body RequestBody body);

    /**
     * Edits of existing schedules are POSTs with the whole edited post in the body. The reply is
     * converted into the same PostResponse as a new schedule.
     */
    @POST(EDIT_FACEBOOK_SCHEDULE)
    Observable<PostResponse> editScheduleFb(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_MESSENGER_SCHEDULE)
    Observable<PostResponse> editScheduleMessenger(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_WHATSAPP_SCHEDULE)
    Observable<PostResponse> editScheduleWhatsapp(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_TELEGRAM_SCHEDULE)
    Observable<PostResponse> editScheduleTelegram(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_SMS_SCHEDULE)
    Observable<PostResponse> editScheduleSms(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_PHONE_CALL_SCHEDULE)
    Observable<PostResponse> editSchedulePhoneCall(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_EMAIL_SCHEDULE)
    Observable<PostResponse> editScheduleEmail(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(EDIT_INSTAGRAM_SCHEDULE)
    Observable<PostResponse> editScheduleInstagram(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(DELETE_POST)
    Observable<ResponseBean> removePost(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST(MAKE_EMAIL_DEFAULT)
    Observable<ResponseBean> makeEmailDefault(@Body RequestBody body, @Header("Authorization") String authorization);

    /**
     * The per-platform service lookups come in user and guest pairs. The user form uses a v1 route
     * keyed by userId, and the guest form uses a v4 route keyed by guestId.
     */
    @GET(EMAIL_SERVICES)
    Observable<ResponseBean> emailService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_EMAIL_SERVICES)
    Observable<ResponseBean> emailServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    @GET(FACEBOOK_SERVICE)
    Observable<ResponseBean> facebookService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_FACEBOOK_SERVICE)
    Observable<ResponseBean> facebookServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    /**
     * MESSENGER_SERVICES and TELEGRAM_SERVICE end without a slash, unlike the other v1 service
     * routes, so those two requests have no trailing slash.
     */
    @GET(MESSENGER_SERVICES)
    Observable<ResponseBean> messengerService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_MESSENGER_SERVICES)
    Observable<ResponseBean> messengerServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    @GET(WHATSAPP_SERVICES)
    Observable<ResponseBean> whatsappService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_WHATSAPP_SERVICES)
    Observable<ResponseBean> whatsappServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    @GET(TELEGRAM_SERVICE)
    Observable<ResponseBean> telegramService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_TELEGRAM_SERVICES)
    Observable<ResponseBean> telegramServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    @GET(SMS_SERVICES)
    Observable<ResponseBean> smsService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_SMS_SERVICES)
    Observable<ResponseBean> smsServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    @GET(PHONE_CALL_SERVICES)
    Observable<ResponseBean> phoneCallService(@Path("userId") String userId, @Header("Authorization") String authorization);

    @GET(GUEST_PHONE_CALL_SERVICES)
    Observable<ResponseBean> phoneCallServiceGuest(@Path("guestId") String guestId, @Header("Authorization") String authorization);

    /**
     * The addServices and addGuestServices routes take no ids. Which account is affected is
     * decided by the body and the Authorization header.
     */
    @POST(FACEBOOK_SERVICES)
    Observable<ResponseBean> addServices(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(GUEST_FACEBOOK_SERVICES)
    Observable<ResponseBean> addGuestServices(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(CANCEL_POSTS)
    Observable<ResponseBean> cancelPosts(@Body RequestBody v, @Header("Authorization") String authorization);

    @POST(CANCEL_GUEST_POSTS)
    Observable<ResponseBean> cancelGuestPosts(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * Neither subscription catalog call sends an Authorization header. Each converts a bare JSON
     * array into an ArrayList.
     */
    @GET(SUBSCRIPTION_RULES)
    Observable<ArrayList<FeatureRule>> getSubscriptionRules();

    @GET(SUBSCRIPTION_SKU)
    Observable<ArrayList<PrioritySku>> getSubscriptionSku();

    /**
     * The id is passed as a String into the {id} placeholder of CANCEL_SCHEDULED_POST.
     */
    @GET(CANCEL_SCHEDULED_POST)
    Observable<ResponseBean> cancelScheduledPost(@Path("id") String id, @Header("Authorization") String authorization);

    @POST(UPDATE_FB_ACCOUNT)
    Observable<ResponseBean> updateFbToken(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * The parameter is named id but is bound to {postId} by its annotation, which is what Retrofit
     * matches on.
     */
    @GET(SEND_SCHEDULED_POST)
    Observable<ResponseBean> sendScheduledPost(@Path("postId") String id, @Header("Authorization") String authorization);

    @POST(POST_LOGS)
    Observable<ResponseBean> postLogs(@Body RequestBody v);

    /**
     * postIsDone, postIsPaused and postIsDeleted are bodiless GETs keyed only by postId. The
     * failed variants below are PUTs that also need the owner's id.
     */
    @GET(POST_IS_DONE)
    Observable<ResponseBean> postIsDone(@Path("postId") String postId, @Header("Authorization") String authorization);

    /**
     * userId fills the v3 owner segment and postId the post segment. Both are converted to text in
     * the path.
     */
    @PUT(POST_IS_FAILED)
    Observable<ResponseBean> postIsFailed(@Path("userId") Integer userId,@Path("postId") String postId, @Header("Authorization") String authorization);

    /**
     * This is the guest form of postIsFailed: the same PUT with no body, but under the v4 guests
     * prefix keyed by guestId.
     */
    @PUT(GUEST_POST_IS_FAILED)
    Observable<ResponseBean> guestPostIsFailed(@Path("guestId") Integer guestId,@Path("postId") String postId, @Header("Authorization") String authorization);

    @GET(POST_IS_PAUSED)
    Observable<ResponseBean> postIsPaused(@Path("postId") String postId, @Header("Authorization") String authorization);

    @GET(POST_IS_DELETED)
    Observable<ResponseBean> postIsDeleted(@Path("postId") String postId, @Header("Authorization") String authorization);

    /**
     * updatePost sends the changed post in its body and converts the reply into a ResponseBean.
     */
    @POST(UPDATE_POST)
    Observable<ResponseBean> updatePost(@Body RequestBody v, @Header("Authorization") String authorization);

    /**
     * The header comes first and the body second. The reply is a bare JSON array converted into
     * List<Post>.
     */
    @POST(UPDATE_POSTS_FETCH)
    Observable<List<Post>> updatePosts(@Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * Primitive int ids cannot be null, so the path placeholder is always filled.
     */
    @PATCH(UPDATE_PUSH_TOKEN)
    Observable<ResponseBean> updatePushToken(@Path("userId") int userId, @Header("Authorization") String authKey,@Body RequestBody body);

    @PATCH(UPDATE_GUEST_PUSH_TOKEN)
    Observable<ResponseBean> updateGuestPushToken(@Path("guestId") int guestId, @Header("Authorization") String authKey, @Body RequestBody body);

    /**
     * Response<Void> discards the body and exposes only status and headers. With the RxJava
     * adapter, any HTTP status is emitted as an item, and only transport failures reach onError.
     */
    @POST(UPDATE_PUSHY_TOKEN)
    Observable<Response<Void>> updatePushyToken(@Path("userId") int userId, @Header("Authorization") String authKey, @Path("token") String token);

    /**
     * Same as updatePushyToken, for a guest: the id and the token are both path segments, and the
     * Response<Void> carries only status and headers.
     */
    @POST(UPDATE_GUEST_PUSHY_TOKEN)
    Observable<Response<Void>> updateGuestPushyToken(@Path("guestId") int guestId, @Header("Authorization") String authKey, @Path("token") String token);

    /**
     * This is a POST with no body. It clears the pushy token for the user named in the path.
     */
    @POST(DELETE_PUSHY_TOKEN)
    Observable<ResponseBean> deletePushyToken(@Path("userId") int userId, @Header("Authorization") String authKey);

    @DELETE(DELETE_USER)
    Observable<ResponseBean> deleteUser(@Path("userId") int userId, @Header("Authorization") String authKey);

    /**
     * Returns the user's current subscription state converted into a UserSubscription.
     */
    @GET(GET_SUBSCRIPTION)
    Observable<UserSubscription> getSubscription(@Path("userId") int userId, @Header("Authorization") String authKey);

    /**
     * SUBSCRIPTION_VALIDATE uses the plural "subscriptions" segment and
     * SUBSCRIPTION_VALIDATE_SINGLE the singular one. Both reply with a UserSubscription.
     */
    @POST(SUBSCRIPTION_VALIDATE)
    Observable<UserSubscription> updateSubscriptions(@Path("userId") int userId,@Header("Authorization") String authKey,
                                       @Body RequestBody body);

    @POST(SUBSCRIPTION_VALIDATE_SINGLE)
    Observable<UserSubscription> updateSubscription(@Path("userId") int userId, @Header("Authorization") String authKey,
                                       @Body RequestBody body);

    /**
     * The v3 validation replies with a ValidateSubscriptionResponse rather than the
     * UserSubscription of the v1 routes.
     */
    @POST(SUBSCRIPTION_VALIDATE_V3)
    Observable<ValidateSubscriptionResponse> validateSubscriptions(@Path("userId") int userId, @Header("Authorization") String authKey,
                                                           @Body RequestBody body);

    /**
     * This method has the same route, parameters and return type as validateSubscriptions, so
     * calling either sends the same request.
     */
    @POST(SUBSCRIPTION_VALIDATE_V3)
    Observable<ValidateSubscriptionResponse> validateSubscription(@Path("userId") int userId, @Header("Authorization") String authKey,
                                                          @Body RequestBody body);
    @Multipart
    @POST("v1/uploadFiles" )
    Observable<ResponseBody> uploadFile(@Header("Authorization") String authKey, @Part MultipartBody.Part file,
                                        @Part("userId") Integer userId, @Part("postId") Integer postId,@Part("postType") Integer postType);

    /**
     * This method posts to the same upload route as uploadFile. MultipartBody is itself a
     * RequestBody, so the whole multipart body is sent as the content of one part named files
     * alongside the three numeric parts. The reply is converted into a ResponseBean instead of
     * being returned raw.
     */
    @Multipart
    @POST("v1/uploadFiles" )
    Observable<ResponseBean> uploadFiles(@Header("Authorization") String authKey, @Part("files") MultipartBody files,
                                        @Part("userId") Integer userId, @Part("postId") Integer postId, @Part("postType") Integer postType);

}
