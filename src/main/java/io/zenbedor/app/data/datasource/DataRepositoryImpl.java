/*
 * Coordinates the local store, the remote API and the preference helper behind one repository of
 * users, posts, groups, emails, schedules and subscriptions. Most user-bound calls first read the
 * stored user and return an empty observable when there is none. They then call the remote source
 * and, when the response is accepted, mirror the result into the local store and post a
 * RefreshPostsEvent so listeners reload. The login paths wipe the local database before saving
 * services, preferences, the user, emails and groups, while logout cancels alarms for pending
 * posts before that same wipe runs. Post history is written locally first, and an update the
 * server refuses is kept locally until updatePosts clears it.
 */
package io.zenbedor.app.data.datasource;

import tasks.DatabaseTask;

import setupToolbar.ToolbarHelper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;

import app.util2.FacebookUtils;
import app.util2.Logger;
import app.util2.SmsSender;
import app.util2.DeviceNames;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.zenbedor.app.data.PostUpdate;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.data.reloaded.api.requests.ValidateSubscriptionRequest;
import io.zenbedor.app.data.reloaded.api.requests.VerifyLoginPhoneRequest;
import io.zenbedor.app.data.reloaded.api.responses.ValidateSubscriptionResponse;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
import io.zenbedor.app.model.bean.Services;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.params.FaceBookSignInParam;
import io.zenbedor.app.model.params.GmailSignInParam;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.params.SkipLoginParam;
import io.zenbedor.app.model.params.UserParam;
import io.zenbedor.app.model.reloaded.analytics.Statistic;
import io.zenbedor.app.model.reloaded.subscription.FeatureRule;
import io.zenbedor.app.model.reloaded.subscription.PrioritySku;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.model.response.AddEmailResponse;
import io.zenbedor.app.model.response.DeleteEmailsResponse;
import io.zenbedor.app.model.response.GroupedPostsResponse;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.PostsResponse;
import io.zenbedor.app.model.response.Profile;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.model.response.SkipLoginResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.scheduler2.AlarmScheduler;

import app.scheduler4.SchedulerProvider;

import app.prefs.AdsStore;
import app.prefs.SettingStore;
import app.prefs.ShowcaseStore;
import app.prefs.SubscriptionManager2;

import bus.AppEventBus;

import events.RefreshPostsEvent;

import schedule.ScheduleInfo;

import callbacks.ActionCallback;
import callbacks.ConditionCallback;

import constants.ResponseDescriptions;

import support.ZendeskHelper;

public class DataRepositoryImpl implements DataRepository {

    /**
     * Cap on past history entries that getPostHistory returns. With more than this many stored
     * entries, only the newest 50 by list position are kept before the future repetitions are
     * appended.
     */
    public static final int POST_PAST_HISTORY_LIMIT = 50;
    private static final String TAG = DataRepositoryImpl.class.getSimpleName();

    /**
     * Needed for alarm scheduling, contact and SIM reads, and SMS sending, so the repository keeps
     * it for its whole lifetime.
     */
    private final Context mContext;
    /**
     * Holds the signed-in user and token that nearly every remote call reads before it goes out,
     * and receives the mirrored results of accepted responses.
     */
    private final LocalDataSource mLocalDataSource;
    private final RemoteDataSource mRemoteDataSource;
    private final AppPreferencesHelper mPreferencesHelper;
    private final SchedulerProvider mSchedulerProvider;

    /**
     * Only stores its collaborators and does no I/O, so the repository can be built on any thread.
     */
    public DataRepositoryImpl(Context context, LocalDataSource localDataSource, RemoteDataSource remoteDataSource,
                              AppPreferencesHelper preferencesHelper, SchedulerProvider schedulerProvider) {
        mContext = context;
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
        mPreferencesHelper = preferencesHelper;
        mSchedulerProvider = schedulerProvider;
    }

    /**
     * Empties every user-scoped table, from user, services and emails to posts, history,
     * attachments, contacts, responder data, purchases, products and groups. Both login paths call
     * it first, so a new account never inherits the previous account's rows; logout runs it only
     * after the pending-post alarms are cancelled.
     */
    private void clearLocalDb() {
        mLocalDataSource.deleteUser();
        mLocalDataSource.deleteServices();
        mLocalDataSource.deleteEmails();
        mLocalDataSource.clearPostHistory();
        mLocalDataSource.clearPosts();
        mLocalDataSource.clearAttachments();
        mLocalDataSource.clearContacts();
        mLocalDataSource.deleteAllResponderRules();
        mLocalDataSource.deleteAllResponderMessages();
        mLocalDataSource.clearPurchases();
        mLocalDataSource.clearProducts();
        mLocalDataSource.removeAllGroups();
    }

    /**
     * Resets service flags, name, cached emails and phone numbers, picture link and paging to
     * their signed-out values. The setup and verified flags are set to true rather than cleared,
     * so loggedIn=false is what marks the signed-out state.
     */
    private void clearUserPreferences() {
        mPreferencesHelper.setSetUp(true);
        mPreferencesHelper.setVerified(true);
        mPreferencesHelper.setLoggedInWithFacebook(false);
        mPreferencesHelper.setFbService(false);
        mPreferencesHelper.setSmsService(false);
        mPreferencesHelper.setPhoneService(false);
        mPreferencesHelper.setWhatsappService(false);
        mPreferencesHelper.setMailService(false);
        mPreferencesHelper.setTelegramService(false);
        mPreferencesHelper.setLoggedIn(false);
        mPreferencesHelper.setName("");
        mPreferencesHelper.setLastEmails("");
        mPreferencesHelper.setLastPhoneNumbers("");
        mPreferencesHelper.setProfilePicLink("");
        mPreferencesHelper.setNextPage(0);
        mPreferencesHelper.setLoggedEmail(null);
        mPreferencesHelper.setContactEmail(null);
        mPreferencesHelper.setReferralCode(null);
    }

    @Override
    public Observable<AddEmailResponse> addEmail(String email) {
        // With no stored user the observable completes without emitting, so a subscriber's onNext
        // never runs. Otherwise the remote response is passed through unchanged, and no local
        // email row is added until verifyEmail succeeds.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        return mRemoteDataSource.addEmail(email, user.getId(), user.getToken())
                .flatMap(Observable::just);
    }

    @Override
    public List<Post> addPostPage(List<Post> posts, String... statusFilters) {
        // Merges one page of server posts into the local table inside a single transaction, so the
        // inserts and the updates are committed together or not at all.
        mLocalDataSource.beginTransaction();
        try {
            // Only local posts whose status matches statusFilters take part, so a local post
            // outside those statuses is treated as absent and its server copy counts as fresh.
            Collection<Post> localPosts = mLocalDataSource.getPostList(true, statusFilters);
            List<Integer> responsePostIds = posts.stream().map(Post::getId).collect(Collectors.toList());
            List<Integer> localPostIds = localPosts.stream().map(Post::getId).collect(Collectors.toList());
            List<Post> postsToUpdate = new ArrayList<>();

            // Mutual posts are the local rows whose id also appears in the server page; only these
            // can be updated in place.
            List<Post> mutualPosts = localPosts.stream()
                    .filter(post -> responsePostIds.contains(post.getId()))
                    .collect(Collectors.toList());

            for (int i = 0; i < mutualPosts.size(); i++) {
                Post localPost = mutualPosts.get(i);
                // Looks up the matching server post by id with a linear scan, so a page of n posts
                // against m mutual posts costs n times m comparisons.
                Post responsePost = posts.stream()
                        .filter(post -> Objects.equals(post.getId(), localPost.getId()))
                        .findFirst()
                        .orElse(null);

                if (responsePost == null)
                    continue;

                boolean shouldUpdate = false;
                //check if pending status changed
                if (localPost.isPending() && responsePost.isPending() &&
                        !localPost.getPostStatus().equals(responsePost.getPostStatus())) {
                    localPost.setPostStatus(responsePost.getPostStatus());
                    shouldUpdate = true;
                }
                //check if paused state changed
                if (localPost.isPaused() != responsePost.isPaused()) {
                    localPost.setIsPaused(responsePost.isPaused());
                    shouldUpdate = true;
                }

                if (shouldUpdate)
                    postsToUpdate.add(localPost);
            }

            // Fresh posts are server posts with no local id. For example, with local ids {1,2} and
            // server ids {2,3}: 2 is mutual, 3 is fresh, and 1 stays in the table untouched.
            List<Post> freshPosts = posts.stream().filter(post -> !localPostIds.contains(post.getId())).collect(Collectors.toList());
            // The method's result is the list that addAllPosts returns for the fresh posts only;
            // updated mutual posts are written with the second argument true and are not part of
            // the result.
            List<Post> addedPosts = mLocalDataSource.addAllPosts(freshPosts);
            mLocalDataSource.addAllPosts(postsToUpdate, true);

            // Marked successful only after both writes, so an exception in either leaves the
            // transaction unmarked when endTransaction runs.
            mLocalDataSource.setTransactionSuccessful();
            return addedPosts;
        } catch (Exception e) {

            // Any exception makes the method return null instead of a list, so callers must check
            // for null.
            return null;
        } finally {
            // endTransaction runs on every path, including the early return and the exception
            // path, so the transaction is never left open.
            mLocalDataSource.endTransaction();
        }
    }

    @Override
    public Observable<Boolean> addPostUpdateInLocaleDataSource(PostUpdate postUpdate) {
        // fromCallable defers the insert until subscription; the write runs on the io scheduler
        // and its boolean result is delivered on the main thread.
        return Observable.fromCallable(() -> mLocalDataSource.addPostUpdate(postUpdate))
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.mainThread());
    }

    @Override
    public long addScheduleInfo(int postId, long alarmTime) {
        // Returns the insert result from the local store; setScheduleInfo treats any value above
        // zero as success.
        return mLocalDataSource.addScheduleInfo(postId, alarmTime);
    }

    @Override
    public void addScheduleInfoAsync(int postId, long alarmTime) {
        // Fire-and-forget version: the insert runs on the database executor and the empty post()
        // means no caller is told when it finishes.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                addScheduleInfo(postId, alarmTime);
            }

            @Override
            public void post() {

            }
        });
    }

    @Override
    public void cancelAllSchedules() {
        // Both pending statuses are read, so alarms for posts waiting on payment are cancelled
        // too, while setAllSchedules re-arms only plain "pending" posts.
        String[] pendingStatuses = new String[]{"pending", "pending_payment"};
        List<Post> posts = mLocalDataSource.getPostList(true, pendingStatuses);
        AlarmScheduler.cancelAlarmsForPosts(mContext, posts, this);
    }

    @Override
    public void cancelAllSchedulesAsync(ActionCallback completedCallback) {
        // post() delivers completion and a null callback is allowed. clearUserDataOnLogout passes
        // clearLocalDb here, so the tables are wiped only after the pending posts have been read
        // and their alarms cancelled.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void post() {
                if (completedCallback != null)
                    completedCallback.onComplete();
            }

            @Override
            public void run() {
                cancelAllSchedules();
            }
        });
    }

    @Override
    public Observable<ResponseBean> cancelPosts(List<Integer> postIds) {
        // With no stored user the stream completes empty and no remote call is made.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        Observable<ResponseBean> response;
        // Guests and registered users use separate cancel endpoints, with the same arguments.
        if (user.isGuest())
            response = mRemoteDataSource.cancelGuestPosts(postIds, user.getToken(), user.getId());
        else
            response = mRemoteDataSource.cancelPosts(postIds, user.getToken(), user.getId());

        // Posts are marked canceled locally for any emitted response, without checking its
        // message, and the refresh event tells listeners to reload.
        return response.flatMap((Function<ResponseBean, Observable<ResponseBean>>) bean -> {
            mLocalDataSource.markPostsAsCanceled(postIds);
            AppEventBus.getInstance().post(new RefreshPostsEvent());
            return Observable.just(bean);
        });
    }

    @Override
    public boolean cancelScheduleInfo(int postId, Long newAlarmTime) {
        // Returns false when the post has no stored schedule info. Otherwise every branch deletes
        // the record, whatever newAlarmTime is, and returns deleteScheduleInfo's result.
        ScheduleInfo scheduleInfo = getScheduleInfo(postId);
        if (scheduleInfo == null)
            return false;

        if (newAlarmTime == null) {
            return deleteScheduleInfo(postId);
        } else if (newAlarmTime >= scheduleInfo.getAlarmTime()) {
            return deleteScheduleInfo(postId);
        }else {
            return deleteScheduleInfo(postId);
        }
    }

    @Override
    public void cancelScheduleInfoAsync(int postId, Long newAlarmTime) {
        // Runs cancelScheduleInfo on the database executor; its boolean result is dropped.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                cancelScheduleInfo(postId, newAlarmTime);
            }

            @Override
            public void post() {

            }
        });
    }

    @Override
    public Observable<ResponseBean> cancelScheduledPost(Post post) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // A response without a message is replaced by an "invalid" bean, so callers can test the
        // message without a null check.
        return mRemoteDataSource.cancelScheduledPost(post.getId(), user.getToken())
                .flatMap(response -> {
                    if (response.getMessage() == null)
                        response = new ResponseBean("invalid", "");

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<ResponseBean> changeName(String name) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();


        return mRemoteDataSource.changeName(name, user.getId(), user.getToken())
                .flatMap(response -> {
                    // The local name and the name preference are changed together, and only when
                    // the server message is not "invalid"; a response with a null message would
                    // throw here.
                    if (!response.getMessage().equals("invalid")) {
                        mLocalDataSource.updateName(name);
                        mPreferencesHelper.setName(name);
                    }
                    return Observable.just(response);
                });
    }

    @Override
    public void clearUserDataOnLogout() {
        // Logout cleanup: unregisters the device push id, cancels alarms and then clears the local
        // database, and resets preferences and in-memory stores.
        ZendeskHelper.unregisterPushId(mPreferencesHelper.getDevicePushToken());
        // Alarm cancellation reads the pending posts from the local database, so clearLocalDb is
        // passed as its completion callback. The preference and store resets below run right away
        // on the calling thread and may finish before the database wipe does.
        cancelAllSchedulesAsync(this::clearLocalDb);
        clearUserPreferences();
        SettingStore.resetOnNewUser();
        ShowcaseStore.enableRequirementsMenuItem();
        AdsStore.clear();
        SubscriptionManager2.getInstance().clearCache();
        ToolbarHelper.getInstance().clearAll();
    }

    @Override
    public Observable<DeleteEmailsResponse> deleteEmails(List<Email> emails) {
        // Reduces the emails to their ids and takes the same path as deleteEmailsByIds.
        List<Integer> emailIds = new ArrayList<>();
        for (Email email : emails)
            emailIds.add(email.getId());

        return deleteEmailsByIds(emailIds);
    }

    @Override
    public Observable<DeleteEmailsResponse> deleteEmailsByIds(List<Integer> emailIds) {
        // Unlike most methods here, a missing user yields an "invalid" response instead of an
        // empty stream, so subscribers still receive one value.
        User user = mLocalDataSource.getUser();
        if (user == null) {
            DeleteEmailsResponse responseBean = new DeleteEmailsResponse();
            responseBean.setMessage("invalid");
            return Observable.just(responseBean);
        }

        return mRemoteDataSource.deleteEmails(emailIds, user.getId(), user.getToken())
                .flatMap(response -> {
                    // Local rows are removed only when the server response reports itself valid;
                    // otherwise the local list stays as it was.
                    if (response.isValid())
                        mLocalDataSource.deleteEmails(emailIds);

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<ResponseBean> deletePushyToken() {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // For guests the stream is empty, so no remote call is made and the flatMap below never
        // runs.
        Observable<ResponseBean> response = user.isGuest()
                ? Observable.empty()
                : mRemoteDataSource.deletePushyToken(user.getId(), user.getToken());

        // Whatever the server returns is passed through unchanged, and no local state is touched.
        return response.flatMap(bean -> {
            if (bean.isMessageInvalid())
                return Observable.just(bean);

            return Observable.just(bean);
        });
    }

    @Override
    public boolean deleteScheduleInfo(int postId) {
        // Returns the local store's result for the single-post delete.
        return mLocalDataSource.deleteScheduleInfo(postId);
    }

    @Override
    public void deleteScheduleInfoAsync(int postId) {
        // Runs the delete on the database executor and gives no completion signal.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                deleteScheduleInfo(postId);
            }

            @Override
            public void post() {

            }
        });
    }

    @Override
    public void deleteScheduleInfos(List<Integer> postIds) {
        // Batch form of deleteScheduleInfo, one call for all the given post ids.
        mLocalDataSource.deleteScheduleInfos(postIds);
    }

    @Override
    public void deleteScheduleInfosAsync(List<Integer> postIds) {
        // Runs the batch delete on the database executor without a completion signal.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                deleteScheduleInfos(postIds);
            }

            @Override
            public void post() {

            }
        });
    }

    @Override
    public Observable<ResponseBean> deleteUser() {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();


        // Only asks the server to delete the account; local tables and preferences are not touched
        // here.
        return mRemoteDataSource.deleteUser(user.getId(), user.getToken())
                .flatMap(Observable::just);
    }

    @Override
    public Observable<GroupBean> duplicateGroup(Integer groupId, String name) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // The group returned by the server is stored locally before being emitted, so the copy
        // shows up in local group queries.
        return mRemoteDataSource.duplicateGroup(groupId, user.getToken(), name)
                .flatMap(groupBean -> {
                    mLocalDataSource.addOrEditGroup(groupBean);
                    return Observable.just(groupBean);
                });
    }

    @Override
    public Observable<PostResponse> editSchedulePost(Post post) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // The access token is read at call time and sent for guest and registered users alike.
        String accessToken = FacebookUtils.getAccessToken();

        // Exactly one id slot is filled: registered users send their id in the first slot and null
        // in the second, and guests do the reverse. scheduleMultiplePost and schedulePost follow
        // the same pattern.
        return mRemoteDataSource.editSchedulePost(post, user.isGuest() ? null : user.getId(),
                user.isGuest() ? user.getId() : null, user.getToken(), accessToken)
                .flatMap(response -> {
                    // Only a "valid" message updates local state. The response takes the edited
                    // post's id, and the server's post copy is stored when present, otherwise the
                    // caller's post.
                    if (response.getMessage().equals("valid")) {
                        response.setId(post.getId());
                        if (response.getPost() != null)
                            mLocalDataSource.editPost(response.getPost());
                        else
                            mLocalDataSource.editPost(post);

                        AppEventBus.getInstance().post(new RefreshPostsEvent());
                    }

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<List<String>> getActiveSimCarriersList() {
        // The context is handed on because the local source reads SIM information through it.
        return mLocalDataSource.getActiveSimCarriersList(mContext);
    }

    @Override
    public Observable<Map<String, List<Post>>> getAllPostsGrouped() {
        // Each emitted post list is regrouped with DataHelper.groupPosts, the same grouping used
        // by the synchronous getPostListGrouped.
        return mLocalDataSource.getPosts()
                .flatMap((Function<List<Post>, ObservableSource<Map<String, List<Post>>>>) posts ->
                        Observable.just(DataHelper.groupPosts(posts)));
    }

    @Override
    public Observable<List<String>> getContactsEmails() {
        return mLocalDataSource.getContactsEmails(mContext);
    }

    @Override
    public Observable<List<GroupBean>> getEmailGroups() {
        // Email groups are type 1 here and SMS groups are type 0 in getSmsGroups. Observable.just
        // runs the fetch at once on the calling thread, not at subscription.
        return Observable.just(mLocalDataSource.fetchAllGroup(1));
    }

    @Override
    public Observable<List<GroupBean>> getGroups(int type) {
        // The fetch also runs when the method is called, not at subscription, so the emitted list
        // is a snapshot from that moment.
        return Observable.just(mLocalDataSource.fetchAllGroup(type));
    }

    @Override
    public List<PostUpdate> getPendingPostUpdates() {
        return mLocalDataSource.getPendingPostUpdates();
    }

    @Override
    public Observable<List<Contact>> getPhoneContacts() {
        // Adds saved phone numbers that match no device contact to the device contact list, each
        // shown with the number as its name.
        return mLocalDataSource.getPhoneContacts(mContext)
                .flatMap((Function<List<Contact>, ObservableSource<List<Contact>>>) contacts -> {
                    ArrayList<Contact> phoneList = new ArrayList<>();
                    // Builds a comma-led string of contact numbers used for containment checks;
                    // contacts "111" and "222" give ",111,222".
                    StringBuilder contactsPhonenumbers = new StringBuilder();
                    contactsPhonenumbers.append("");

                    for (Contact contact : contacts) {
                        if (contact != null) {
                            try {
                                phoneList.add(contact);
                                contactsPhonenumbers.append(",");
                                contactsPhonenumbers.append(contact.getPhoneNumber());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The saved-number preference must not be null, because isEmpty is called on
                    // it directly.
                    String lastSavedPhoneNumbers = mPreferencesHelper.getLastPhoneNumbers();
                    String contactsNumbers = contactsPhonenumbers.toString();
                    if (!lastSavedPhoneNumbers.isEmpty()) {
                        // Spaces are stripped before splitting, so a saved value "111, 333"
                        // becomes the entries "111" and "333".
                        lastSavedPhoneNumbers = lastSavedPhoneNumbers.replace(" ", "");
                        String[] numbers = lastSavedPhoneNumbers.split(",");
                        for (String number : numbers) {
                            // The check is a substring test. Against ",111,222" the entry "333" is
                            // missing and is added as a contact, while "11" counts as present
                            // because it sits inside "111". Only the contact string is
                            // lower-cased.
                            if (!contactsNumbers.toLowerCase().contains(number)) {
                                Contact savedNumberContact = new Contact(number);
                                savedNumberContact.setContactName(number);
                                phoneList.add(savedNumberContact);
                            }
                        }
                    }

                    return Observable.just(phoneList);
                });
    }

    @Override
    public Observable<List<PostHistory>> getPostFutureHistory(Post post) {
        // Future history is computed from the post itself, with no I/O; fromCallable only delays
        // that work until subscription.
        return Observable.fromCallable(post::getFutureRepeatHistory);
    }

    @Override
    public Observable<List<PostHistory>> getPostHistory(int postId) {
        // Loads the stored post and passes it to the Post overload, so a missing local post yields
        // no history.
        return mLocalDataSource.getPost(postId)
                .flatMap((Function<Post, ObservableSource<List<PostHistory>>>) this::getPostHistory);
    }

    @Override
    public Observable<List<PostHistory>> getPostHistory(Post post) {
        // Saves the remote history locally, then reads the local table back, trims it and appends
        // the future entries computed from the post.
        return mLocalDataSource.getUserObservable()
                .flatMap(user -> mRemoteDataSource.getPostHistory(user.getId(), post.getId() + "", user.getToken())
                        .flatMap(response -> {
                            // The save blocks until it finishes, so the local fetch on the next
                            // line already sees the newly inserted rows.
                            saveRemoteHistoryToLocalDatabase(post, response.getHistory());
                            return mLocalDataSource.fetchPostHistory(post.getId())
                                    .flatMap(postHistories -> {
                                        // With 70 stored entries this keeps subList(20, 70), the
                                        // last 50 by position; with 50 or fewer the list is used
                                        // whole.
                                        if (postHistories.size() > POST_PAST_HISTORY_LIMIT)
                                            postHistories = postHistories.subList(postHistories.size() - POST_PAST_HISTORY_LIMIT, postHistories.size());

                                        // Future repetitions go after the trimmed past entries, so
                                        // the emitted list holds past entries first and future
                                        // ones last.
                                        postHistories.addAll(post.getFutureRepeatHistory());
                                        return Observable.just(postHistories);
                                    });
                        }));
    }

    @Override
    public Map<String, List<Post>> getPostListGrouped() {
        // Synchronous counterpart of getAllPostsGrouped; it reads the local list on the calling
        // thread.
        return DataHelper.groupPosts(mLocalDataSource.getPostList());
    }

    @Override
    public List<PostUpdate> getPostUpdates(long date) {
        // Pass-through to the local store; the date filter is applied there.
        return mLocalDataSource.getPostUpdates(date);
    }

    @Override
    public List<ScheduleInfo> getReadyScheduleInfos() {
        // Pass-through to the local store, on the calling thread.
        return mLocalDataSource.getReadyScheduleInfos();
    }

    @Override
    public void getReadyScheduleInfosAsync(ConditionCallback<List<ScheduleInfo>> completedCallback) {
        // The list is written in run() and read in post(), so post() relies on running after
        // run(); a null callback just discards the result.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            List<ScheduleInfo> scheduleInfos;

            @Override
            public void run() {
                scheduleInfos = getReadyScheduleInfos();
            }

            @Override
            public void post() {
                if (completedCallback != null) {
                    completedCallback.onSuccess(scheduleInfos);
                }
            }
        });
    }

    @Override
    public ScheduleInfo getScheduleInfo(int postId) {
        // Synchronous lookup; setScheduleInfo and cancelScheduleInfo rely on it returning null
        // when the post has no record.
        return mLocalDataSource.getScheduleInfo(postId);
    }

    @Override
    public void getScheduleInfoAsync(int postId, ConditionCallback<ScheduleInfo> completedCallback) {
        // The looked-up record, which may be null, is kept in a field between run() and post() and
        // then handed to the callback.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            ScheduleInfo scheduleInfo;

            @Override
            public void run() {
                scheduleInfo = getScheduleInfo(postId);
            }

            @Override
            public void post() {
                if (completedCallback != null) {
                    completedCallback.onSuccess(scheduleInfo);
                }
            }
        });
    }

    @Override
    public List<ScheduleInfo> getScheduleInfos() {
        // Returns all stored schedule records, synchronously on the calling thread.
        return mLocalDataSource.getScheduleInfos();
    }

    @Override
    public void getScheduleInfosAsync(ConditionCallback<List<ScheduleInfo>> completedCallback) {
        // Same run()/post() hand-off as the other async getters, for the full schedule list.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            List<ScheduleInfo> scheduleInfos;

            @Override
            public void run() {
                scheduleInfos = getScheduleInfos();
            }

            @Override
            public void post() {
                if (completedCallback != null) {
                    completedCallback.onSuccess(scheduleInfos);
                }
            }
        });
    }

    @Override
    public Observable<List<GroupBean>> getSmsGroups() {
        // Type 0 selects SMS groups; the fetch runs at once on the calling thread.
        return Observable.just(mLocalDataSource.fetchAllGroup(0));
    }

    @Override
    public Observable<UserSubscription> getSubscription() {
        // No user and guest users both get an empty stream, so a subscription is only ever fetched
        // for a registered account.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        if (user.isGuest())
            return Observable.empty();

        return mRemoteDataSource.getSubscription(user.getId(), user.getToken())
                .flatMap(Observable::just);
    }

    @Override
    public Observable<ArrayList<FeatureRule>> getSubscriptionRules() {
        // Rules are not tied to a user, so no stored user is needed and the remote list is passed
        // straight through.
        return mRemoteDataSource.getSubscriptionRules()
                .flatMap(Observable::just);
    }

    @Override
    public Observable<ArrayList<PrioritySku>> getSubscriptionSku() {
        // Like the rules, the SKU list needs no user and is passed through unchanged.
        return mRemoteDataSource.getSubscriptionSku()
                .flatMap(Observable::just);
    }

    @Override
    public void addPostHistoryStatus(Post post, boolean isSuccessful) {
        // A post with no current schedule time, where the helper returns 0, is recorded at the
        // current device time.
        long scheduledDate = Post.getCurrentScheduleTimeMillis(post, null);
        if (scheduledDate == 0)
            scheduledDate = System.currentTimeMillis();

        addPostHistoryStatus(post, scheduledDate, isSuccessful);
    }

    @Override
    public Observable<PostUpdate> addPostHistoryStatusInLocalDataSource(Post post, long postTime, boolean isSuccessful, boolean arrivedState) {
        // The outcome is stored as repetition status 1 for success or 0 for failure;
        // markPostAsDismissed uses 2. The returned PostUpdate describes the change.
        PostUpdate postUpdate = mLocalDataSource.updateRepetition(post, postTime, isSuccessful ? 1 : 0, arrivedState);

        // Finite posts, meaning non-repeatable ones or ones that do not repeat forever, may reach
        // a final state here; posts that repeat forever skip this block.
        if (post.isNotRepeatable() || !post.isRepeatForever()) {
            // Counts the repetitions left after this one, clamped at zero. Repetition 1 gives 0
            // and the post becomes done or failed; repetition 3 gives 2 and the status is left
            // alone.
            int repetitionLeft = Math.max(post.getRepetition() - 1, 0);
            if (repetitionLeft == 0) {
                if (isSuccessful) {
                    mLocalDataSource.markPostAsDone(post.getId());
                    // The final status is copied onto the PostUpdate too, so the remote insert in
                    // addPostHistoryStatus sends it along.
                    postUpdate.setPostStatus("done");
                } else {
                    mLocalDataSource.markPostAsFailed(post.getId());
                    postUpdate.setPostStatus("failed");
                }
            }
        }

        // The refresh event is posted on every call, even when the status did not change.
        AppEventBus.getInstance().post(new RefreshPostsEvent());
        return Observable.just(postUpdate);
    }

    @Override
    public void addPostHistoryStatus(Post post, long postTime, boolean isSuccessful) {
        // Returns silently when there is no user or no post, so nothing is written locally or
        // remotely.
        User user = mLocalDataSource.getUser();
        if (user == null || post == null)
            return;
        // The local record comes first, with arrivedState false, and the remote insert is chained
        // on the PostUpdate that the local step returns.
        addPostHistoryStatusInLocalDataSource(post, postTime, isSuccessful, false)
                .flatMap(postUpdate -> mRemoteDataSource.insertPostHistory(user.getId(), post.getId(), postTime, postTime,
                        isSuccessful ? 1 : 0, postUpdate.getScheduleDate(), postUpdate.getPostStatus(), postUpdate.getRepetitions(), mLocalDataSource.getToken())
                        .doOnError(error -> mLocalDataSource.addPostUpdate(postUpdate)))
                .subscribeOn(mSchedulerProvider.io())
                .subscribe(savedPost -> {
                    Logger.info(TAG, "Post History saved in remote db");
                    List<Long> postIds = new ArrayList<>();
                    postIds.add((long) savedPost.getId());
                    // After a successful save, pending updates for that post id are cleared; the
                    // id is widened to long to match the clear method.
                    mLocalDataSource.clearPostUpdates(postIds);
                }, error -> Logger.info(TAG, "Post History failed to save in remote db"));

    }

    @Override
    public Observable<ArrayList<Statistic>> loadAnalytics(long startDate, long endDate) {
        // Passes the date range and token to the analytics call and returns the statistics
        // unchanged; nothing is cached.
        User user = mLocalDataSource.getUser();
        return mRemoteDataSource.getPostAnalytics(user.getId(), startDate, endDate, user.getToken())
                .flatMap(Observable::just);
    }

    @Override
    public Observable<GroupedPostsResponse> loadCalendarPostsGrouped(long calendarId, long startDate) {
        User user = mLocalDataSource.getUser();
        return mRemoteDataSource.getCalendarPosts(user.getId(), calendarId, startDate, user.getToken())
                .flatMap(response -> {

                    // Empty, invalid or "no posts" responses are wrapped without grouping. This
                    // method never writes to the local store.
                    if (response.isEmpty() || response.isMessageInvalid() || (response.getDescription() != null && response.getDescription().equals(ResponseDescriptions.NO_POSTS)))
                        return Observable.just(new GroupedPostsResponse(response));
                    return Observable.just(new GroupedPostsResponse(response, DataHelper.groupPosts(response.getPosts())));
                });
    }

    @Override
    public Observable<Post> loadLocalPost(long postId) {
        // The id is narrowed to int for the local lookup; the read runs on io and the result
        // arrives on the main thread.
        return mLocalDataSource.getPost((int) postId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.mainThread());
    }

    @Override
    public Observable<GroupedPostsResponse> loadPostsGrouped(int page) {
        // With no user the stream is empty; otherwise guests and registered users take separate
        // endpoints that handle the response the same way.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        Observable<GroupedPostsResponse> observable;

        if (user.isGuest()) {
            observable = mRemoteDataSource.getAllGuestPosts(user.getId(), page, user.getToken())
                    .flatMap(response -> {
                        // The early return comes before the page 0 wipe, so an empty or invalid
                        // first page leaves the cached posts in place.
                        if (response.isEmpty() || response.isMessageInvalid() || (response.getDescription() != null && response.getDescription().equals(ResponseDescriptions.NO_POSTS)))
                            return Observable.just(new GroupedPostsResponse(response));

                        // Page 0 replaces the whole local post table, while later pages only
                        // append.
                        if (page == 0)
                            mLocalDataSource.deleteAllPosts();

                        if (response.getPosts() != null && !response.getPosts().isEmpty()) {
                            //increase next page
                            mPreferencesHelper.setNextPage(page + 1);

                            mLocalDataSource.addAllPosts(response.getPosts());
                        }
                        // The grouping is built from the server page, not from the local table.
                        return Observable.just(new GroupedPostsResponse(response, DataHelper.groupPosts(response.getPosts())));
                    });
        } else {
            observable = mRemoteDataSource.getAllPosts(user.getId(), page, user.getToken())
                    .flatMap(response -> {
                        // Same checks as the guest branch: no local change for an empty, invalid
                        // or "no posts" response.
                        if (response.isEmpty() || response.isMessageInvalid() || (response.getDescription() != null && response.getDescription().equals(ResponseDescriptions.NO_POSTS)))
                            return Observable.just(new GroupedPostsResponse(response));

                        // Page 0 replaces the cache. For example, a first page of 20 posts deletes
                        // all local posts, stores the 20 and sets next page to 1.
                        if (page == 0)
                            mLocalDataSource.deleteAllPosts();

                        if (response.getPosts() != null && !response.getPosts().isEmpty()) {
                            //increase next page
                            mPreferencesHelper.setNextPage(page + 1);
                            mLocalDataSource.addAllPosts(response.getPosts());
                        }
                        return Observable.just(new GroupedPostsResponse(response, DataHelper.groupPosts(response.getPosts())));
                    });
        }
        return observable;
    }

    @Override
    public Observable<Post> loadRemotePost(long postId) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // Guests send a null user id; the post id is narrowed to int for the request.
        return mRemoteDataSource.loadPost(user.isGuest() ? null : user.getId(), (int) postId, user.getToken())
                .flatMap(response -> {
                    // A null response ends the stream without an item; otherwise only the post
                    // part of the response is emitted.
                    if (response == null)
                        return Observable.empty();
                    return Observable.just(response.getPost());
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.mainThread());
    }

    @Override
    public Observable<SignUpResponse> loginFacebook(FaceBookSignInParam user) {
        // A null response ends the stream empty, and an "invalid" one is passed on without
        // touching local data. Any other response replaces the local session through loginUser,
        // with the fb flag set and verified true.
        return mRemoteDataSource.loginWithFaceBook(user)
                .flatMap(signUpResponse -> {
                    if (signUpResponse == null)
                        return Observable.empty();

                    if (signUpResponse.getMessage().equals("invalid"))
                        return Observable.just(signUpResponse);

                    loginUser(user, signUpResponse, true, false, false, false, true);
                    return Observable.just(signUpResponse);
                });
    }

    @Override
    public Observable<SignUpResponse> loginGmail(GmailSignInParam user) {
        // Same flow as loginFacebook, but loginUser gets the gmail flag instead of the fb flag.
        return mRemoteDataSource.loginWithGmail(user)
                .flatMap(signUpResponse -> {
                    if (signUpResponse == null)
                        return Observable.empty();

                    if (signUpResponse.getMessage().equals("invalid"))
                        return Observable.just(signUpResponse);

                    loginUser(user, signUpResponse, false, true, false, false, true);
                    return Observable.just(signUpResponse);
                });
    }

    /**
     * Replaces all local session data with the signed-in account. The boolean flags pick the
     * branch: fb is checked first, then gmail, then the email and phone variants. The UserParam
     * must have the concrete type that matches the flag, because each branch casts it.
     */
    public void loginUser(UserParam user, SignUpResponse signUpResponse, boolean isFbUser, boolean isGmailUser, boolean isEmailUser, boolean isPhoneUser, boolean isVerified) {
        // The wipe comes before any write, so rows from an earlier account are never merged into
        // the new one.
        clearLocalDb();

        // Services default to all disabled. Profile services win over data services, so a response
        // with both uses the profile's, and a response with neither keeps the defaults.
        Services services = new Services(false, false, false, false, false, false);
        if (signUpResponse.getProfile() != null && signUpResponse.getProfile().getServices() != null)
            services = signUpResponse.getProfile().getServices();
        else if (signUpResponse.getData() != null && signUpResponse.getData().getServices() != null)
            services = signUpResponse.getData().getServices();

        mLocalDataSource.setServices(services);

        // Email and phone sign-ins take the name from the data section. The other paths use the
        // profile name, so they need a non-null profile.
        if (isEmailUser || isPhoneUser)
            setPreferences(services, signUpResponse.getData() == null ? null : signUpResponse.getData().getName(), isFbUser, isVerified, isGmailUser, isPhoneUser);
        else {
            // Only for sign-ins that are neither fb nor gmail is the verified flag taken from the
            // profile; social sign-ins keep the value passed in.
            if (!isFbUser && !isGmailUser) {
                Profile profile = signUpResponse.getProfile();
                if (profile != null)
                    isVerified = profile.isVerified();
            }

            setPreferences(services, signUpResponse.getProfile().getName(), isFbUser, isVerified, isGmailUser, isPhoneUser);
        }

        // Groups are imported only when the profile carries them; otherwise the groups table stays
        // empty after the wipe.
        if (signUpResponse.getProfile() != null && signUpResponse.getProfile().getGroupBeans() != null) {
            mLocalDataSource.addListGroup(signUpResponse.getProfile().getGroupBeans());
        }
        if (isFbUser) {
            // The cast needs a FaceBookSignInParam whenever isFbUser is true; the user is stored
            // with its push token, fb user id and access token.
            FaceBookSignInParam facebookUser = (FaceBookSignInParam) user;
            mLocalDataSource.addFacebookUser(signUpResponse, user.getPushToken(), facebookUser.getUserId(), facebookUser.getFbAccessToken());
            if (signUpResponse.getProfile().getEmails() != null) {
                for (Email email : signUpResponse.getProfile().getEmails()) {
                    mLocalDataSource.addEmail(email);

                    /*if email is the facebook email we set it as logged email*/
                    if (email.getUserName().equals(mPreferencesHelper.getFbEmail())) {
                        mPreferencesHelper.setLoggedEmail(mPreferencesHelper.getFbEmail());
                        mPreferencesHelper.setFbEmail(null);
                    }
                }
            }
        } else if (isGmailUser) {
            GmailSignInParam gmailUser = (GmailSignInParam) user;
            // The gmail user is stored with its username and id token, and the profile emails are
            // imported with the same fb-email matching as the branch above.
            mLocalDataSource.addGoogleUser(signUpResponse, user.getPushToken(), gmailUser.getUsername(), gmailUser.getIdToken());
            if (signUpResponse.getProfile().getEmails() != null) {
                for (Email email : signUpResponse.getProfile().getEmails()) {
                    mLocalDataSource.addEmail(email);

                    /*if email is the facebook email we set it as logged email*/
                    if (email.getUserName().equals(mPreferencesHelper.getFbEmail())) {
                        mPreferencesHelper.setLoggedEmail(mPreferencesHelper.getFbEmail());
                        mPreferencesHelper.setFbEmail(null);
                    }
                }
            }
        } else {
            // Only non-email sign-ins set a picture link, and only when the profile reports a
            // picture; the link is built from the profile id.
            if (!isEmailUser) {
                if (signUpResponse.getProfile().getHasProfilePic() != null && signUpResponse.getProfile().getHasProfilePic()) {
                    mPreferencesHelper.setProfilePicLink("https://production.api.example/app-api/documents/profilePicture/"
                            + signUpResponse.getProfile().getId().toString() + "-user.jpg");
                }
            }
            if (isEmailUser) {
                // For email sign-up the submitted address becomes the logged email; profile emails
                // are not imported on this path.
                SignUpParam emailUser = (SignUpParam) user;
                /*we set our email as logged email*/
                mPreferencesHelper.setLoggedEmail(emailUser.getEmail());
            } else if (isPhoneUser) {

                // For phone sign-in the phone number is stored as the logged email.
                VerifyLoginPhoneRequest phoneUser = (VerifyLoginPhoneRequest) user;
                String name = signUpResponse.getProfile() != null ? signUpResponse.getProfile().getName() : "";
                name = TextUtils.isEmpty(name) ? signUpResponse.getData() != null ? signUpResponse.getData().getName() : "" : name;
                if (TextUtils.isEmpty(name)) {
                    name = phoneUser.getPhone();
                }

                /*we set phone number as logged email*/
                mPreferencesHelper.setLoggedEmail(phoneUser.getPhone());
            }
            // The generic user row, with its push token, is written for every path except fb and
            // gmail.
            mLocalDataSource.addUser(signUpResponse, user.getPushToken());
            // Non-email users get the profile's email list imported; the profile must be non-null
            // here.
            if (!isEmailUser) {
                if (signUpResponse.getProfile().getEmails() != null) {
                    for (Email email : signUpResponse.getProfile().getEmails()) {
                        mLocalDataSource.addEmail(email);
                    }
                }
            }
        }
    }

    @Override
    public Observable<SignUpResponse> loginWithEmail(SignUpParam user) {
        // Email login passes isEmailUser false, so loginUser reads the profile for the name and
        // verified flag and imports profile emails, unlike signUpWithEmail.
        return mRemoteDataSource.login(user)
                .flatMap(signUpResponse -> {

                    if (signUpResponse.getMessage().equals("invalid"))
                        return Observable.just(signUpResponse);

                    loginUser(user, signUpResponse, false, false, false, false, true);
                    return Observable.just(signUpResponse);
                });
    }

    @Override
    public Observable<ResponseBean> logout() {
        // The sign-out call runs as soon as logout() is called, before subscription, whatever the
        // server later answers.
        FirebaseAuth.getInstance().signOut();
        // The stored user is read as an observable, so with no user nothing is sent to the server
        // and no local data is cleared.
        return mLocalDataSource.getUserObservable()
                .flatMap(user -> {
                    Observable<ResponseBean> bean;
                    if (user.isGuest()) {
                        bean = mRemoteDataSource.signOutGuest(user.getId(), user.getToken())
                                .flatMap(responseBean -> {
                                    // An invalid response leaves every piece of local data in
                                    // place; any other response runs the full logout cleanup.
                                    if (responseBean.isMessageInvalid())
                                        return Observable.just(responseBean);

                                    clearUserDataOnLogout();
                                    return Observable.just(responseBean);
                                });
                    } else {
                        bean = mRemoteDataSource.signOut(user.getId(), user.getToken())
                                .flatMap(responseBean -> {
                                    // Same rule as the guest branch: local data is cleared only
                                    // when the server did not answer invalid.
                                    if (responseBean.isMessageInvalid())
                                        return Observable.just(responseBean);

                                    clearUserDataOnLogout();
                                    return Observable.just(responseBean);
                                });
                    }
                    return bean;
                });
    }

    @Override
    public Observable<ResponseBean> makeEmailDefault(int emailId) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();
        // The local default is switched for any emitted response, without checking its message.
        return mRemoteDataSource.makeEmailDefault(emailId, user.getId(), user.getToken())
                .flatMap(responseBean -> {
                    mLocalDataSource.makeEmailDefault(emailId);
                    return Observable.just(responseBean);
                });
    }

    @Override
    public Observable<ResponseBean> moveGroup(GroupBean group, Integer newGroupId) {
        // The user is read for its token only, so this method needs a stored user.
        User user = mLocalDataSource.getUser();

        return mRemoteDataSource.moveGroup(group, newGroupId, user.getToken())
                .flatMap(responseBean -> {
                    // On acceptance the caller receives a bean wrapping the local move's result
                    // instead of the server's bean; a rejected response is returned as it is.
                    if (!responseBean.isMessageInvalid())
                        return Observable.just(ResponseBean.newInstance(mLocalDataSource.moveGroup(group.getId(), newGroupId)));

                    return Observable.just(responseBean);
                });
    }

    @Override
    public Observable<ResponseBean> postLogs(int type, String subject, String content) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();
        int id = user.getId();
        // Device maker, model name and SDK level are attached to each log entry.
        String deviceMaker = Build.MANUFACTURER;
        String deviceName = DeviceNames.getDeviceName();
        String androidOsVersion = String.valueOf(Build.VERSION.SDK_INT);
        // The app version is a fixed literal here, not read from the installed package.
        String appVersion = "3.2.2.0";
        // Despite its name, this is the device clock at send time.
        long serverTime = System.currentTimeMillis();

        return mRemoteDataSource.postLogs(id, type, subject, content, deviceMaker, deviceName, androidOsVersion, appVersion, serverTime)
                .flatMap(Observable::just);
    }

    @Override
    public Observable<Post> reloadLocalPost(long postId) {

        // get fresh remote post, timeout on 5 seconds and if failed load local post instead
        Observable<Post> loadRemotePost = loadRemotePost(postId)
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorResumeNext(loadLocalPost(postId));

        // load local post
        Observable<Post> reload = loadLocalPost(postId);

        // combine remote and local post once both have emitted
        return Observable.zip(loadRemotePost, reload, (remote, local) -> {
                    // When either side is missing, the local post is returned unchanged.
                    if (local == null || remote == null)
                        return local;

                    // if pending sending / pending payment state differs from remote, take remote status
                    if ((local.isPendingSending() && remote.isPendingPayment()) |
                            (local.isPendingPayment() && remote.isPendingSending())) {
                        // Only a swap between pending-sending and pending-payment is taken from
                        // the server; the new status is saved locally and listeners are refreshed.
                        // Any other difference is ignored.
                        local.setPostStatus(remote.getPostStatus());
                        mLocalDataSource.updateLocalPostStatus(local);
                        AppEventBus.getInstance().post(new RefreshPostsEvent());
                    }

                    // The local object is what gets emitted, so remote fields other than that
                    // status never reach the caller.
                    return local;
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.mainThread());
    }

    @Override
    public Observable<ResponseBean> removeGroup(Integer groupId) {
        // No user check is made; the local token is used directly, and the local group is removed
        // only when the server did not answer invalid.
        return mRemoteDataSource.deleteGroup(groupId, mLocalDataSource.getToken())
                .flatMap((Function<ResponseBean, Observable<ResponseBean>>) responseBean -> {
                    if (!responseBean.isMessageInvalid())
                        return Observable.just(ResponseBean.newInstance(mLocalDataSource.removeGroup(groupId)));
                    return Observable.just(responseBean);
                });
    }

    @Override
    public Observable<ResponseBean> removePosts(List<Integer> postIds) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // Local posts are cleared and a refresh posted for any emitted response, without checking
        // its message.
        return mRemoteDataSource.removePost(postIds, user.getToken(), user.getId())
                .flatMap(responseBean -> {

                    mLocalDataSource.clearPosts(postIds);
                    AppEventBus.getInstance().post(new RefreshPostsEvent());
                    return Observable.just(responseBean);
                });
    }

    @Override
    public void resetPosts(List<Post> posts, String... statusFilters) {
        // Same merge as addPostPage, but the pending branch also copies the string status, nothing
        // is returned, and exceptions are printed and swallowed. A failed merge leaves the
        // transaction unmarked when it ends.
        mLocalDataSource.beginTransaction();
        try {
            Collection<Post> localPosts = mLocalDataSource.getPostList(true, statusFilters);
            List<Integer> responsePostIds = posts.stream().map(Post::getId).collect(Collectors.toList());
            List<Integer> localPostIds = localPosts.stream().map(Post::getId).collect(Collectors.toList());
            List<Post> postsToUpdate = new ArrayList<>();

            List<Post> mutualPosts = localPosts.stream()
                    .filter(post -> responsePostIds.contains(post.getId()))
                    .collect(Collectors.toList());

            for (int i = 0; i < mutualPosts.size(); i++) {
                Post localPost = mutualPosts.get(i);
                Post responsePost = posts.stream()
                        .filter(post -> Objects.equals(post.getId(), localPost.getId()))
                        .findFirst()
                        .orElse(null);

                if (responsePost == null)
                    continue;

                boolean shouldUpdate = false;
                //check if pending status changed
                if (localPost.isPending() && responsePost.isPending() &&
                        !localPost.getPostStatus().equals(responsePost.getPostStatus())) {
                    localPost.setPostStatus(responsePost.getPostStatus());
                    // The display string status is copied along with the status code; addPostPage
                    // copies only the code.
                    localPost.setStringStatus(responsePost.getStringStatus());

                    shouldUpdate = true;
                }
                //check if paused state changed
                if (localPost.isPaused() != responsePost.isPaused()) {
                    localPost.setIsPaused(responsePost.isPaused());
                    shouldUpdate = true;
                }

                if (shouldUpdate)
                    postsToUpdate.add(localPost);
            }

            // Local posts missing from the server list stay in place; only fresh posts are
            // inserted and changed mutual posts rewritten.
            List<Post> freshPosts = posts.stream().filter(post -> !localPostIds.contains(post.getId())).collect(Collectors.toList());
            List<Integer> duplicates = localPosts.stream().map(Post::getId).filter(i -> !responsePostIds.contains(i)).collect(Collectors.toList());

            mLocalDataSource.addAllPosts(freshPosts);
            mLocalDataSource.addAllPosts(postsToUpdate, true);

            mLocalDataSource.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLocalDataSource.endTransaction();
        }
    }

    @Override
    public Observable<ResponseBean> saveOrEditGroup(GroupBean group) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        Observable<ResponseBean> observable;
        // Guests use the guest group endpoint; both branches treat the response the same way.
        if (user.isGuest()) {
            observable = mRemoteDataSource.addGuestGroup(group, user.getId(), user.getToken())
                    .flatMap((Function<ResponseBean, Observable<ResponseBean>>) response -> {
                        if (!response.isMessageInvalid()) {
                            // The type from the request group is set on the returned bean before
                            // it is stored, so the local copy keeps the caller's type.
                            response.getGroupBean().setType(group.getType());
                            return Observable.just(ResponseBean.newInstance(mLocalDataSource.addOrEditGroup(response.getGroupBean())));
                        }
                        return Observable.just(response);
                    });
        } else {
            observable = mRemoteDataSource.addGroup(group, user.getId(), user.getToken())
                    .flatMap((Function<ResponseBean, Observable<ResponseBean>>) response -> {
                        if (!response.isMessageInvalid()) {
                            // Same handling for registered users: the stored group takes the
                            // request's type, and the caller gets a bean wrapping the local
                            // result.
                            response.getGroupBean().setType(group.getType());
                            return Observable.just(ResponseBean.newInstance(mLocalDataSource.addOrEditGroup(response.getGroupBean())));
                        }
                        return Observable.just(response);
                    });
        }
        return observable;
    }

    @Override
    public Observable<PostsResponse> scheduleMultiplePost(List<Post> posts, Boolean saveOperation) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        String accessToken = FacebookUtils.getAccessToken();

        // Sends all posts in one request, with the same user/guest id slot rule as schedulePost.
        return mRemoteDataSource.scheduleMultiplePost(posts, user.isGuest() ? null : user.getId(),
                user.isGuest() ? user.getId() : null, user.getToken(), accessToken, saveOperation)
                .flatMap(response -> {
                    // Both the "valid" message and isValid() must hold before anything is stored
                    // locally.
                    if (response.getMessage().equals("valid") && response.isValid()) {
                        // Server posts are paired with request posts by position: the i-th remote
                        // post takes the calendar event id, calendar id and name of the i-th
                        // request post. This needs the two lists in the same order, and no more
                        // remote posts than request posts.
                        for (int i = 0; i < response.getPosts().size(); i++) {
                            Post remotePost = response.getPosts().get(i);
                            Post post = posts.get(i);
                            remotePost.setCalendarEventId(post.getCalendarEventId());
                            remotePost.setCalendarId(post.getCalendarId());
                            remotePost.setCalendarName(post.getCalendarName());
                            mLocalDataSource.addPost(remotePost);
                        }
                        AppEventBus.getInstance().post(new RefreshPostsEvent());
                    }

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<PostResponse> schedulePost(Post post) {
        // A post that already has an id is routed to editSchedulePost instead of creating a new
        // one.
        if (post.getId() != null)
            return editSchedulePost(post);

        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        String accessToken = FacebookUtils.getAccessToken();

        return mRemoteDataSource.schedulePost(post, user.isGuest() ? null : user.getId(),
                user.isGuest() ? user.getId() : null, user.getToken(), accessToken)
                .flatMap(response -> {
                    // Needs both a "valid" message and an id. The id is written onto the caller's
                    // own Post object, so the caller sees it afterwards.
                    if (response.getMessage().equals("valid") && response.getId() != null) {
                        post.setId(response.getId());
                        // The server copy is stored when present, with the calendar fields carried
                        // over from the caller's post, because those come from the local calendar
                        // and not from the server.
                        if (response.getPost() != null) {
                            Post remotePost = response.getPost();
                            remotePost.setCalendarEventId(post.getCalendarEventId());
                            remotePost.setCalendarId(post.getCalendarId());
                            remotePost.setCalendarName(post.getCalendarName());
                            mLocalDataSource.addPost(remotePost);
                        } else
                            mLocalDataSource.addPost(post);

                        AppEventBus.getInstance().post(new RefreshPostsEvent());
                    }

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<ResponseBean> sendScheduledPost(Post post) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // Null responses and null messages both become an "invalid" bean, so subscribers always
        // get a non-null bean to inspect.
        return mRemoteDataSource.sendScheduledPost(post.getId(), user.getToken())
                .flatMap(response -> {

                    if (response == null || response.getMessage() == null)
                        response = new ResponseBean("invalid", "");

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<ResponseBean> sendSmsPost(Post post, long postTime) {
        // Creating the sender starts the send, using the SIM slot of the first contact, so the
        // post needs at least one contact. The success bean is returned at once and does not
        // report the outcome of the send.
        new SmsSender(mContext, post.getRecipients(true), post.getCaption(),
                post.getId(), this, mPreferencesHelper,
                post.getContacts().get(0).getSimSlot(),
                2, postTime);
        return Observable.just(ResponseBean.newInstance(true));
    }

    @Override
    public Observable<ResponseBean> sendScheduledPost(int postId) {
        // Loads the post locally first, so an id with no local row emits nothing.
        return mLocalDataSource.getPost(postId).flatMap(this::sendScheduledPost);
    }

    @Override
    public Observable<ResponseBean> markPostAsDismissed(Post post) {
        // No user check is made; the local token is used for the dismissal request.
        String token = mLocalDataSource.getToken();
        return mRemoteDataSource.postIsDeleted(post.getId(), token)
                .flatMap(responseBean -> {
                    // Null responses and null messages become "invalid", which the next check then
                    // returns as it is.
                    if (responseBean == null || responseBean.getMessage() == null)
                        responseBean = new ResponseBean("invalid", "");

                    if (responseBean.isMessageInvalid())
                        return Observable.just(responseBean);

                    // Records the dismissal as repetition status 2, with no post time, before
                    // deciding whether the post is finished.
                    mLocalDataSource.updateRepetition(post, null, 2, false);
                    // no repetitions left, cancel the post
                    if (post.getRepetition() - 1 <= 0)
                        return cancelPosts(Collections.singletonList(post.getId()));

                    AppEventBus.getInstance().post(new RefreshPostsEvent());
                    return Observable.just(responseBean);
                });
    }

    @Override
    public Observable<ResponseBean> markPostAsDismissed(int postId) {
        return mLocalDataSource.getPost(postId).flatMap(this::markPostAsDismissed);
    }

    @Override
    public void setAllSchedules() {
        // Only plain "pending" posts are re-armed, and only those whose current schedule can be
        // set, each at the time Post.getCurrentScheduleTimeMillis gives.
        String[] pendingStatuses = new String[]{"pending"};
        List<Post> posts = mLocalDataSource.getPostList(true, pendingStatuses);
        for (Post post : posts) {
            if (post.canSetCurrentSchedule())
                AlarmScheduler.scheduleAlarm(DataRepository.class.getSimpleName(), mContext, post, Post.getCurrentScheduleTimeMillis(post, null), this);
        }
    }

    @Override
    public void setAllSchedulesAsync(ActionCallback completedCallback) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void post() {
                if (completedCallback != null)
                    completedCallback.onComplete();
            }

            @Override
            public void run() {
                setAllSchedules();
            }
        });
    }

    @Override
    public boolean setScheduleInfo(int postId, long alarmTime) {
        // An existing record is never overwritten: the method returns false and the stored alarm
        // time stays.
        ScheduleInfo scheduleInfo = getScheduleInfo(postId);
        if (scheduleInfo != null)
            return false;

        // Success means the insert returned a row id above zero.
        return addScheduleInfo(postId, alarmTime) > 0;
    }

    @Override
    public void setScheduleInfoAsync(int postId, long alarmTime) {
        // Runs setScheduleInfo on the database executor and drops its result.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                setScheduleInfo(postId, alarmTime);
            }

            @Override
            public void post() {

            }
        });
    }

    @Override
    public Observable<SignUpResponse> signUpWithEmail(SignUpParam user) {
        return mRemoteDataSource.signUp(user)
                .flatMap(signUpResponse -> {

                    // A null response or a null message becomes an empty SignUpResponse instead of
                    // an error.
                    if (signUpResponse == null || signUpResponse.getMessage() == null)
                        return Observable.just(new SignUpResponse());

                    if (signUpResponse.getMessage().equals("invalid"))
                        return Observable.just(signUpResponse);

                    // Sign-up passes isEmailUser true and isVerified false, so the account starts
                    // unverified and profile emails are not imported.
                    loginUser(user, signUpResponse, false, false, true, false, false);
                    return Observable.just(signUpResponse);
                });
    }

    @Override
    public Observable<SkipLoginResponse> skipLogin(SkipLoginParam user) {
        // The response message must be non-null; an "invalid" message skips the local guest setup.
        return mRemoteDataSource.skipLogin(user)
                .flatMap(signUpResponse -> {
                    if (signUpResponse.getMessage().equals("invalid"))
                        return Observable.just(signUpResponse);

                    skipLoginUser(user, signUpResponse);
                    return Observable.just(signUpResponse);
                });
    }

    /**
     * Adds server history rows that are missing locally, blocking until done so getPostHistory can
     * read the result right after.
     */
    private void saveRemoteHistoryToLocalDatabase(Post post, List<PostHistory> remoteHistories) {
        mLocalDataSource.fetchPostHistory(post.getId())
                .flatMap(localHistories -> {
                    // With no local rows the whole remote list is inserted in one call; otherwise
                    // rows are inserted one at a time.
                    if (localHistories.isEmpty()) {
                        mLocalDataSource.addPostHistories(post.getId(), remoteHistories);
                    } else {
                        for (PostHistory history : remoteHistories) {
                            // Duplicates are found with contains, which uses PostHistory.equals,
                            // so only rows unequal to every local row are inserted.
                            if (!localHistories.contains(history))
                                mLocalDataSource.addPostHistory(history);
                        }
                    }
                    return Observable.empty();
                })
                .blockingSubscribe(ignored -> {
                }, Throwable::printStackTrace);
    }

    private void setPreferences(Services services, String name, boolean isFbUser, boolean isVerified, boolean isGmailUser, boolean isPhoneUser) {
        // Marks consent as taken and the user as logged in, then copies the six service flags. The
        // messenger flag is not set here; updateService sets it.
        mPreferencesHelper.setUserConsentTaken(true);
        mPreferencesHelper.setLoggedIn(true);
        mPreferencesHelper.setVerified(isVerified);
        mPreferencesHelper.setLoggedInWithFacebook(isFbUser);
        mPreferencesHelper.setLoggedInWithGmail(isGmailUser);
        mPreferencesHelper.setLoggedInWithPhone(isPhoneUser);
        mPreferencesHelper.setFbService(services.isFacebook());
        mPreferencesHelper.setWhatsappService(services.isWhatsapp());
        mPreferencesHelper.setSmsService(services.isSms());
        mPreferencesHelper.setPhoneService(services.isPhoneCall());
        mPreferencesHelper.setMailService(services.isEmail());
        mPreferencesHelper.setTelegramService(services.isTelegram());
        mPreferencesHelper.setName(name);
    }

    private void skipLoginUser(UserParam user, SkipLoginResponse signUpResponse) {
        // A guest session also starts from an empty database, like loginUser.
        clearLocalDb();

        Services services = new Services(false, false, false, false, false, false);

        // Profile services win when present; otherwise all services stay disabled.
        services = signUpResponse.getProfile() != null && signUpResponse.getProfile().getServices() != null
                ? signUpResponse.getProfile().getServices() : services;

        mLocalDataSource.setServices(services);

        // Guests are stored as verified and not social, and a missing profile gives an empty name.
        setPreferences(services, signUpResponse.getProfile() != null ? signUpResponse.getProfile().getName() : "", false, true, false, false);
        // The logged email is set to the empty string rather than null for guests.
        mPreferencesHelper.setLoggedEmail("");
        if (signUpResponse.getProfile() != null && signUpResponse.getProfile().getGroupBeans() != null) {
            mLocalDataSource.addListGroup(signUpResponse.getProfile().getGroupBeans());
        }

        // The guest user row is written last, after services, preferences and groups.
        mLocalDataSource.addGuestUser(signUpResponse, user.getPushToken());
    }

    @Override
    public Observable<GroupBean> starGroup(Integer groupId) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // The starred group returned by the server is stored over the local copy before being
        // emitted.
        return mRemoteDataSource.starGroup(groupId, user.getToken())
                .flatMap(bean -> {
                    mLocalDataSource.addOrEditGroup(bean);
                    return Observable.just(bean);
                });
    }

    @Override
    public void addPostHistoryStatus(int postId, boolean isSuccessful) {
        // Fire-and-forget: the post is loaded on io and the two-argument overload derives the
        // history time from it.
        mLocalDataSource.getPost(postId)
                .subscribeOn(mSchedulerProvider.io())
                .subscribe(post -> {
                    addPostHistoryStatus(post, isSuccessful);
                    Logger.info(TAG, "addPostHistoryStatus successful");
                }, Throwable::printStackTrace);
    }

    @Override
    public void addPostHistoryStatus(int postId, long postTime, boolean isSuccessful) {
        // Same as above, but with an explicit post time; a missing local post means nothing is
        // recorded.
        mLocalDataSource.getPost(postId)
                .subscribeOn(mSchedulerProvider.io())
                .subscribe(post -> {
                    addPostHistoryStatus(post, postTime, isSuccessful);
                    Logger.info(TAG, "addPostHistoryStatus successfull");
                }, Throwable::printStackTrace);
    }

    @Override
    public void addPostHistoryStatusInLocalDataSource(int postId, long postTime, boolean isSuccessful, boolean arrivedState) {
        // Local-only variant: records the outcome and the arrived state without contacting the
        // server.
        mLocalDataSource.getPost(postId)
                .flatMap(post -> addPostHistoryStatusInLocalDataSource(post, postTime, isSuccessful, arrivedState))
                .subscribeOn(mSchedulerProvider.io())
                .subscribe(postUpdate -> {
                    Logger.info(TAG, "Post History updated in local db");
                }, Throwable::printStackTrace);
    }

    @Override
    public Observable<ResponseBean> togglePostPausedStatus(Post post) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        return mRemoteDataSource.postIsPaused(post.getId(), user.getToken())
                .flatMap(responseBean -> {
                    // A null response becomes "invalid". A response whose message is null is not
                    // treated as invalid and goes on to flip the local state.
                    if (responseBean != null) {
                        if ((responseBean.getMessage() != null && responseBean.isMessageInvalid()))
                            return Observable.just(responseBean);
                    } else {
                        return Observable.just(new ResponseBean("invalid", ""));
                    }

                    // The flip uses the paused flag of the Post as passed in, not a fresh read, so
                    // a stale object can flip the wrong way.
                    if (post.isPaused())
                        mLocalDataSource.markPostAsResumed(post.getId());
                    else
                        mLocalDataSource.markPostAsPaused(post.getId());

                    return Observable.just(responseBean);
                });
    }

    @Override
    public Observable<ResponseBean> updateFbToken(String userId, String fbToken) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        return mRemoteDataSource.updateFbToken(userId, fbToken, user.getId(), user.getToken())
                .flatMap(responseBean -> {
                    // Local token data changes only on a "valid" message; the message must be
                    // non-null.
                    if (responseBean.getMessage().equals("valid"))
                        mLocalDataSource.updateFbToken(user.getId(), fbToken, userId);

                    return Observable.just(responseBean);
                });
    }

    @Override
    public Observable<List<Post>> updatePosts(List<PostUpdate> postUpdates) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // Guests get an empty stream, so their pending updates are never sent from here.
        if (user.isGuest())
            return Observable.empty();


        return mRemoteDataSource.updatePosts(user.getToken(), postUpdates)
                .flatMap(posts -> {
                    // After the server answers, pending updates are cleared for every post id that
                    // was sent, whatever the returned posts contain.
                    List<Long> postIds = postUpdates.stream().map(PostUpdate::getPostId).collect(Collectors.toList());
                    mLocalDataSource.clearPostUpdates(postIds);
                    return Observable.just(posts);
                });
    }

    @Override
    public Observable<ResponseBean> updateProfilePicture(Attach img) {
        User user = mLocalDataSource.getUser();
        if (user == null) {
            // Unlike most methods, a missing user yields a false bean instead of an empty stream.
            return Observable.just(ResponseBean.newInstance(false));
        }

        return mRemoteDataSource.changeProfilePicture(img, user.getId(), user.getToken())
                .flatMap(response -> {
                    // A null response is turned into a false bean, which is then treated like an
                    // invalid response.
                    if (response == null)
                        response = ResponseBean.newInstance(false);

                    if (response.isMessageInvalid())
                        return Observable.just(response);

                    // The picture link is built from the user id and the uploaded attachment's
                    // extension.
                    String imageUrl = "https://production.api.example/app-api/documents/profilePicture/"
                            + user.getId().toString() + "-user." + img.getExtension();
                    // The current-time suffix makes every upload produce a different link string,
                    // so a cached copy of the old picture is not reused.
                    String imgUrlWithCacheHeader = imageUrl + "?=" + System.currentTimeMillis();

                    Logger.debug(TAG, "Profile image url=" + imgUrlWithCacheHeader);
                    mPreferencesHelper.setProfilePicLink(imgUrlWithCacheHeader);

                    return Observable.just(response);
                });
    }

    @Override
    public Observable<ResponseBean> updatePushToken(String pushToken) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        Observable<ResponseBean> observable;

        if (user.isGuest()) {
            // Guests and registered users use separate endpoints; in both, the local push token
            // changes only when the response is not invalid.
            observable = mRemoteDataSource.updateGuestPushToken(user.getId(), user.getToken(), pushToken)
                    .flatMap(responseBean -> {
                        if (responseBean.isMessageInvalid())
                            return Observable.just(responseBean);

                        mLocalDataSource.updateUserPushToken(user.getId(), pushToken);

                        return Observable.just(responseBean);
                    });
        } else {
            observable = mRemoteDataSource.updatePushToken(user.getId(), user.getToken(), pushToken)
                    .flatMap(responseBean -> {
                        if (responseBean.isMessageInvalid())
                            return Observable.just(responseBean);

                        mLocalDataSource.updateUserPushToken(user.getId(), pushToken);

                        return Observable.just(responseBean);
                    });
        }
        return observable;
    }

    @Override
    public void updatePushTokenAsync(String newToken) {
        // Subscribes by itself on io; the response is only logged and errors are printed.
        updatePushToken(newToken)
                .subscribeOn(mSchedulerProvider.io())
                .subscribe(responseBean -> Logger.info(TAG, "UpdatePush token response: " + responseBean),
                        Throwable::printStackTrace);
    }

    @Override
    public Observable<Void> updatePushyToken(String pushyToken) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        // Both responses are mapped to an empty stream, so subscribers see only completion or an
        // error, never an item.
        return user.isGuest() ? mRemoteDataSource.updateGuestPushyToken(user.getId(), user.getToken(), pushyToken)
                .flatMap(response -> Observable.empty())
                : mRemoteDataSource.updatePushyToken(user.getId(), user.getToken(), pushyToken)
                .flatMap(response -> Observable.empty());
    }

    @Override
    public void updatePushyTokenAsync(String pushyToken) {

    }

    @Override
    public Observable<ResponseBean> updateService(int type) {
        /*type 6 is sent as type 4*/
        type = type == 6 ? 4 : type;

        // Example of the mapping above: a call with 6 is sent as 4 and updates the
        // setWhatsappService preference.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        Observable<ResponseBean> observable;

        // Effectively-final copy so the lambdas below can switch on the mapped type.
        final int finalType = type;

        if (user.isGuest()) {
            observable = mRemoteDataSource.updateServiceGuest(type, user.getId(), user.getToken())
                    .flatMap(responseBean -> {
                        // The message and the description must be non-null for an accepted
                        // response, because both are read directly.
                        if (responseBean != null && !responseBean.getMessage().equals("invalid")) {
                            // A description containing "disabled" turns the service off and any
                            // other description turns it on.
                            boolean isChecked = !responseBean.getDescription().contains("disabled");

                            // Types without a case here, such as 7, leave every service preference
                            // unchanged.
                            switch (finalType) {
                                case 1:
                                    mPreferencesHelper.setFbService(isChecked);
                                    break;
                                case 9:
                                    mPreferencesHelper.setMessengerService(isChecked);
                                    break;
                                case 3:
                                    mPreferencesHelper.setSmsService(isChecked);
                                    break;
                                case 2:
                                    mPreferencesHelper.setMailService(isChecked);
                                    break;
                                case 4:
                                    mPreferencesHelper.setWhatsappService(isChecked);
                                    break;
                                case 5:
                                    mPreferencesHelper.setPhoneService(isChecked);
                                    break;
                                case 8:
                                    mPreferencesHelper.setTelegramService(isChecked);
                                    break;
                            }
                            // Runs after the preference write for every accepted response,
                            // including types with no case.
                            mLocalDataSource.setServices();
                        }
                        return Observable.just(responseBean);
                    });
        } else {
            observable = mRemoteDataSource.updateService(type, user.getId(), user.getToken())
                    .flatMap(responseBean -> {
                        if (responseBean != null && !responseBean.getMessage().equals("invalid")) {
                            // Same mapping for registered users; only the endpoint differs from
                            // the guest branch.
                            boolean isChecked = !responseBean.getDescription().contains("disabled");
                            switch (finalType) {
                                case 1:
                                    mPreferencesHelper.setFbService(isChecked);
                                    break;
                                case 9:
                                    mPreferencesHelper.setMessengerService(isChecked);
                                    break;
                                case 3:
                                    mPreferencesHelper.setSmsService(isChecked);
                                    break;
                                case 2:
                                    mPreferencesHelper.setMailService(isChecked);
                                    break;
                                case 4:
                                    mPreferencesHelper.setWhatsappService(isChecked);
                                    break;
                                case 5:
                                    mPreferencesHelper.setPhoneService(isChecked);
                                    break;
                                case 8:
                                    mPreferencesHelper.setTelegramService(isChecked);
                                    break;
                            }
                            mLocalDataSource.setServices();
                        }
                        return Observable.just(responseBean);
                    });
        }
        return observable;
    }

    @Override
    public Observable<UserSubscription> updateSubscription(String packageName, String skuName, String token) {
        // Guests and missing users get an empty stream, so purchases are reported only for
        // registered accounts.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        if (user.isGuest())
            return Observable.empty();

        return mRemoteDataSource.updateSubscription(user.getId(), user.getToken(), packageName, skuName, token)
                .flatMap(Observable::just);
    }

    @Override
    public Observable<UserSubscription> updateSubscriptions(ArrayList<ValidateSubscriptionRequest> list) {
        // Batch form of updateSubscription, with the same guest and no-user rule.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        if (user.isGuest())
            return Observable.empty();

        return mRemoteDataSource.updateSubscriptions(user.getId(), user.getToken(), list)
                .flatMap(Observable::just);
    }

    @Override
    public Observable<ValidateSubscriptionResponse> validateSubscription(String packageName, String skuName, String token, String originalJson) {
        // Validation also runs only for registered users; the original purchase JSON is sent as
        // given.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        if (user.isGuest())
            return Observable.empty();

        return mRemoteDataSource.validateSubscription(user.getId(), user.getToken(), packageName, skuName, token, originalJson)
                .flatMap(Observable::just);
    }

    @Override
    public Observable<ValidateSubscriptionResponse> validateSubscriptions(ArrayList<ValidateSubscriptionRequest> list) {
        // Batch validation, with the same guest and no-user rule.
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        if (user.isGuest())
            return Observable.empty();

        return mRemoteDataSource.validateSubscriptions(user.getId(), user.getToken(), list)
                .flatMap(Observable::just);
    }

    @Override
    public Observable<AddEmailResponse> verifyEmail(String code, int emailId, String email) {
        User user = mLocalDataSource.getUser();
        if (user == null)
            return Observable.empty();

        return mRemoteDataSource.verifyEmail(code, emailId, user.getId(), user.getToken())
                .flatMap(response -> {
                    // A null response becomes an "invalid" AddEmailResponse and is returned
                    // without local changes.
                    if (response == null) {
                        response = new AddEmailResponse();
                        response.setMessage("invalid");
                    }

                    if (response.isMessageInvalid())
                        return Observable.just(response);

                    //update the main email with the returned id, or add it as a new email
                    Email addedEmail = mLocalDataSource.getMainEmail();
                    // A main email whose address matches takes the server's id. Otherwise a new
                    // row is added, using the server's default flag and false for the last
                    // constructor flag.
                    if (addedEmail != null && addedEmail.getUserName().equals(email)) {
                        addedEmail.setId(response.getEmailId());
                        mLocalDataSource.updateEmail(addedEmail);
                    } else {
                        boolean isDefault = response.isDefault();
                        addedEmail = new Email(response.getEmailId(), email, isDefault, false);
                        mLocalDataSource.addEmail(addedEmail);
                    }

                    // When the verified address equals the stored fb email preference, that
                    // preference is cleared to the empty string.
                    if (mPreferencesHelper.getFbEmail() != null && !mPreferencesHelper.getFbEmail().isEmpty() && mPreferencesHelper.getFbEmail().equals(addedEmail.getUserName()))
                        mPreferencesHelper.setFbEmail("");

                    return Observable.just(response);
                });
    }
}
