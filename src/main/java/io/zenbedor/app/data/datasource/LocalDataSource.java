/*
 * Declares the on-device storage contract for posts and the data tied to them: attachments,
 * contacts, history, schedule entries, repeat dates, credits, poll options and groups. It also
 * covers the user and their emails, sending records, purchases and products, responder and forward
 * rules, promotions and logs. Reads come either as RxJava Observables for subscribers or as plain
 * List or object returns for callers that need the value at once, and several post queries exist
 * in both shapes. Post ids are typed as Integer, int, long or Long depending on the method, so
 * callers may need to convert between boxed and primitive forms.
 */
package io.zenbedor.app.data.datasource;

import schedule.ScheduleInfo;

import sending.ActionLog;
import sending.AttachmentCallback;
import sending.AttachmentHandler;

import android.content.Context;

import io.reactivex.Observable;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.model.ServiceItem;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.PollOption;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
import io.zenbedor.app.model.bean.Services;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.autoforward.ForwardRule;
import io.zenbedor.app.model.reloaded.credits.UsedCredits;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;
import io.zenbedor.app.model.reloaded.responder.ResponderMessage;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.model.reloaded.subscription.Promotion;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.model.response.SkipLoginResponse;

import logging.LogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * An interface for local data source.
 */
public interface LocalDataSource {

    boolean addPost(Post item);

    /**
     * The single-argument addPost above leaves the forwarded flag to the implementation; this
     * overload lets the caller set it, and addAllPosts has the same pair.
     */
    boolean addPost(Post item, boolean forwarded);

    void addPostAttachments(Integer id, List<Attach> list);

    long addPostTime(long postId, long time);

    long addPostCredits(UsedCredits usedCredits, long postId);

    boolean addPostUpdate(PostUpdate postUpdate);

    boolean clearPostUpdates(List<Long> postUpdateIds);

    long addPostRepeatCustomDate(long postId, long date);

    boolean deleteScheduleInfo(int postId);

    ScheduleInfo getScheduleInfo(long postId);

    List<ScheduleInfo> getReadyScheduleInfos();

    List<ScheduleInfo> getScheduleInfos();

    long addScheduleInfo(int postId, long uploadTime);

    void deleteScheduleInfos(List<Integer> postIds);

    int clearScheduleInfos();

    int deleteAllPosts();

    /**
     * Hands back a List<Post> rather than a count or a flag, unlike addPost, so callers can keep
     * working with the posts the implementation returns.
     */
    List<Post> addAllPosts(List<Post> adt);

    List<Post> addAllPosts(List<Post> adt, boolean forwarded);

    /**
     * status is varargs, so a caller may pass zero, one or many status strings; passing none gives
     * the implementation an empty array rather than null.
     */
    Observable<List<Post>> getPosts(long timestamp, String... status);

    Observable<List<Post>> getPosts(boolean builtIn, String... status);

    Observable<List<Post>> getPosts();

    /**
     * Takes the same arguments as the getPosts overloads above but returns the list directly
     * instead of through an Observable.
     */
    List<Post> getPostList(long timestamp, String... status);

    List<Post> getPostList(boolean builtIn, String... status);

    List<Post> getPostList();

    List<Contact> getPostContacts(Integer postId);

    int clearPosts();

    /**
     * Differs from the no-argument clearPosts above by targeting only the listed ids and returning
     * nothing, while that one returns an int.
     */
    void clearPosts(List<Integer> postIds);

    int deleteServices();

    long setServices(Services services);

    /**
     * Shares only its name with setServices(Services) above, which takes a value and returns a
     * long.
     */
    void setServices();

    /**
     * This, getContactsEmails and getActiveSimCarriersList are the only methods here that take an
     * Android Context, the handle used to reach system services and content providers.
     */
    Observable<List<Contact>> getPhoneContacts(Context context);

    Observable<List<String>> getContactsEmails(Context context);

    Observable<List<ServiceItem>> getServiceList();

    Services getServices();

    int deletePostAttachments(Integer postId);

    int deletePostContacts(Integer postId);

    void endTransaction();

    /**
     * beginTransaction, setTransactionSuccessful and endTransaction take no arguments and return
     * nothing, so they act on whatever transaction state the implementation keeps between calls.
     */
    void beginTransaction();

    void setTransactionSuccessful();

    void updateLocalPostStatus(Post item);

    void markPostAsDone(Integer postId);

    void markPostAsDeleted(Integer postId);

    void markPostsAsCanceled(List<Integer> postIds);

    int clearPostHistory();

    Observable<List<PostHistory>> fetchPostHistory(Integer postId);

    int deletePostHistory(Integer postId);

    Observable<Post> getPost(Integer postId);

    void addPostHistories(Integer postId, List<PostHistory> histories);

    boolean addPostHistory(PostHistory history);

    long addAttach(long postId, Attach attach);

    long addContact(long postId, Contact contact);

    int clearAttachments();

    int clearContacts();

    void editAttach(Integer attachId, Attach attach);

    boolean editPost(Post item);

    void makeMainEmailDefault();

    void makeEmailDefault(Integer emailId);

    void deleteEmails(List<Integer> emailIds);

    void markPostAsPaused(Integer id);

    void markPostAsResumed(Integer id);

    long addUser(SignUpResponse user, String driveToken);

    long addGuestUser(SkipLoginResponse user, String driveToken);

    int deleteUser();

    void updateName(String name);

    void updateRecoveryPhone(String countryCode, String number);

    void updateReferral(String text, String referralCode);

    void updateFbToken(Integer userId, String fbToken, String facebookId);

    long updateUserPushToken(int userId, String pushToken);

    /**
     * The trailing String s in this and addFacebookUser is passed through as is; the interface
     * gives it no further meaning.
     */
    long addGoogleUser(SignUpResponse user, String account, String idToken, String s);

    long addFacebookUser(SignUpResponse user, String account, String token, String s);

    User getUser();

    Observable<User> getUserObservable();

    /**
     * Both this and getUserObservable return Observable<User>, while getUser above returns the
     * value synchronously.
     */
    Observable<User> loadUser();

    String getToken();

    int clearRepeatCustomDates();

    int clearSeveralTimes();

    int getPostRepetition(Integer postId);

    /**
     * Pairs with getPostRepetition above: one returns the repetition as an int, this one only
     * whether the post has one.
     */
    boolean postHasRepetition(Integer postId);

    List<Attach> getPostAttachment(Integer postId);

    List<Long> getPostSeveralTimes(Integer postId);

    int deletePostSeveralTimes(Integer id);

    int deletePostRepeatCustomDates(Integer id);

    List<Long> getPostRepeatCustomDates(Integer id);

    boolean updateSending(AttachmentHandler item);

    /**
     * Sending records follow one pattern across AttachmentHandler, AttachmentCallback and
     * ActionLog: add returns a long, update returns a boolean and delete returns nothing.
     */
    long addSending(AttachmentHandler item);

    void deleteSending(AttachmentHandler item);

    void deleteSendingBatch(AttachmentCallback item);

    long addSendingBatch(AttachmentCallback item);

    boolean updateSendingBatch(AttachmentCallback item);

    List<AttachmentHandler> getSendingList(long id);

    long addSendingRecipient(ActionLog item);

    boolean updateSendingRecipient(ActionLog item);

    void deleteSendingRecipient(ActionLog item);

    long addEmail(Email item);

    void updateEmail(Email item);

    Observable<List<Email>> getEmails();

    List<Email> getEmailList();

    Email getMainEmail();

    Integer getEmailId(Integer id);

    /**
     * Overloads getEmailId(Integer) above; a call with a bare null literal does not compile
     * because neither Integer nor String is more specific.
     */
    Integer getEmailId(String email);

    Email getEmail(Integer id);

    void clearLogs();

    void clearPostCredits();

    List<UsedCredits> getPostCredits(Long postId);

    List<GroupBean> fetchAllGroup(int serviceType);

    /**
     * Takes an array of service types where fetchAllGroup above takes one.
     */
    List<GroupBean> fetchAllGroups(int[] serviceType);

    List<MemberBean> getGroupMembers(Integer groupId);

    void addListGroup(List<GroupBean> listGroups);

    boolean removeGroup(Integer id);

    void removeAllGroups();

    void removeAllGroupMembers();

    boolean moveGroup(Integer groupId, int position);

    boolean addPostGroup(GroupBean group, Integer postId);

    int deletePostGroups(Integer id);

    boolean addOrEditGroup(GroupBean groupBean);

    boolean addOrEditGroupMember(long groupId, MemberBean item);

    void deleteGroupMembers(Integer groupId);

    void deletePostCredits(UsedCredits usedCredit);

    /**
     * Overloads deletePostCredits(UsedCredits) above to delete by post id instead of by a single
     * credit record.
     */
    void deletePostCredits(long postId);

    void updatePostCredits(UsedCredits usedCredit);

    /**
     * Declares the concrete ArrayList type, unlike the List returns elsewhere in this interface.
     */
    Observable<ArrayList<Post>> getLatestPosts();

    List<PostUpdate> getPostUpdates(long postId);

    List<PostUpdate> getPendingPostUpdates();

    void markPostAsFailed(Integer id);

    List<LogEntry> getLogs();

    List<ProductPurchase> getActivePurchases();

    long addLog(String className, String text, String severity);

    void updateLocalPostScheduleDate(Post item);

    List<ProductPurchase> getPurchases();

    /**
     * active and inTrial are boxed Booleans, so they can be null as well as true or false;
     * getPurchasesByProductId below takes the same pair.
     */
    List<ProductPurchase> getPurchasesByType(String subscription, Boolean active, Boolean inTrial);

    List<ProductPurchase> getPurchasesByProductId(String productId, Boolean active, Boolean inTrial);

    long addPurchase(ProductPurchase item);

    void updatePurchase(ProductPurchase updated);

    void deletePurchase(ProductPurchase item);

    long addProduct(Product item);

    List<Product> getProducts();

    List<Product> getProductsByType(String productType);

    Product getProductByProductId(String productId);

    void updateProduct(Product updatedProduct);

    void deleteProduct(Product item);

    void clearProducts();

    void clearPurchases();

    List<ProductPurchase> getExpiredPurchases();

    List<ResponderRule> getResponderRules(int itemType, String itemId, String status);

    List<ResponderRule> getResponderRules();

    List<ResponderRule> getEnabledResponderRules();

    List<ResponderRule> getResponderRulesByServiceType(int accountType);

    long addResponderRule(ResponderRule item);

    boolean updateResponderRule(ResponderRule updatedRule);

    /**
     * Takes rule ids as List<Long>, the same id type deleteForwardRule uses.
     */
    void deleteResponderRule(List<Long> ruleIds);

    boolean toggleResponderRule(ResponderRule item);

    boolean addAllResponderRules(List<ResponderRule> items);

    int deleteAllResponderRules();

    List<ResponderMessage> getResponderMessageByServiceType(int accountId, String serviceId);

    void deleteResponderMessage(ResponderMessage item);

    boolean updateResponderMessage(ResponderMessage updatedMessage);

    long addResponderMessage(ResponderMessage ruleMessage);

    int deleteAllResponderMessages();

    List<ForwardRule> getForwardRules();

    List<ForwardRule> getForwardRulesByServiceType(int accountType);

    long addForwardRule(ForwardRule item);

    void deleteForwardRule(List<Long> ruleIds);

    boolean updateForwardRule(ForwardRule updatedRule);

    boolean toggleForwardRule(ForwardRule item);

    boolean addAllForwardRules(List<ForwardRule> items);

    int deleteAllForwardRules();

    /**
     * itemId is an int and infoId a long; swapping them compiles only one way, because a long
     * argument cannot narrow to the int parameter.
     */
    boolean editScheduleInfo(int itemId, long infoId);

    int deletePostPollOptions(Integer itemId);

    boolean addPollOption(PollOption itemEntity);

    int deleteEmails();

    /**
     * nextScheduleTimeMillis and remainingRepetitions are boxed and can be null. This returns a
     * PostUpdate synchronously, while updateRepetitions below takes no next time and returns an
     * Observable<PostUpdate>.
     */
    PostUpdate updateRepetition(Post itemEntity, Long nextScheduleTimeMillis, Integer remainingRepetitions, boolean onlyScheduleUpdate);

    Observable<PostUpdate> updateRepetitions(Post itemEntity, Integer remainingRepetitions);

    List<Promotion> getPromotionByCode(String code);

    long addPromotion(Promotion promotion);

    void deletePromotion(Promotion promotion);

    void deletePromotionByCode(String code);

    void deleteAllPromotions();

    List<Promotion> getPromotions();

    Observable<List<String>> getActiveSimCarriersList(Context context);
}
