/*
 * Gates moving a schedule status to 2 behind the schedule_whatsapp_status flag and a
 * schedule_status quota. applyStatus routes to observeStatus, which first fetches the remaining
 * count, or to applyStatusSync, which skips that lookup. Both consult the StatusCallback's
 * isAllowed and report through onResult. computeStatus and updateStatus separately decide whether
 * one quota unit is spent. Every entry point goes through getInstance, which caches one helper
 * tied to the last activity passed in.
 */
package app.attach;

import app.billing2.FeatureFlags;
import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;
import callbacks.ResultCallback;
import app.misc.CreditsUtil;
import app.misc.PremiumDialogs;
import app.misc.PremiumPromptDialog;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScheduleStatusHelper {
    public interface StatusCallback {
        boolean isAllowed(int st);
        void onResult(boolean allowed, boolean featureEnabled);
    }
    /**
     * Weak so the cached helper does not keep the activity alive; get() yields null once the
     * activity has been collected.
     */
    private final WeakReference activityRef;
    private final SubscriptionManager2 dataStore;
    private final InAppManager statusStore;
    private final Handler handler = new Handler();

    private Activity getActivity() {
        return (Activity) activityRef.get();
    }

    /**
     * Returns 1 only when the flag is on, newSt is 2, and oldSt is null or not 2 or the
     * schedule_status credits in finishedCredits sum to 0; otherwise 0. E.g. flag on, oldSt 2,
     * credits summing 3 gives 0; oldSt 1 gives 1.
     */
    public static int computeStatus(Integer oldSt, List finishedCredits, int newSt) {
        int creditsFlag = 0;
        if (FeatureFlags.getInstance().isEnabled("schedule_whatsapp_status")) {
            creditsFlag = 1;
        }

        boolean result = false;
        if (creditsFlag != 0 && newSt == 2) {
            // The null test comes first so the unboxing in oldSt != 2 never meets null.
            if (oldSt == null || oldSt != 2 || CreditsUtil.sumCredits("schedule_status", finishedCredits) == 0)
                result = true;
        }
        return result ? 1 : 0;
    }

    public static void updateStatus(Activity act, Integer oldSt, List finishedCredits, int newSt) {
        ScheduleStatusHelper helper = getInstance(act);
        int result = computeStatus(oldSt, finishedCredits, newSt);
        if (result > 0) {
            // Spends result units, which is always 1 here, with no completion callback.
            helper.statusStore.consumeQuota("schedule_status", result, null);
        }
    }

    public static void applyStatusAsync(Activity act, Integer oldSt, List finishedCredits, int newSt, StatusCallback callback) {
        applyStatus(act, oldSt, finishedCredits, newSt, true, callback);
    }

    public static void applyStatus(Activity act, Integer oldSt, List finishedCredits, int newSt, boolean async, StatusCallback callback) {
        if (async) {
            observeStatus(act, oldSt, finishedCredits, newSt, callback);
        } else {
            applyStatusSync(act, oldSt, finishedCredits, newSt, callback);
        }
    }

    /**
     * Decides without a quota lookup. With the flag on, a change to 2 from null or any other value
     * shows the tag limit dialog, reports onResult(false, false) and returns false. Every other
     * case returns isAllowed and reports onResult(true, false) whatever isAllowed returned.
     */
    public static boolean applyStatusSync(Activity act, Integer oldSt, List finishedCredits, int newSt, StatusCallback callback) {
        ScheduleStatusHelper helper = getInstance(act);
        boolean enabled = FeatureFlags.getInstance().isEnabled("schedule_whatsapp_status");

        boolean allowed;
        if (newSt == 2) {
            if (oldSt != null && oldSt.equals(newSt)) {
                allowed = callback.isAllowed(newSt);
            } else {
                if (enabled) {
                    PremiumDialogs.getInstance(helper.getActivity()).showTagLimitDialog();
                    callback.onResult(false, false);
                    return false;
                } else {
                    allowed = callback.isAllowed(newSt);
                }
            }
        } else {
            allowed = callback.isAllowed(newSt);
        }
        callback.onResult(true, false);
        return allowed;
    }

    public static void observeStatus(Activity act, Integer oldSt, List finishedCredits, int newSt, StatusCallback callback) {
        ScheduleStatusHelper instance = getInstance(act);
        // The count arrives through ResultCallback; onError returns without touching the
        // StatusCallback, so a failed lookup produces no onResult call at all.
        instance.statusStore.getRemainingCount("schedule_status", new ResultCallback() {
            @Override
            public boolean onError(String errMsg) {
                return false;
            }

            @Override
            public boolean onSuccess(Object value) {
                return handleStatus((Integer) value);
            }

            public boolean handleStatus(Integer value) {
                boolean enabled = FeatureFlags.getInstance().isEnabled("schedule_whatsapp_status");
                int count = value;
                boolean accepted = false;
                boolean allowed;
                if (newSt == 2) {
                    if (oldSt != null && oldSt.equals(newSt)) {
                        allowed = callback.isAllowed(newSt);
                    } else {
                        // -1 means no limit; zero or less means the quota is used up
                        if (enabled && count != -1 && count <= 0) {
                            // Count 0 shows the tag limit dialog; any other negative count except
                            // -1, e.g. -2, shows the upgrade retry prompt.
                            if (count == 0) {
                                PremiumDialogs.getInstance(getActivity(instance)).showTagLimitDialog();
                            } else {
                                PremiumPromptDialog.getInstance(getActivity(instance)).showUpgradePromptRetry();
                            }
                            allowed = false;
                        } else {
                            allowed = callback.isAllowed(newSt);
                            // accepted becomes true only on this path with the flag on, e.g. flag
                            // on, oldSt 1, count 3 or -1.
                            accepted = enabled;
                        }
                    }
                } else {
                    allowed = callback.isAllowed(newSt);
                }
                callback.onResult(allowed, accepted);
                return false;
            }
        });
    }

    /**
     * One helper shared by all static entry points, replaced rather than updated.
     */
    private static ScheduleStatusHelper instance;

    private ScheduleStatusHelper(Activity act) {
        activityRef = new WeakReference(act);
        statusStore = InAppManager.ofActivity(act);
        dataStore = SubscriptionManager2.fromActivity(act);
    }

    public static ScheduleStatusHelper getInstance(Activity act) {
        // Rebuilt when none exists, a different activity is passed, or the old one was collected,
        // since a null from getActivity never matches a non-null act.
        if (instance == null || act != instance.getActivity()) {
            instance = new ScheduleStatusHelper(act);
        }
        return instance;
    }

    static Activity getActivity(ScheduleStatusHelper instance) {
        return instance.getActivity();
    }
}
