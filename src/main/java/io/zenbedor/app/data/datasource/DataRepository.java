/*
 * Declares the data layer's contract for emails, posts, groups, push tokens, accounts,
 * subscriptions and analytics, plus local schedule bookkeeping, post history, contacts and cached
 * post lists. Results come back in three styles: RxJava 2 Observables, plain synchronous return
 * values, and void Async variants that report through ActionCallback or ConditionCallback, or
 * report nothing. Many operations are overloaded to take either a numeric id or a whole Post, and
 * several have both a synchronous and an Async form.
 */
package io.zenbedor.app.data.datasource;

import schedule.ScheduleInfo;

import io.reactivex.Observable;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.data.reloaded.api.requests.ValidateSubscriptionRequest;
import io.zenbedor.app.data.reloaded.api.responses.ValidateSubscriptionResponse;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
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
import io.zenbedor.app.model.response.GroupedPostsResponse;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.PostsResponse;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.model.response.SkipLoginResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callbacks.ActionCallback;
import callbacks.ConditionCallback;

public interface DataRepository {

    io.reactivex.Observable<AddEmailResponse> addEmail(String email);

    /**
     * Verification gets the code together with the id and address of the email being confirmed,
     * and answers with the same response type as addEmail.
     */
    io.reactivex.Observable<AddEmailResponse> verifyEmail(String code, int emailId, String email);

    /**
     * Emails can be deleted either as model objects or by id; both forms return the same response
     * type.
     */
    io.reactivex.Observable<DeleteEmailsResponse> deleteEmails(List<Email> selectedEmails);

    io.reactivex.Observable<DeleteEmailsResponse> deleteEmailsByIds(List<Integer> emailIds);

    /**
     * The range is given as two long bounds; the types alone do not fix their unit.
     */
    io.reactivex.Observable<GroupedPostsResponse> loadCalendarPostsGrouped(long fromDate, long toDate);

    /**
     * Emits a map of the same shape as the one DataHelper.groupPosts returns: status key to list
     * of posts.
     */
    io.reactivex.Observable<Map<String, List<Post>>> getAllPostsGrouped();

    io.reactivex.Observable<GroupedPostsResponse> loadPostsGrouped(int type);

    io.reactivex.Observable<PostResponse> editSchedulePost(Post post);

    io.reactivex.Observable<List<Post>> updatePosts(List<PostUpdate> postUpdates);

    io.reactivex.Observable<ResponseBean> updatePushToken(String token);

    /**
     * Fire-and-forget counterpart of updatePushToken. It returns nothing, so the caller cannot see
     * whether the update succeeded.
     */
    void updatePushTokenAsync(String token);

    /**
     * RxJava 2 does not allow null items, and Void has no other value, so this Observable can only
     * complete or fail; it never emits an item.
     */
    io.reactivex.Observable<Void> updatePushyToken(String token);

    void updatePushyTokenAsync(String token);

    io.reactivex.Observable<ResponseBean> removePosts(List<Integer> ids);

    io.reactivex.Observable<ResponseBean> removeGroup(Integer postId);

    io.reactivex.Observable<ResponseBean> moveGroup(GroupBean group, Integer id);

    io.reactivex.Observable<GroupBean> starGroup(Integer id);

    io.reactivex.Observable<GroupBean> duplicateGroup(Integer id, String name);

    io.reactivex.Observable<ResponseBean> saveOrEditGroup(GroupBean group);

    io.reactivex.Observable<ResponseBean> deletePushyToken();

    /**
     * Overloaded with the Post form below; callers can pass just the id or the whole post.
     */
    io.reactivex.Observable<ResponseBean> markPostAsDismissed(int postId);

    io.reactivex.Observable<ResponseBean> markPostAsDismissed(Post item);

    io.reactivex.Observable<ResponseBean> cancelPosts(List<Integer> ids);

    io.reactivex.Observable<ResponseBean> makeEmailDefault(int serviceId);

    io.reactivex.Observable<ResponseBean> changeName(String name);

    io.reactivex.Observable<ResponseBean> deleteUser();

    io.reactivex.Observable<ResponseBean> updateFbToken(String fbId, String fbToken);

    io.reactivex.Observable<ResponseBean> updateProfilePicture(Attach attach);

    io.reactivex.Observable<ResponseBean> postLogs(int type, String tag, String message);

    /**
     * Overloaded with sendScheduledPost(Post) further down, which takes the full post instead of
     * its id.
     */
    public io.reactivex.Observable<ResponseBean> sendScheduledPost(int postId);

    public io.reactivex.Observable<ResponseBean> cancelScheduledPost(Post post);

    public io.reactivex.Observable<ResponseBean> togglePostPausedStatus(Post post);

    io.reactivex.Observable<ArrayList<FeatureRule>> getSubscriptionRules();

    io.reactivex.Observable<ArrayList<PrioritySku>> getSubscriptionSku();

    /**
     * notifyOn is a boxed Boolean, so the signature lets callers pass null as well as true or
     * false.
     */
    io.reactivex.Observable<PostsResponse> scheduleMultiplePost(List<Post> xPosts, Boolean notifyOn);

    /**
     * Single-purchase form. validateSubscriptions below takes a batch of request objects and
     * returns the same response type.
     */
    io.reactivex.Observable<ValidateSubscriptionResponse> validateSubscription(String packageName, String subscriptionId, String purchaseToken, String orderId);

    io.reactivex.Observable<ValidateSubscriptionResponse> validateSubscriptions(ArrayList<ValidateSubscriptionRequest> validateSubscriptionRequests);

    io.reactivex.Observable<UserSubscription> getSubscription();

    /**
     * Like the validate pair, this comes in a single form and a batch form, and both emit the
     * resulting UserSubscription.
     */
    io.reactivex.Observable<UserSubscription> updateSubscription(String packageName, String subscriptionId, String purchaseToken);

    io.reactivex.Observable<UserSubscription> updateSubscriptions(ArrayList<ValidateSubscriptionRequest> validateSubscriptionRequests);

    io.reactivex.Observable<ArrayList<Statistic>> loadAnalytics(long from, long to);

    io.reactivex.Observable<ResponseBean> sendScheduledPost(Post post);

    io.reactivex.Observable<ResponseBean> updateService(int serviceId);

    io.reactivex.Observable<PostResponse> schedulePost(Post post);

    io.reactivex.Observable<SkipLoginResponse> skipLogin(SkipLoginParam skipLoginParam);

    io.reactivex.Observable<SignUpResponse> signUpWithEmail(SignUpParam signUpParam);

    io.reactivex.Observable<SignUpResponse> loginGmail(GmailSignInParam signUpParam);

    io.reactivex.Observable<SignUpResponse> loginWithEmail(SignUpParam signUpParam);

    io.reactivex.Observable<SignUpResponse> loginFacebook(FaceBookSignInParam faceBookSignInParam);

    io.reactivex.Observable<ResponseBean> logout();

    io.reactivex.Observable<List<GroupBean>> getEmailGroups();

    io.reactivex.Observable<List<GroupBean>> getSmsGroups();

    /**
     * General form that takes a group type, beside the two fixed-type getters above.
     */
    io.reactivex.Observable<List<GroupBean>> getGroups(int type);

    void clearUserDataOnLogout();

    /**
     * The four addPostHistoryStatus overloads differ in two ways: post id or whole Post, and an
     * explicit schedule date or none.
     */
    void addPostHistoryStatus(int postId, long scheduleDate, boolean status);

    void addPostHistoryStatus(Post post, long scheduleDate, boolean status);

    void addPostHistoryStatus(int postId, boolean status);

    void addPostHistoryStatus(Post post, boolean status);

    /**
     * The Observable form emits the resulting PostUpdate. The int-id form below returns nothing,
     * so the caller cannot learn the outcome.
     */
    Observable<PostUpdate> addPostHistoryStatusInLocalDataSource(Post post, long scheduleDate, boolean status, boolean forceRemoteStatus);

    void addPostHistoryStatusInLocalDataSource(int postId, long scheduleDate, boolean status, boolean forceRemoteStatus);

    Observable<ResponseBean> sendSmsPost(Post post, long scheduleDate);

    /**
     * Synchronous read; the Async form below hands the same kind of list to a ConditionCallback.
     */
    List<ScheduleInfo> getReadyScheduleInfos();

    void getReadyScheduleInfosAsync(final ConditionCallback<List<ScheduleInfo>> callback);

    /**
     * setAllSchedules and cancelAllSchedules each have an Async twin that signals through an
     * ActionCallback.
     */
    void setAllSchedules();

    void setAllSchedulesAsync(final ActionCallback callback);

    void cancelAllSchedules();

    void cancelAllSchedulesAsync(final ActionCallback callback);

    Observable<List<String>> getActiveSimCarriersList();

    /**
     * Returns a long result that the caller receives directly, unlike the void Async variant
     * below.
     */
    long addScheduleInfo(int postId, long scheduleDate);

    void addScheduleInfoAsync(final int id, final long scheduleDate);

    void getScheduleInfosAsync(final ConditionCallback<List<ScheduleInfo>> callback);

    /**
     * The key is a boxed Long, so the signature lets callers pass null.
     */
    void cancelScheduleInfoAsync(final int id, final Long key);

    void deleteScheduleInfosAsync(final List<Integer> postIds);

    /**
     * The boolean result gives synchronous callers a success signal; the matching Async form
     * returns nothing.
     */
    boolean setScheduleInfo(int postId, long scheduleId);

    void setScheduleInfoAsync(final int id, final long scheduleDate);

    ScheduleInfo getScheduleInfo(int id);

    void getScheduleInfoAsync(final int id, final ConditionCallback<ScheduleInfo> callback);

    List<ScheduleInfo> getScheduleInfos();

    boolean deleteScheduleInfo(int id);

    void deleteScheduleInfoAsync(final int id);

    void deleteScheduleInfos(List<Integer> postIds);

    boolean cancelScheduleInfo(int postId, Long key);

    Observable<List<Contact>> getPhoneContacts();

    Observable<List<String>> getContactsEmails();

    Observable<List<PostHistory>> getPostHistory(Post post);

    Observable<List<PostHistory>> getPostHistory(int postId);

    /**
     * Three ways to get one post by id: load it locally, reload it locally, or load it remotely.
     */
    Observable<Post> loadLocalPost(long id);

    Observable<Post> reloadLocalPost(long id);

    Observable<Post> loadRemotePost(long id);

    /**
     * Returns every pending update. getPostUpdates below takes a timestamp to select updates
     * instead.
     */
    List<PostUpdate> getPendingPostUpdates();

    Observable<Boolean> addPostUpdateInLocaleDataSource(PostUpdate postUpdate);

    /**
     * type is varargs, so a call with no type arguments passes an empty array, not null.
     */
    void resetPosts(List<Post> posts, String... type);

    /**
     * Synchronous counterpart of getAllPostsGrouped, returning the map directly instead of through
     * an Observable.
     */
    Map<String, List<Post>> getPostListGrouped();

    /**
     * Takes and returns a list of posts, and uses the same varargs type filter as resetPosts.
     */
    List<Post> addPostPage(List<Post> posts, String... type);

    List<PostUpdate> getPostUpdates(long timeStamp);

    /**
     * Emits history for one post, as getPostHistory does, but through a separate method.
     */
    Observable<List<PostHistory>> getPostFutureHistory(Post post);
}
