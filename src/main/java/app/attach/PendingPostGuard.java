/*
 * Limits how many posts may sit in the pending state, using a flag-configured maximum and
 * "pending_post" credits from InAppManager. checkPendingPost first counts pending posts through a
 * scheduled database task and stores that count on the cached guard. It then dispatches either to
 * the quota-aware check, which fetches the remaining quota before deciding, or to a local check
 * that compares only against the flag. shouldBlockPendingPost decides whether a post costs a
 * credit, and enforcePendingLimit spends it using the stored count, so a count should be taken for
 * the same Activity first.
 */
package app.attach;

import app.billing2.FeatureFlags;
import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;
import callbacks.ConditionCallback;
import callbacks.ResultCallback;
import app.misc.CreditsUtil;
import app.misc.PremiumDialogs;
import app.misc.PremiumPromptDialog;

import tasks.DatabaseTask;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PendingPostGuard {

    private static PendingPostGuard instance;
    private final WeakReference<Activity> activityRef;
    private final InAppManager dataStore;
    private final SubscriptionManager2 appState;
    private final Handler handler = new Handler();
    /**
     * Written by countPendingPosts when its task finishes and read by enforcePendingLimit; a guard
     * newly built for another Activity starts at 0.
     */
    private int pendingCount;

    private PendingPostGuard(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.dataStore = InAppManager.ofActivity(activity);
        this.appState = SubscriptionManager2.fromActivity(activity);
    }

    /**
     * onResult reports whether the post may go ahead and whether it goes ahead by spending a
     * credit; allowSubmit is called only on paths the limit does not block.
     */
    public interface PendingCallback {
        void onResult(boolean allowed, boolean creditUsed);
        boolean allowSubmit();
    }

    public static void enforcePendingLimit(
            Activity activity,
            Post post,
            List existingCredits
            ) {
        PendingPostGuard guard = getInstance(activity);
        // Uses the cached pendingCount, so the result depends on the last countPendingPosts that
        // completed for this guard.
        int credit = shouldBlockPendingPost(post, existingCredits, guard.pendingCount);
        if (credit > 0) {
            guard.dataStore.consumeQuota("pending_post", credit, null);
        }
    }

    public static void countPendingPosts(
            Activity activity,
            DataRepository dataRepository,
            ConditionCallback callback
            ) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            // Filled in run and handed to post, which stores it on the guard and passes it to the
            // callback.
            int count;
            @Override
            public void run() {
                // Posts come grouped by status; only the pending group is counted
                Map groupedPosts = (Map) dataRepository.getAllPostsGrouped().blockingSingle();

                List pendingPosts = (List) groupedPosts.get("pending");
                // A map without a "pending" entry gives a count of 0.
                count = pendingPosts != null ? pendingPosts.size() : 0;
            }

            @Override
            public void post() {
                // getInstance is resolved at completion time, so the count lands on whichever
                // guard is cached for this Activity at that moment.
                getInstance(activity).pendingCount = count;
                if (callback != null) callback.onSuccess(count);
            }
        });
    }

    public static int shouldBlockPendingPost(
            Post post,
            List existingCredits,
            int pendingCount
            ) {
        boolean checkCount = FeatureFlags.getInstance().isEnabled("max_pending_post");
        int maxPendingPostLimit = FeatureFlags.getInstance().getInt("max_pending_post", Integer.MAX_VALUE);

        // Returns 1 when the flag is on, the count has reached the maximum, and the post is not an
        // already saved pending post carrying nonzero pending_post credits. Example: with maximum
        // 3 and count 3, a new post with no id gives 1, while a saved pending post whose credits
        // sum to 1 gives 0.
        return (checkCount && pendingCount >= maxPendingPostLimit && !(post != null &&
                post.getId() != null && post.getPostStatus().equals("pending") &&
                CreditsUtil.sumCredits("pending_post", existingCredits) != 0)) ? 1 : 0;
    }

    public static void checkPendingPost(
            Activity activity,
            DataRepository dataRepository,
            Post post, List existingCredits,
            PendingCallback callback
            ) {
        checkPendingPostMode(activity, dataRepository, post, existingCredits, true, callback);
    }

    public static void checkPendingPostMode(
            Activity activity,
            DataRepository dataRepository,
            Post post,
            List existingCredits,
            boolean checkCredits,
            PendingCallback callback
            ) {
        // The check continues only from onSuccess; onFailure ends it without calling the
        // PendingCallback.
        countPendingPosts(activity, dataRepository, new ConditionCallback() {
            @Override
            public boolean onFailure() {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                Integer count = (Integer) result;
                dispatchPendingCheck(activity, post, existingCredits, count, checkCredits, callback);
                return false;
            }
        });
    }

    public static void dispatchPendingCheck(
            Activity activity, Post post, List existingCredits,
            Integer counter, boolean checkCredits, PendingCallback callback
            ) {
        if (checkCredits) {
            applyPendingLimit(activity, post, existingCredits, counter, callback);
        } else {
            runPendingCheck(activity, post, existingCredits, counter, callback);
        }
    }

    public static boolean runPendingCheck(
            Activity activity, Post post, List existingCredits,
            Integer counter, PendingCallback callback
            ) {
        PendingPostGuard guard = getInstance(activity);

        boolean allowed;
        boolean checkLimit = FeatureFlags.getInstance().isEnabled("max_pending_post");
        int maxPendingPostLimit = FeatureFlags.getInstance().getInt("max_pending_post", Integer.MAX_VALUE);
        // Branch order matters. An existing pending post is let through before the count is
        // compared, and with the flag on a null counter falls into the blocking branch without
        // showing a dialog.
        if (post != null && post.getId() != null && post.getPostStatus().equals("pending")) { allowed = callback.allowSubmit(); }
        else if (checkLimit && counter != null && counter < maxPendingPostLimit) { allowed = callback.allowSubmit(); }
        else if (checkLimit) {
            if (counter != null) PremiumDialogs.getInstance(guard.getActivity()).showUpgradeDialog();
            callback.onResult(false, false);
            return false;
        } else { allowed = callback.allowSubmit(); }
        // Every branch that does not block reports true here, whatever allowSubmit returned; that
        // result reaches only the return value, and no credit is marked as used.
        callback.onResult(true, false);
        return allowed;
    }

    public static void applyPendingLimit(
            Activity activity, Post post,
            List existingCredits,
            Integer counter, PendingCallback callback
            ) {
        PendingPostGuard guard = getInstance(activity);

        // On error the post is reported as blocked.
        guard.dataStore.getRemainingCount("pending_post", new ResultCallback() {
            @Override
            public boolean onError(String message) {
                callback.onResult(false, false);
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                int maxCount = (int) result;

                boolean allowed;
                boolean checkLimit = FeatureFlags.getInstance().isEnabled("max_pending_post");
                int maxPendingPostLimit = FeatureFlags.getInstance().getInt("max_pending_post", Integer.MAX_VALUE);
                // Each branch that lets the post through without a credit clears checkLimit, so
                // checkLimit doubles as the creditUsed flag passed to onResult.
                if (post != null && post.getId() != null && post.getPostStatus().equals("pending")) { allowed = callback.allowSubmit(); checkLimit = false; }
                else if (checkLimit && counter != null && counter < maxPendingPostLimit) { allowed = callback.allowSubmit(); checkLimit = false; }
                else if (checkLimit && maxCount != -1 && maxCount <= 0) {
                    if (counter != null) {
                        if (maxCount == 0) PremiumDialogs.getInstance(guard.getActivity()).showUpgradeDialog();
                        else PremiumPromptDialog.getInstance(guard.getActivity()).showPendingPostPrompt();
                    }
                    allowed = false;
                    checkLimit = false;
                } else { allowed = callback.allowSubmit(); }

                // Example: maximum 3, counter 5 and maxCount 2 reach the last branch with the flag
                // on, so onResult gets allowSubmit's answer and true for creditUsed; with the flag
                // off, creditUsed is false.
                callback.onResult(allowed, checkLimit);

                return false;
            }
        });
    }

    public static PendingPostGuard getInstance(Activity activity) {
        // A new guard, with pendingCount reset to 0, is built whenever the Activity differs from
        // the cached one or has been collected.
        if (instance == null || activity != instance.getActivity()) {
            instance = new PendingPostGuard(activity);
        }
        return instance;
    }

    private Activity getActivity() {
        return activityRef.get();
    }

}
