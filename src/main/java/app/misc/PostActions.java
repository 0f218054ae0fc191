/*
 * Carries out the actions a user can take on a scheduled post: editing, duplicating, pausing,
 * deleting, rescheduling and sending, plus the account-limit checks that gate scheduling. Menu
 * taps enter through handleMenuItem. Network work goes through the repository as RxJava streams
 * that are subscribed on the io scheduler and observed on the main thread, and every subscription
 * is added to one shared CompositeDisposable that onDestroy clears. Sending branches on the post's
 * type id: to a per-app sender, to CountdownActivity when the post needs location, or to the
 * repository. Loading indicators and messages go to whichever base fragment or activity type the
 * host turns out to be. Success paths post RefreshPostsEvent unless a PostActionCallback reports
 * that it handled the result.
 */
package app.misc;

import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;
import app.attach.PostRepeatGuard;
import app.attach.RecipientLimitGuard;
import app.attach.ScheduleStatusHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import messenger.MessengerSender;

import app.util2.ErrorHandler;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.MessageDialog;
import app.util2.ScheduleIntents;

import app.forwarding.MessageForwarder;

import app.instagram.InstagramHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.SimplifiedPost;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.ui.countdown.CountdownActivity;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;
import io.zenbedor.app.ui.sending.SendingListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.BaseFragment2;
import app.base.ToastActivity;
import app.base.ToastView;

import app.billing2.FeatureFlags;

import app.prefs.FunctionStore;

import app.analytics.CrashReporter;

import app.scheduler2.AlarmScheduler;

import app.scheduler4.SchedulerProvider;

import bus.AppEventBus;

import events.RefreshPostsEvent;

import callbacks.ResultCallback;

import telegram.TelegramSender;

public class PostActions {

    /**
     * Supplies the io scheduler for repository calls and the main-thread scheduler for their
     * handlers, so every on... handler below can touch views and start activities.
     */
    private final SchedulerProvider schedulerProvider;
    private final DataRepository repository;
    /**
     * Shared by every request this instance starts. CompositeDisposable.clear disposes the current
     * members but leaves the container usable, so requests started after onDestroy are still
     * tracked.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public PostActions(SchedulerProvider schedulerProvider, DataRepository repository) {
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
    }

    /**
     * Called from the host's onDestroy. Drops every request still in flight, so no handler runs
     * on the destroyed host and the hosts captured by the handlers are released.
     */
    public void onDestroy() {
        subscriptions.clear();
    }

    /**
     * Dispatches on the menu item id. It returns true in every case, so the menu treats the tap as
     * consumed even when the id matches no branch. Only pause and delete use parent, and only
     * reschedule uses scheduleType.
     */
    public boolean handleMenuItem(Context context, Fragment parent, MenuItem item, Post post, int scheduleType, boolean isNotification, PostActionCallback callback) {
        int id = item.getItemId();
        if (id == R.id.menu_edit) {
            openPostWithWarning(context, post, isNotification);
        } else if (id == R.id.menu_duplicate) {
            openPostEditor(context, post, isNotification);
        } else if (id == R.id.menu_pause) {
            togglePostPaused(context, parent, post, callback);
        } else if (id == R.id.menu_message) {
            openPostStatus(context, post, isNotification);
        } else if (id == R.id.menu_reschedule) {
            // The post must pass validatePost first. A non-null callback can take over scheduling
            // by returning true from interceptSchedule; a null callback never intercepts.
            if (validatePost(context, post)) {
                if (callback == null || !callback.interceptSchedule(context, post)) {
                    // A schedule time of 0 is treated as no time. The reschedule then runs at the
                    // current time with isManual false. Any other value is used as is, with
                    // isManual true. For example, date 0 gives now and false; date 1700 gives 1700
                    // and true. Passing a null parent sends loading and messages to the context.
                    long date = Post.getCurrentScheduleTimeMillis(post, null);
                    rescheduleIfOnline(context, null, post, date == 0 ? System.currentTimeMillis() : date, scheduleType, true, date != 0);
                }
            }

        } else if (id == R.id.menu_delete) {

            // Deleting asks for confirmation first. The delete action is wired to the negative
            // button, and the positive button, labelled cancel, has no action.
            final MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage(R.string.message_delete_cancel_confirm);
            builder.setNegativeButton(R.string.button_delete, () -> deleteOrCancelPosts(post, context, parent, callback));
            builder.setPositiveButton(R.string.button_cancel, null);

            builder.build().show();

        } else if (id == R.id.menu_view_results) {

            // SendingListActivity receives the post id under the "postId" extra.
            Intent intent = new Intent(context, SendingListActivity.class);
            intent.putExtra("postId", post.getId());
            context.startActivity(intent);

        }

        return true;
    }

    /**
     * The warning appears only when the post has product credits and is done, was done at least
     * once, or is deleted. Confirming the warning opens the duplicate intent, not the edit intent.
     * Otherwise the edit intent opens straight away.
     */
    private void openPostWithWarning(Context context, Post post, boolean isNotification) {
        if (!post.getProductCredits().isEmpty() && (post.isDone() || post.isDoneAtLeastOnce() || post.isDeleted())) {

            Dialogs.showMessageDialog(context, context.getString(R.string.warning), context.getString(R.string.message_post_reset_status),
                    context.getString(R.string.button_confirm), true, () -> {
                        openPostEditorAfterConfirm(context, post, isNotification);
                    });

        } else {
            context.startActivity(ScheduleIntents.createPostIntent(context, post.getTypeId(), post.getId()));
            // When the action came from a notification, the hosting activity is finished after the
            // editor starts. A plain Context that is not an Activity is left alone.
            if (isNotification && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Runs after the reset warning is confirmed. It opens the duplicate editor, so the original
     * post is not edited in place.
     */
    private void openPostEditorAfterConfirm(Context context, Post post, boolean isNotification) {
        openPostEditor(context, post, isNotification);
    }

    private void openPostEditor(Context context, Post post, boolean isNotification) {
        context.startActivity(ScheduleIntents.createDuplicateIntent(context, post.getTypeId(), post.getId()));
        if (isNotification && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The message menu item opens the draft intent for this post's type and id.
     */
    private void openPostStatus(Context context, Post post, boolean isNotification) {
        context.startActivity(ScheduleIntents.createDraftIntent(context, post.getTypeId(), post.getId()));
        if (isNotification && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    /**
     * Connectivity is checked once, before the cancel-then-resend chain starts. When offline it
     * shows a long toast and returns before any loading indicator is shown.
     */
    public void rescheduleIfOnline(Context context, Fragment parent, Post post, long time, int scheduleType, boolean showError, boolean isManual) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.error_unavailable_network), Toast.LENGTH_LONG).show();
            return;
        }
        rescheduleScheduledPost(context, parent, post, time, scheduleType, showError, isManual);
    }

    /**
     * Uses the same offline check, then hands off to dispatchSendByType. The attachments list is
     * passed on untouched to the per-app senders.
     */
    public void sendIfOnline(Context context, Post post, List attachments, boolean showError, boolean isManual) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.error_unavailable_network), Toast.LENGTH_LONG).show();
            return;
        }

        dispatchSendByType(context, post, attachments, showError, isManual);
    }

    /**
     * Used for type id 3. When NoticeDialogs.showNotice returns true, nothing is sent and no
     * loading is shown. The time and isManual values are captured for the alarm update in the
     * handlers.
     */
    public void sendScheduledPostWhenOnline(Context context, Post post, long time, int scheduleType, boolean isManual) {
        if (NoticeDialogs.showNotice(context)) {
            return;
        }

        // A null fragment sends the loading indicator to the context. onSendPostSuccess and
        // onSendPostError stop it with the same null fragment.
        showLoading(context, null);
        subscriptions.add(repository.sendScheduledPost(post)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(result -> onSendPostSuccess(context, isManual, post, time, result),
                        error -> onSendPostError(context, isManual, post, time, error)));
    }

    /**
     * Used for type id 2. It makes the same repository call as sendScheduledPostWhenOnline but
     * skips the notice check, and its success handler shows the send_attempt text instead of
     * message_send_started.
     */
    public void sendScheduledPostNow(Context context, Post post, long time, int scheduleType, boolean isManual) {
        showLoading(context, null);
        subscriptions.add(repository.sendScheduledPost(post)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(result -> onSendScheduledSuccess(context, isManual, post, time, result),
                        error -> onSendScheduledError(context, isManual, post, time, error)));
    }

    /**
     * Routes by type id with no attachments. Ids 2 and 3 go through the repository, 4 and 6
     * through MessageForwarder with the id as the mode, 5 through callContact, and 8, 9 and 10
     * through their own senders. Any other id matches no case and does nothing.
     */
    public void rescheduleByType(Context context, Fragment parent, Post post, long time, int scheduleType, boolean showError, boolean isManual) {
        switch (post.getTypeId()) {
            case 2:
                sendScheduledPostNow(context, post, time, scheduleType, isManual);
                break;
            case 3:
                sendScheduledPostWhenOnline(context, post, time, scheduleType, isManual);
                break;
            case 4:
                sendMediaPost(context, post, 4, time, scheduleType, null, showError, isManual);
                break;
            case 5:
                callContact(context, post, time, scheduleType, isManual);
                break;
            case 6:
                sendMediaPost(context, post, 6, time, scheduleType, null, showError, isManual);
                break;
            case 8:
                sendTypeEightPost(context, post, time, scheduleType, null, showError, isManual);
                break;
            case 9:
                sendTypeNinePost(context, post, time, scheduleType, null, showError, isManual);
                break;
            case 10:
                sendTypeTenPost(context, post, time, scheduleType, null, showError, isManual);
                break;
        }
    }

    private void dispatchSendByType(Context context, Post post, List attachments, boolean showError, boolean isManual) {
        // Non-empty attachments mean the send happens now; a null or empty list uses the post's
        // current schedule time. For example, one attachment gives System.currentTimeMillis(), and
        // an empty list gives Post.getCurrentScheduleTimeMillis(post, null).
        long currentTime = attachments != null && !attachments.isEmpty() ? System.currentTimeMillis() : Post.getCurrentScheduleTimeMillis(post, null);
        // Only ids 4, 6, 8, 9 and 10 are handled here, each with schedule type 3; other ids send
        // nothing.
        switch (post.getTypeId()) {
            case 4:
                sendMediaPost(context, post, 4, currentTime, 3, attachments, showError, isManual);
                break;
            case 6:
                sendMediaPost(context, post, 6, currentTime, 3, attachments, showError, isManual);
                break;
            case 8:
                sendTypeEightPost(context, post, currentTime, 3, attachments, showError, isManual);
                break;
            case 9:
                sendTypeNinePost(context, post, currentTime, 3, attachments, showError, isManual);
                break;
            case 10:
                sendTypeTenPost(context, post, currentTime, 3, attachments, showError, isManual);
                break;
        }
    }

    /**
     * All four per-app senders follow this shape. When the target app is missing, the post is
     * cancelled on the server with a null parent, so that request shows no loading or error, and a
     * short toast appears. The method then returns before any alarm change.
     */
    private void sendMediaPost(Context context, Post post, int type, long time, int scheduleType, List attachments, boolean showError, boolean isManual) {
        if (!MessageForwarder.isInstalledForMode(context, type)) {
            cancelPostById(null, post);
            Toast.makeText(context, R.string.error_send_app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Posts that include location, or that contain a location-specific placeholder, go to
        // CountdownActivity as a SimplifiedPost instead of the send service.
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context.
        if (post.isIncludesLocation() || post.containsLocationSpecificPlaceholder()) {
            CountdownActivity.startForSimplifiedPost(context, new SimplifiedPost(post), scheduleType, time, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            MessageForwarder.startSendPostService(context, post.getId(), scheduleType, type, true, time, attachments, showError);
        }

        // Only manual sends touch the alarm. If another occurrence can be scheduled, the alarm is
        // set to the upcoming time computed from the send time; otherwise the post's alarm is
        // cancelled.
        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }
    }

    /**
     * Same flow as sendMediaPost, but checks for and sends through TelegramSender, with its own
     * not-installed message.
     */
    private void sendTypeEightPost(Context context, Post post, long time, int scheduleType, List attachments, boolean showError, boolean isManual) {
        if (!TelegramSender.isAppInstalled(context)) {
            cancelPostById(null, post);
            Toast.makeText(context, R.string.error_telegram_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (post.isIncludesLocation() || post.containsLocationSpecificPlaceholder()) {
            CountdownActivity.startForSimplifiedPost(context, new SimplifiedPost(post), scheduleType, time, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            TelegramSender.startSendPostService(context, post.getId(), scheduleType, true, time, attachments, showError);
        }
        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }
    }

    /**
     * Same flow as sendMediaPost, but checks for and sends through MessengerSender.
     */
    private void sendTypeNinePost(Context context, Post post, long time, int scheduleType, List attachments, boolean showError, boolean isManual) {
        if (!MessengerSender.isAppInstalled(context)) {
            cancelPostById(null, post);
            Toast.makeText(context, R.string.error_messenger_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (post.isIncludesLocation() || post.containsLocationSpecificPlaceholder()) {
            CountdownActivity.startForSimplifiedPost(context, new SimplifiedPost(post), scheduleType, time, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            MessengerSender.startSendPostService(context, post.getId(), scheduleType, true, time, attachments, showError);
        }
        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }
    }

    /**
     * Same flow as sendMediaPost, but checks for and sends through InstagramHelper.
     */
    private void sendTypeTenPost(Context context, Post post, long time, int scheduleType, List attachments, boolean showError, boolean isManual) {
        if (!InstagramHelper.isInstagramInstalled(context)) {
            cancelPostById(null, post);
            Toast.makeText(context, R.string.error_instagram_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (post.isIncludesLocation() || post.containsLocationSpecificPlaceholder()) {
            CountdownActivity.startForSimplifiedPost(context, new SimplifiedPost(post), scheduleType, time, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            InstagramHelper.startSendPostService(context, post.getId(), scheduleType, true, time, attachments, showError);
        }

        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }
    }

    /**
     * Without the permission for this type it only shows a toast and records no history. With the
     * permission it calls the first contact's number after trimming it; any other contacts are
     * ignored.
     */
    private void callContact(Context context, Post post, long time, int scheduleType, boolean isManual) {
        if (PermissionUtils.hasPermissionForType(context, post.getTypeId())) {
            if (!post.getContacts().isEmpty()) {
                String number = post.getContacts().get(0).getPhoneNumber();
                if (number != null) {
                    String uri = "tel:" + number.trim();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // A placed call is recorded as a successful history entry before the alarm
                    // update, and the early return skips the failure record below.
                    recordPostHistory(post, true);
                    if (isManual) {
                        if (post.canSetUpcomingSchedule()) {
                            AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
                        } else {
                            AlarmScheduler.cancelAlarmForPost(context, post, repository);
                        }
                    }
                    return;
                }
            }
            // Reached when the contact list is empty or the first number is null. A failed history
            // entry is recorded and the alarm is left unchanged.
            recordPostHistory(post, false);
        } else {
            PermissionUtils2.showToast(context, R.string.failed_dialer_intent);
        }
    }

    private void recordPostHistory(Post post, boolean success) {
        repository.addPostHistoryStatus(post, success);
    }

    /**
     * Cancels one post by id. A null parent is allowed: the request still runs, but no loading or
     * error is shown. The result goes through handleInvalidResponse.
     */
    public void cancelPostById(ToastView parent, Post post) {
        List<Integer> postIds = new ArrayList<>();
        postIds.add(post.getId());

        startFragmentLoading(parent);
        subscriptions.add(repository.cancelPosts(postIds)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(res -> {
                    handleInvalidResponse(parent, res);
                }, error -> {
                    handleError(parent, error);
                }));
    }

    /**
     * Cancels the post's current schedule, then sends it again through rescheduleByType from both
     * the success and the error handler. The resend therefore happens whether or not the cancel
     * succeeded.
     */
    public void rescheduleScheduledPost(Context context, Fragment parent, Post post, long time, int scheduleType, boolean showError, boolean isManual) {
        showLoading(context, parent);
        subscriptions.add(repository.cancelScheduledPost(post)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(res -> {
                    onCancelScheduledSuccess(context, parent, post, time, scheduleType, showError, isManual, res);
                }, error -> {
                    onCancelScheduledError(context, parent, post, time, scheduleType, showError, isManual, error);
                }));
    }

    /**
     * The server performs the toggle. The local paused flag is flipped only in onPauseToggled,
     * after a valid response.
     */
    public void togglePostPaused(Context context, Fragment parent, Post post, PostActionCallback callback) {
        showLoading(context, parent);
        subscriptions.add(repository.togglePostPausedStatus(post)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(res -> {
                    onPauseToggled(context, parent, post, callback, res);
                }, error -> {
                    onPauseToggleError(context, parent, error);
                }));
    }

    /**
     * In each method, returning true means the caller handled the event and suppresses the
     * default: the RefreshPostsEvent for the first two, and the reschedule for interceptSchedule.
     */
    public interface PostActionCallback {
        boolean onPostsCancelled(Context context, List<Post> posts);

        boolean onPauseToggledCallback(Context context, Post post);

        boolean interceptSchedule(Context context, Post post);
    }

    /**
     * resultCallback must be non-null, because both handlers call it. The view may be null, in
     * which case loading and error display are skipped.
     */
    public void loadPost(ToastView view, int id, ResultCallback resultCallback) {
        startFragmentLoading(view);
        subscriptions.add(repository.loadLocalPost(id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> onLocalPostLoaded(view, resultCallback, response),
                        error -> onLocalPostError(view, resultCallback, error)));
    }

    /**
     * Runs validatePost first and skips the extra checks if that fails. It then checks in order
     * the drip campaign lock (only with a campaign), the multiple-messages lock (only when
     * checkMulti) and the labels lock (only when the post has a first label). The first lock hit
     * shows its dialog and returns false.
     */
    public static boolean validateWithDripCampaign(Context context, Post post, DripCampaign campaign, boolean checkMulti) {
        boolean result = validatePost(context, post);
        if (result) {

            if (campaign != null && FeatureFlags.getInstance().isFeatureLocked("create_drip_campaigns")) {
                PremiumDialogs.getInstance(context).showListLimitDialog();
                return false;
            }

            if (checkMulti) {
                if (FeatureFlags.getInstance().isFeatureLocked("multiple_messages")) {
                    PremiumDialogs.getInstance(context).showRuleLimitDialog();
                    return false;
                }
            }

            if (post.getFirstLabel() != null) {
                if (FeatureFlags.getInstance().isFeatureLocked("add_msg_labels")) {
                    PremiumDialogs.getInstance(context).showAttachmentLimitDialog();
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Checks run in a fixed order, and the first one exceeded shows its own premium dialog and
     * returns false, so at most one dialog appears per call. A guard result above zero counts as
     * exceeded; a result of zero passes.
     */
    public static boolean validatePost(Context context, Post post) {

        // check contacts count
        if (RecipientLimitGuard.countExcessRecipients(post.getContacts(), post.getProductCredits(), post.getContacts()) > 0) {
            PremiumDialogs.getInstance(context).showRecipientLimitDialogOnce();
            return false;
        }


        // check image and video count
        if (AttachmentPicker.countExceeding(post.getAttachmentsImgVid(), post.getProductCredits(),
                post.getAttachmentsImgVid(), "attachment_img_video") > 0) {
            PremiumDialogs.getInstance(context).showAttachmentLimitAlert();
            return false;
        }

        // check document and audio count
        if (AttachmentPicker.countExceeding(post.getAttachmentsAudDoc(), post.getProductCredits(),
                post.getAttachmentsAudDoc(), "attachment_doc_audio") > 0) {
            PremiumDialogs.getInstance(context).showDefaultLimitDialogAgain();
            return false;
        }


        // check caption
        if (CharacterLimitGuard.computeLimit(post.getCaption(), post.getProductCredits(),
                post.getCaption(), post.isRecipientWhatsappStatus()) > 0) {
            PremiumPromptDialog.getInstance(context).showCustomPrompt();
            return false;
        }


        if (PostRepeatGuard.shouldBlockRepeat(post.getScheduleInfo().getRepeatInfo(), post.getProductCredits(),
                post.getScheduleInfo().getRepeatInfo()) > 0) {
            PremiumDialogs.getInstance(context).showTemplateLimitDialog();
            return false;
        }

        try {
            // Any exception thrown by the recipient-type checks is caught and ignored, so
            // validation moves on as if those checks passed. Recipient type 2 uses the
            // ScheduleStatusHelper count, types 3 and 4 use feature flags, and other types are not
            // checked here.
            int recipientType = post.getRecipientType();
            // wa broadcast check
            if (recipientType == 3) {
                if (FeatureFlags.getInstance().isFeatureLocked("whatsapp_broadcast_lists")) {
                    PremiumDialogs.getInstance(context).showCampaignLimitDialog();
                    return false;
                }

            } else if (recipientType == 2) {
                if (ScheduleStatusHelper.computeStatus(post.getRecipientType(), post.getProductCredits(),
                        post.getRecipientType()) > 0) {
                    PremiumDialogs.getInstance(context).showTagLimitDialog();
                    return false;
                }
            } else if (recipientType == 4) {
                if (FeatureFlags.getInstance().isFeatureLocked("polls")) {
                    PremiumDialogs.getInstance(context).showContactLimitDialog();
                    return false;
                }
            }

        } catch (Exception ignored) {
        }

        // A failure while checking the location lock is likewise swallowed and validation
        // continues.
        try {

            if (post.isIncludesLocation()) {
                if (FeatureFlags.getInstance().isFeatureLocked("include_location")) {
                    PremiumDialogs.getInstance(context).showFallbackLimitDialog();
                    return false;
                }
            }
        } catch (Exception ignored) {
        }

        // The same applies to the placeholder lock. Reaching the final return means every check
        // above passed or threw.
        try {
            if (post.usesPlaceholders()) {
                if (FeatureFlags.getInstance().isFeatureLocked("use_message_placeholders")) {
                    PremiumDialogs.getInstance(context).showDefaultLimitDialog();
                    return false;
                }
            }
        } catch (Exception ignored) {
        }


        return true;
    }


    /**
     * The fragment takes precedence over the context. A null fragment fails both instanceof tests,
     * so the context is used. BaseFragment and BaseActivity hosts get showDefaultMessage, while
     * hosts of any other type get no indicator.
     */
    private void showLoading(Context context, Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showDefaultMessage();
        } else if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).setLoadingVisible(true);
        } else {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showDefaultMessage();
            } else if (context instanceof ToastActivity) {
                ((ToastActivity) context).setLoadingVisible(true);
            }
        }
    }

    /**
     * Loading for ToastView hosts. A null parent is skipped, so callers may pass null.
     */
    private void startFragmentLoading(ToastView parent) {
        if (parent != null) {
            parent.setLoadingVisible(true);
        }
    }


    /**
     * Mirrors showLoading's dispatch, using clearCache for BaseFragment and BaseActivity. Callers
     * pass the same fragment and context pair they gave showLoading, so the same host is reset.
     */
    private void stopLoading(Context context, Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).clearCache();
        } else if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).setLoadingVisible(false);
        } else {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).clearCache();
            } else if (context instanceof ToastActivity) {
                ((ToastActivity) context).setLoadingVisible(false);
            }
        }
    }

    /**
     * Null-tolerant counterpart of startFragmentLoading.
     */
    private void stopFragmentLoading(ToastView parent) {
        if (parent != null) {
            parent.setLoadingVisible(false);
        }
    }

    /**
     * Uses the same dispatch as showLoading. On hosts of any other type the message is dropped
     * without any output.
     */
    private void showMessage(Context context, Fragment fragment, String message) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showToast(message);
        } else if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).showToast(message);
        } else {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showToast(message);
            } else if (context instanceof ToastActivity) {
                ((ToastActivity) context).showToast(message);
            }
        }
    }

    /**
     * A null parent drops the message.
     */
    private void showFragmentError(ToastView parent, String message) {
        if (parent != null) {
            parent.showToast(message);
        }
    }

    /**
     * Stops loading before handing the loaded post to the callback.
     */
    private void onLocalPostLoaded(ToastView view, ResultCallback resultCallback, Post post) {
        stopFragmentLoading(view);
        resultCallback.onSuccess(post);
    }

    /**
     * Reports the error to CrashReporter, converts it to a ResponseBean, and both shows its
     * description and passes it to the callback.
     */
    private void onLocalPostError(ToastView view, ResultCallback resultCallback, Throwable error) {
        CrashReporter.recordException(error);
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        stopFragmentLoading(view);
        showFragmentError(view, responseBean.getDescription());
        resultCallback.onError(responseBean.getDescription());
    }

    /**
     * An invalid result only adds a message. The alarms for every id, connected posts included,
     * are still cancelled, and the refresh is still posted unless the callback consumes it.
     */
    private void onCancelSuccess(Context context, Fragment fragment, List<Integer> ids, PostActionCallback callback, List<Post> posts, ResponseBean result) {
        stopLoading(context, fragment);

        if (result.isInvalid()) {
            showMessage(context, fragment, result.getDescription());
        }

        AlarmScheduler.cancelAlarmsForIds(context, repository, ids);

        if (callback == null || !callback.onPostsCancelled(context, posts)) {
            AppEventBus.getInstance().post(new RefreshPostsEvent());
        }
    }

    /**
     * Converts the error to a ResponseBean and shows its description; no alarms are cancelled and
     * no refresh is posted.
     */
    private void onCancelError(Context context, Fragment fragment, Throwable error) {
        stopLoading(context, fragment);
        ResponseBean response = ErrorHandler.toResponseBean(error);
        showMessage(context, fragment, response.getDescription());
    }

    private void deleteOrCancelPosts(Post post, Context context, Fragment fragment, PostActionCallback callback) {
        // A post whose string status is exactly "deleted" is removed through removePosts; any
        // other status, null included, is cancelled.
        if ("deleted".equals(post.getStringStatus())) {
            removePosts(context, fragment, Collections.singletonList(post), callback);
        } else {
            cancelPosts(context, fragment, Collections.singletonList(post), callback);
        }
    }

    /**
     * Collects each post's id followed by the ids of its connected posts, with no de-duplication.
     * For example, post 7 with connected posts 8 and 9 gives [7, 8, 9].
     */
    private void cancelPosts(Context context, Fragment fragment, List<Post> posts, PostActionCallback callback) {
        List<Integer> postIds = new ArrayList<>();
        for (Post post : posts) {
            postIds.add(post.getId());
            for (Post processedPost : post.getConnectedPosts()) {
                postIds.add(processedPost.getId());
            }
        }

        showLoading(context, fragment);
        subscriptions.add(repository.cancelPosts(postIds)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(res -> {
                    onCancelSuccess(context, fragment, postIds, callback, posts, res);
                }, error -> {
                    onCancelError(context, fragment, error);
                }));
    }

    /**
     * Collects ids the same way as cancelPosts but calls repository.removePosts, and its handlers
     * are the remove variants.
     */
    private void removePosts(Context context, Fragment fragment, List<Post> posts, PostActionCallback callback) {
        List<Integer> postIds = new ArrayList<>();

        for (Post post : posts) {
            postIds.add(post.getId());
            for (Post processedPost : post.getConnectedPosts()) {
                postIds.add(processedPost.getId());
            }
        }

        showLoading(context, fragment);
        subscriptions.add(repository.removePosts(postIds)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(res -> {
                    onRemoveSuccess(context, fragment, postIds, callback, posts, res);
                }, error -> {
                    onRemoveError(context, fragment, error);
                }));
    }

    /**
     * Shows an error only when the result is non-empty and its message equals "invalid"; any other
     * result ends silently after loading stops.
     */
    private void handleInvalidResponse(ToastView parent, ResponseBean result) {
        stopFragmentLoading(parent);
        if (!result.isEmpty() && result.getMessage().equals("invalid")) {
            showFragmentError(parent, result.getDescription());
        }
    }

    /**
     * Converts the error to a ResponseBean, stops loading and shows the description on the parent
     * when it is not null.
     */
    private void handleError(ToastView parent, Throwable error) {
        ResponseBean response = ErrorHandler.toResponseBean(error);
        stopFragmentLoading(parent);
        showFragmentError(parent, response.getDescription());
    }

    /**
     * Mirrors onCancelSuccess. Removal also reports through onPostsCancelled, so one callback
     * method covers both cancel and remove.
     */
    private void onRemoveSuccess(Context context, Fragment fragment, List<Integer> ids, PostActionCallback callback, List<Post> posts, ResponseBean result) {
        stopLoading(context, fragment);

        if (result.isInvalid()) {
            showMessage(context, fragment, result.getDescription());
        }

        AlarmScheduler.cancelAlarmsForIds(context, repository, ids);

        if (callback == null || !callback.onPostsCancelled(context, posts)) {
            AppEventBus.getInstance().post(new RefreshPostsEvent());
        }
    }

    private void onRemoveError(Context context, Fragment fragment, Throwable error) {
        stopLoading(context, fragment);
        ResponseBean response = ErrorHandler.toResponseBean(error);
        showMessage(context, fragment, response.getDescription());
    }

    /**
     * The cancel response is not inspected. Loading stops before the resend, which may show its
     * own loading.
     */
    private void onCancelScheduledSuccess(Context context, Fragment fragment, Post post, long time, int scheduleType, boolean showError, boolean isManual, ResponseBean result) {
        stopLoading(context, fragment);
        rescheduleByType(context, fragment, post, time, scheduleType, showError, isManual);
    }

    /**
     * Shows the request-failed message and still resends the post.
     */
    private void onCancelScheduledError(Context context, Fragment fragment, Post post, long time, int scheduleType, boolean showError, boolean isManual, Throwable throwable) {
        stopLoading(context, fragment);
        showMessage(context, fragment, context.getString(R.string.error_request_failed));
        rescheduleByType(context, fragment, post, time, scheduleType, showError, isManual);
    }

    private void onPauseToggled(Context context, Fragment parent, Post post, PostActionCallback callback, ResponseBean result) {
        stopLoading(context, parent);
        // An invalid response shows its description and leaves the local post unchanged, with no
        // refresh and no alarm change.
        if (result.isInvalid()) {
            showMessage(context, parent, result.getDescription());
        } else {
            // Flips the local flag to match the server's toggle before the callback sees the post.
            post.setIsPaused(!post.isPaused());
            if (callback == null || !callback.onPauseToggledCallback(context, post)) {
                AppEventBus.getInstance().post(new RefreshPostsEvent());
            }
            // Alarm handling runs only when FunctionStore reports alarms enabled. When exact
            // alarms are not allowed, only the permission request is made and no alarm is set on
            // this pass. A post that cannot set a current schedule has its alarm cancelled.
            if (FunctionStore.isAlarmEnabled()) {
                if (post.canSetCurrentSchedule()) {
                    if (!PermissionUtils2.canScheduleExactAlarms(context)) {
                        PermissionUtils2.requestExactAlarmPermission(context);
                    } else {
                        AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getCurrentScheduleTimeMillis(post, null), repository);
                    }
                } else {
                    AlarmScheduler.cancelAlarmForPost(context, post, repository);
                }
            }
        }
    }

    /**
     * Converts the error to a ResponseBean and shows its description; the local paused flag stays
     * as it was.
     */
    private void onPauseToggleError(Context context, Fragment fragment, Throwable error) {
        stopLoading(context, fragment);
        ResponseBean response = ErrorHandler.toResponseBean(error);
        showMessage(context, fragment, response.getDescription());
    }


    private void onSendScheduledSuccess(Context context, boolean isManual, Post post, long time, ResponseBean result) {
        stopLoading(context, null);

        // An empty or invalid result is still reported as submitted. Only a non-empty, valid
        // result shows the send_attempt text followed by creditsDeducted.
        if (result.isEmpty() || result.isInvalid()) {
            showMessage(context, null, context.getString(R.string.send_request_submitted));
        } else {
            String extra = context.getString(R.string.creditsDeducted);
            showMessage(context, null, context.getString(R.string.send_attempt) + " " + extra);
        }

        // The alarm update runs for manual sends whatever the result text.
        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }

        // The refresh is posted unconditionally; no PostActionCallback is consulted on send paths.
        AppEventBus.getInstance().post(new RefreshPostsEvent());

    }

    /**
     * A failed send still updates the alarm for manual sends and posts a refresh, just as the
     * success path does.
     */
    private void onSendScheduledError(Context context, boolean isManual, Post post, long time, Throwable error) {
        stopLoading(context, null);
        showMessage(context, null, context.getString(R.string.error_request_failed));

        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }

        AppEventBus.getInstance().post(new RefreshPostsEvent());

    }

    /**
     * Same as onSendScheduledSuccess except that a valid, non-empty result shows
     * message_send_started.
     */
    private void onSendPostSuccess(Context context, boolean isManual, Post post, long time, ResponseBean result) {
        stopLoading(context, null);

        if (result.isEmpty() || result.isInvalid()) {
            showMessage(context, null, context.getString(R.string.send_request_submitted));
        } else {
            String extra = context.getString(R.string.creditsDeducted);
            showMessage(context, null, context.getString(R.string.message_send_started) + " " + extra);
        }

        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }

        AppEventBus.getInstance().post(new RefreshPostsEvent());

    }

    /**
     * Same as onSendScheduledError: shows request failed, updates the alarm for manual sends and
     * posts a refresh.
     */
    private void onSendPostError(Context context, boolean isManual, Post post, long time, Throwable error) {
        stopLoading(context, null);
        showMessage(context, null, context.getString(R.string.error_request_failed));

        if (isManual) {
            if (post.canSetUpcomingSchedule()) {
                AlarmScheduler.scheduleAlarm(PostDetailsActivity.class.getSimpleName(), context, post, Post.getUpcomingScheduleTimeMillis(post, time), repository);
            } else {
                AlarmScheduler.cancelAlarmForPost(context, post, repository);
            }
        }

        AppEventBus.getInstance().post(new RefreshPostsEvent());

    }
}
