/*
 * Declares the app's server calls, each returning an RxJava Observable. They cover push tokens,
 * post scheduling and status changes, accounts, emails, groups, file uploads, analytics, logs and
 * subscriptions. Most calls carry an auth token beside ids, and many signed-in calls have a guest
 * twin with the same parameters. Returns are ResponseBean for plain acknowledgements and typed
 * responses for data. updatePushyToken and updateGuestPushyToken return Retrofit Response<Void>
 * with status and headers but no body, and uploadFile returns a raw okhttp ResponseBody.
 */
package io.zenbedor.app.data.datasource;

import io.reactivex.Observable;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.data.reloaded.api.requests.ValidateSubscriptionRequest;
import io.zenbedor.app.data.reloaded.api.responses.ValidateSubscriptionResponse;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.GroupBean;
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

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * An interface for remote data source.
 */
public interface RemoteDataSource {

    Observable<ResponseBean> updatePushToken(int id, String token, String deviceToken);

    /**
     * Returns Response<Void>, so callers read the HTTP status from the wrapper, unlike
     * updatePushToken's ResponseBean.
     */
    Observable<Response<Void>> updatePushyToken(int id, String token, String deviceToken);

    Observable<ResponseBean> updateGuestPushToken(int id, String token, String deviceToken);

    Observable<Response<Void>> updateGuestPushyToken(int id, String token, String deviceToken);

    Observable<ResponseBean> deletePushyToken(int id, String token);

    Observable<PostResponse> loadPost(Integer id, Integer accountId, String token);

    /**
     * status is a primitive int while the other numeric arguments are boxed and can be null; the
     * call returns a Post rather than an acknowledgement.
     */
    Observable<Post> insertPostHistory(Integer id, Integer accountId, Long scheduleDate, Long sentDate, int status, Long impressions, String tags, Integer serviceId, String token);

    Observable<List<Post>> updatePosts(String token, List<PostUpdate> updates);

    /**
     * Pages by an int page number; getAllGuestPosts below takes the same arguments.
     */
    Observable<PostsResponse> getAllPosts(Integer remoteId, int page, String token);

    Observable<PostHistoryResponse> getPostHistory(Integer id, String token, String actionType);

    /**
     * canOverwrite is a boxed Boolean and can be null, and timeZoneId is passed as a string
     * alongside the posts.
     */
    Observable<PostsResponse> scheduleMultiplePost(List<Post> posts, Integer accountId, Integer subscriptionType, String token, String timeZoneId, Boolean canOverwrite);

    Observable<PostResponse> schedulePost(Post post, Integer accountId, Integer subscriptionType, String token, String timeZoneId);

    Observable<DeleteEmailsResponse> deleteEmails(List<Integer> item, Integer id, String token);

    /**
     * id, id1, id2 and tk are positional with distinct types Integer, Long, Integer and String, so
     * swapping id and id2 still compiles.
     */
    Observable<ResponseBean> updatePost(Integer id, Long id1, Integer id2, String tk);

    Observable<ResponseBean> postIsDone(Integer id, String token);

    /**
     * Takes a remoteId that postIsDone, postIsDeleted and postIsPaused do not.
     */
    Observable<ResponseBean> postIsFailed(Integer id, Integer remoteId, String token);

    Observable<ResponseBean> postIsDeleted(Integer id, String token);

    Observable<ResponseBean> postIsPaused(Integer id, String token);

    Observable<PostResponse> editSchedulePost(Post post, Integer remoteId, Integer subscriptionType, String token, String timeZoneId);

    Observable<ResponseBean> cancelScheduledPost(Integer id, String token);

    /**
     * Puts the token second and remoteId last, an order that differs from most calls here, where
     * the token comes last; cancelPosts and removePost match this order.
     */
    Observable<ResponseBean> cancelGuestPosts(List<Integer> posts, String token, Integer remoteId);

    Observable<ResponseBean> guestPostIsFailed(Integer id, Integer remoteId, String token);

    Observable<ResponseBean> cancelPosts(List<Integer> posts, String token, Integer remoteId);

    Observable<ResponseBean> removePost(List<Integer> posts, String token, Integer remoteId);

    Observable<ResponseBean> updateService(Integer accountId, Integer serviceId, String token);

    Observable<GroupBean> starGroup(Integer groupId, String token);

    Observable<ResponseBean> updateServiceGuest(Integer accountId, Integer serviceId, String token);

    Observable<ResponseBean> addServices(Services data, Integer accountId, String token);

    Observable<ResponseBean> addGuestServices(Services data, Integer accountId, String token);

    /**
     * from and to are primitive longs bounding the range of posts requested.
     */
    Observable<PostsResponse> getCalendarPosts(Integer serverRemoteId, long from, long to, String tk);

    Observable<AddEmailResponse> verifyEmail(String code, Integer emailId, Integer userId, String token);

    Observable<AddEmailResponse> addEmail(String email, Integer accountId, String token);

    Observable<ResponseBean> makeEmailDefault(Integer emailId, Integer accountId, String token);

    Observable<ResponseBean> signOut(Integer accountId, String token);

    Observable<ResponseBean> signOutGuest(Integer accountId, String token);

    Observable<ResponseBean> updateFbToken(String accessToken, String userId, Integer accountId, String driveToken);

    Observable<PostsResponse> getAllGuestPosts(Integer remoteId, int page, String token);

    Observable<ResponseBean> addGuestGroup(GroupBean item, Integer accountId, String token);

    Observable<ResponseBean> addGroup(GroupBean item, Integer accountId, String token);

    Observable<ResponseBean> deleteUser(int remoteId, String token);

    /**
     * Takes no token, only remoteId, a start and end range and a time zone string.
     */
    Observable<ArrayList<Statistic>> getPostAnalytics(Integer remoteId, long start, long end, String timeZone);

    Observable<SkipLoginResponse> skipLogin(SkipLoginParam data);

    Observable<SignUpResponse> signUp(SignUpParam data);

    Observable<ResponseBean> checkUser(String data);

    Observable<SignUpResponse> login(SignUpParam data);

    Observable<ResponseBean> moveGroup(GroupBean updatedGroup, Integer accountId, String token);

    Observable<ResponseBean> deleteGroup(Integer groupId, String token);

    Observable<ResponseBean> sendScheduledPost(Integer id, String token);

    /**
     * Sends a whole list of attachments with a batchId, while uploadFile below sends one
     * MultipartBody.Part with an attachId and returns the raw body.
     */
    Observable<ResponseBean> uploadFiles(String accountId, List<Attach> attachments, Integer remoteId, Integer postId, Integer batchId);

    Observable<ResponseBody> uploadFile(String accountId, MultipartBody.Part part, Integer remoteId, Integer postId, Integer attachId);

    Observable<GroupBean> duplicateGroup(Integer groupId, String token, String accountId);

    Observable<ResponseBean> changeName(String name, Integer accountId, String token);

    Observable<ResponseBean> changePassword(String password);

    Observable<SignUpResponse> loginWithGmail(GmailSignInParam data);

    Observable<SignUpResponse> loginWithFaceBook(FaceBookSignInParam data);

    /**
     * text, className, event, accountId, eventInfo and email are all Strings, so reordering them
     * compiles without error.
     */
    Observable<ResponseBean> postLogs(int remoteId, int length, String text, String className, String event, String accountId, String eventInfo, String email, long millis);

    Observable<ResponseBean> changeProfilePicture(Attach item, Integer accountId, String token);

    Observable<UserSubscription> getSubscription(int id, String token);

    /**
     * Carries two token strings, token and token1, plus the order id and signature data.
     */
    Observable<ValidateSubscriptionResponse> validateSubscription(int id, String token, String productId, String token1, String orderId, String signatureData);

    Observable<UserSubscription> updateSubscription(int id, String token, String platform, String token1, String orderId);

    Observable<ArrayList<PrioritySku>> getSubscriptionSku();

    /**
     * List form of validateSubscription, taking a list of requests instead of a single product id,
     * token and order id.
     */
    Observable<ValidateSubscriptionResponse> validateSubscriptions(int id, String token, ArrayList<ValidateSubscriptionRequest> mValidateSkus);
    /**
     * List form of updateSubscription, replacing its platform, token1 and orderId arguments with
     * one list of requests.
     */
    Observable<UserSubscription> updateSubscriptions(int id, String token, ArrayList<ValidateSubscriptionRequest> userSkus);

    /**
     * Takes no arguments, like getSubscriptionSku, so neither call identifies the user.
     */
    Observable<ArrayList<FeatureRule>> getSubscriptionRules();
}
