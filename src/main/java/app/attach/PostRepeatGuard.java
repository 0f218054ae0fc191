/*
 * Gates choosing a repeating schedule for a post behind the "post_repeat" flag and credits.
 * checkRepeat routes on checkCredits. checkRepeatAsync fetches the remaining quota from
 * InAppManager and may let a new repeat through by spending a credit, while checkRepeatSync blocks
 * any changed repeat whenever the flag is on. shouldBlockRepeat decides whether a selection costs
 * one credit; countRepeatSelections turns that into a label, and enforceRepeatLimit spends it.
 */
package app.attach;

import app.billing2.FeatureFlags;
import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;
import callbacks.ResultCallback;
import app.misc.CreditsUtil;
import app.misc.PremiumDialogs;
import app.misc.PremiumPromptDialog;

import io.zenbedor.app.customclasses.postrepeat.RepeatSelectionView;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class PostRepeatGuard {

    private static PostRepeatGuard instance;
    private final WeakReference<Activity> activityRef;
    private final InAppManager dataStore;
    private final SubscriptionManager2 appState;
    private final Handler handler = new Handler();

    private PostRepeatGuard(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.dataStore = InAppManager.ofActivity(activity);
        this.appState = SubscriptionManager2.fromActivity(activity);
    }

    /**
     * onResult carries whether the selection stands and whether it needs a credit; isAllowed is
     * consulted only on paths the limit does not block.
     */
    public interface RepeatCallback {
        void onResult(boolean allowed, boolean creditUsed);
        boolean isAllowed(RepeatSelectionView.RepeatInfo selectedValue);
    }

    public interface RepeatCountListener {
        void onCountChanged(int usedCount, int remaining, String formattedLabel);
    }

    public static void enforceRepeatLimit(
            Activity activity,
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue
            ) {
        PostRepeatGuard guard = getInstance(activity);
        // At most one credit is spent, because shouldBlockRepeat returns 0 or 1.
        int credit = shouldBlockRepeat(prevValue, existingCredits, selectedValue);
        if (credit > 0) {
            guard.dataStore.consumeQuota("post_repeat", credit, null);
        }
    }

    public static int shouldBlockRepeat(
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue
            ) {
        boolean checkPostRepeat = FeatureFlags.getInstance().isEnabled("post_repeat");

        // A real repeat costs 1 unless it is the unchanged previous repeat, already backed by
        // credits summing to exactly 1. Example: with the flag on and previous repeat A holding
        // one credit, selecting A again gives 0; selecting a different repeat, or a credit sum of
        // 0 or 2, gives 1. No repeat, a null selection or the flag off give 0.
        return (checkPostRepeat && selectedValue != null && !selectedValue.isNoRepeat() &&
                !(prevValue != null && !prevValue.isNoRepeat() && CreditsUtil.sumCredits("post_repeat",
                existingCredits) == 1 && prevValue.equals(selectedValue))) ? 1 : 0;
    }

    public static void countRepeatSelections(
            Activity activity,
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue,
            RepeatCountListener listener
            ) {
        PostRepeatGuard guard = getInstance(activity);

        guard.dataStore.getRemainingCount("post_repeat", new ResultCallback() {
            @Override
            public boolean onError(String message) {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                int maxCount = (int) result;

                boolean checkPostRepeat = FeatureFlags.getInstance().isEnabled("post_repeat");
                // The used count is the 0 or 1 this selection would cost.
                int usedCount = shouldBlockRepeat(prevValue, existingCredits, selectedValue);

                // With maxCount 3 and a selection that costs a credit, the label is "1/3", and -1
                // shows "1/∞". The label is empty when the flag is off or the quota is 0.
                String formattedLabel = checkPostRepeat && maxCount != 0 ? String.format(Locale.US, "%d/%s", usedCount,
                        maxCount == -1 ? "\u221E" : String.valueOf(maxCount)) : "";

                // Reached only on success; after an error the listener is never called.
                listener.onCountChanged(usedCount, maxCount, formattedLabel);

                return false;
            }
        });
    }

    public static void checkRepeat(
            Activity activity,
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue,
            RepeatCallback callback
            ) {
        checkRepeatMode(activity, prevValue, existingCredits, selectedValue, true, callback);
    }

    public static void checkRepeatMode(
            Activity activity,
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue,
            boolean checkCredits,
            RepeatCallback callback
            ) {
        if (checkCredits) {
            checkRepeatAsync(activity, prevValue, existingCredits, selectedValue, callback);
        } else {
            checkRepeatSync(activity, prevValue, existingCredits, selectedValue, callback);
        }
    }

    public static boolean checkRepeatSync(
            Activity activity,
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue,
            RepeatCallback callback
            ) {
        PostRepeatGuard guard = getInstance(activity);

        boolean allowed;
        boolean checkRepeat = FeatureFlags.getInstance().isEnabled("post_repeat");

        // A null selection is not blocked here: it skips isAllowed, falls through to
        // onResult(true, false) and returns false.
        if (selectedValue == null) allowed = false;
        else if (selectedValue.isNoRepeat()) allowed = callback.isAllowed(selectedValue);
        else if (prevValue != null && prevValue.equals(selectedValue)) allowed = callback.isAllowed(selectedValue);
        else if (checkRepeat) {
            // With the flag on, any changed repeat is blocked, because this path has no quota to
            // spend.
            PremiumDialogs.getInstance(guard.getActivity()).showUpgradeDialog();
            callback.onResult(false, false);
            return false;
        } else { allowed = callback.isAllowed(selectedValue); }
        // Every branch except the blocking one reaches this, so onResult sees true even if
        // isAllowed returned false; that answer goes only to the return value.
        callback.onResult(true, false);
        return allowed;
    }

    public static void checkRepeatAsync(
            Activity activity,
            RepeatSelectionView.RepeatInfo prevValue,
            List existingCredits,
            RepeatSelectionView.RepeatInfo selectedValue,
            RepeatCallback callback
            ) {
        PostRepeatGuard guard = getInstance(activity);

        guard.dataStore.getRemainingCount("post_repeat", new ResultCallback() {
            @Override
            public boolean onError(String message) {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                int maxCount = (int) result;

                boolean allowed;
                boolean checkRepeat = FeatureFlags.getInstance().isEnabled("post_repeat");

                // -1 means unlimited
                int remaining = maxCount == -1 ? -1 : (maxCount > 0 ? maxCount : 0);
                // remaining folds any negative quota other than -1 into 0. For example, maxCount
                // -2 blocks but shows the post-repeat prompt rather than the upgrade dialog that 0
                // shows.
                if (selectedValue == null) { allowed = false; checkRepeat = false; }
                else if (selectedValue.isNoRepeat()) { allowed = callback.isAllowed(selectedValue); checkRepeat = false; }
                else if (prevValue != null && prevValue.equals(selectedValue)) { allowed = callback.isAllowed(selectedValue); checkRepeat = false; }
                else if (checkRepeat && remaining != -1 && remaining <= 0) {
                    if (maxCount == 0) PremiumDialogs.getInstance(guard.getActivity()).showUpgradeDialog();
                    else PremiumPromptDialog.getInstance(guard.getActivity()).showPostRepeatPrompt();
                    allowed = false;
                    checkRepeat = false;
                } else { allowed = callback.isAllowed(selectedValue); }

                // checkRepeat stays true only on the last branch with the flag on, that is, a
                // changed repeat allowed while quota remains (or is -1) and paid for by a credit.
                // Unlike shouldBlockRepeat, this path lets an unchanged repeat pass without
                // looking at existing credits.
                callback.onResult(allowed, checkRepeat);

                return false;
            }
        });
    }

    public static PostRepeatGuard getInstance(Activity activity) {
        // A new guard is built whenever the Activity differs from the cached one or has been
        // collected.
        if (instance == null || activity != instance.getActivity()) {
            instance = new PostRepeatGuard(activity);
        }
        return instance;
    }

    private Activity getActivity() {
        return activityRef.get();
    }
}
