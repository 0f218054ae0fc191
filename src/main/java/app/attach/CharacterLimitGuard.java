/*
 * Works out the maximum message length for an Activity's text field and charges "character_limit"
 * credits when a text goes past the flag-configured limit. applyLimit and checkCharacterLimit take
 * the asynchronous path, which reads the remaining quota from InAppManager before computing the
 * limit and updating an optional counter label. applyLimitLocal computes a limit without the
 * quota. computeLimit decides whether a text costs a credit, and enforceLimit spends it. Every
 * entry point goes through getInstance, which keeps one cached guard per Activity.
 */
package app.attach;

import app.billing2.FeatureFlags;
import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;
import callbacks.ConditionCallback;
import callbacks.ResultCallback;
import app.misc.CreditsUtil;
import app.misc.PremiumPromptDialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class CharacterLimitGuard {

    /**
     * Shared across calls; getInstance replaces it whenever a different Activity is passed or the
     * held one has been collected.
     */
    private static CharacterLimitGuard instance;
    private final WeakReference<Activity> activityRef;
    private final InAppManager dataStore;
    private final SubscriptionManager2 appState;
    private final Handler handler = new Handler();

    private CharacterLimitGuard(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.dataStore = InAppManager.ofActivity(activity);
        this.appState = SubscriptionManager2.fromActivity(activity);
    }

    public interface CharacterCountListener {
        void onCountChanged(int usedCount, int remaining, String formattedLabel);
    }

    public interface LimitCallback {
        void onLimitComputed(int limit);
    }

    /**
     * Hard-codes checkCredits to true, so the limit is computed only after the remaining quota has
     * been fetched.
     */
    public static void applyLimit(
            Activity activity,
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit,
            LimitCallback callback,
            CharacterCountListener counter
            ) {
        applyLimitMode(activity, prevText, existingCredits, newText, short_limit, true, callback, counter);
    }

    public static void applyLimitMode(
            Activity activity,
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit,
            boolean checkCredits,
            LimitCallback callback,
            CharacterCountListener counter
            ) {
        if (checkCredits) {
            applyLimitAsync(activity, prevText, existingCredits, newText, short_limit, callback, counter);
        } else {
            applyLimitLocal(activity, prevText, existingCredits, newText, short_limit, callback);
        }
    }

    public static void applyLimitLocal(
            Activity activity,
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit,
            LimitCallback callback
            ) {
        // Called only so the cached guard is created or switched to this Activity; computing the
        // limit uses no instance state.
        getInstance(activity);

        // 700 for the short form and 4000 otherwise; the same value is passed as the default to
        // the flag lookup.
        int defaultCharacterLimit = short_limit ? 700 : 4000;

        boolean checkLimit = FeatureFlags.getInstance().isEnabled("message_character_limit");
        int characterLimit = FeatureFlags.getInstance().getInt("message_character_limit", defaultCharacterLimit);

        // With the flag off, the flag's number is ignored.
        int target = checkLimit ? characterLimit : defaultCharacterLimit;

        // An unchanged text that was already over the limit keeps the default limit
        if (prevText != null && !TextUtils.isEmpty(prevText) && checkLimit && prevText.length() > characterLimit
                && prevText.equals(newText)) {
            target = defaultCharacterLimit;
        }
        // The callback runs synchronously, before this method returns.
        callback.onLimitComputed(target);
    }

    public static void applyLimitAsync(
            Activity activity,
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit,
            LimitCallback callback,
            CharacterCountListener counter
            ) {
        CharacterLimitGuard guard = getInstance(activity);

        // Both callbacks are invoked only from onSuccess; after an error, neither the
        // LimitCallback nor the counter is called.
        guard.dataStore.getRemainingCount("character_limit", new ResultCallback() {
            @Override
            public boolean onError(String message) {
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                int maxCount = (int) result;

                int defaultCharacterLimit = short_limit ? 700 : 4000;

                boolean checkLimit = FeatureFlags.getInstance().isEnabled("message_character_limit");
                int characterLimit = FeatureFlags.getInstance().getInt("message_character_limit", defaultCharacterLimit);

                // -1 means unlimited
                int remaining = maxCount == -1 ? -1 : (maxCount > 0 ? maxCount : 0);
                // The flag limit applies only when the quota is used up. Because negatives other
                // than -1 are clamped, remaining is then exactly 0. Example: maxCount 3 keeps the
                // default 4000 (or 700), maxCount 0 or -5 gives the flag's characterLimit, and -1
                // keeps the default.
                int target = checkLimit && remaining != -1 && remaining <= 0 ? characterLimit : defaultCharacterLimit;

                // An unchanged text that was already over the limit keeps the default limit
                if (prevText != null && !TextUtils.isEmpty(prevText) && checkLimit && prevText.length() > characterLimit
                        && prevText.equals(newText)) {
                    target = defaultCharacterLimit;
                }

                callback.onLimitComputed(target);

                if (counter != null) {
                    int usedCount = computeLimit(prevText, existingCredits, newText, short_limit);
                    // The label pairs the credit this text would use with the raw quota. For
                    // example, usedCount 1 with maxCount 5 gives "1/5", and with -1 gives "1/∞".
                    // The label is empty when the flag is off or the quota is 0. The listener also
                    // receives maxCount unclamped, not remaining.
                    String countText = checkLimit && maxCount != 0 ? String.format(Locale.US, "%d/%s", usedCount,
                            maxCount == -1 ? "\u221E" : String.valueOf(maxCount)) : "";
                    counter.onCountChanged(usedCount, maxCount, countText);
                }

                return false;
            }
        });
    }

    public static void enforceLimit(
            Activity activity,
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit
            ) {
        CharacterLimitGuard guard = getInstance(activity);
        int credits = computeLimit(prevText, existingCredits, newText, short_limit);
        // At most one credit is spent, because computeLimit returns only 0 or 1; no callback is
        // passed, so nothing reports back.
        if (credits > 0) {
            guard.dataStore.consumeQuota("character_limit", credits, null);
        }
    }

    public static int computeLimit(
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit
            ) {
        int defaultCharacterLimit = short_limit ? 700 : 4000;

        boolean checkLimit = FeatureFlags.getInstance().isEnabled("message_character_limit");
        int characterLimit = FeatureFlags.getInstance().getInt("message_character_limit", defaultCharacterLimit);

        // Yields 1 only when the flag is on, newText and prevText both exceed characterLimit, and
        // sumCredits returns 0 or less for the recorded credits. Example: limit 700 with both
        // texts at 800 characters and no credits gives 1 - 0 > 0, so 1; a recorded credit of 1
        // gives 0.
        if (checkLimit && newText != null && newText.length() > characterLimit) {
            int existingCredit = prevText != null && !TextUtils.isEmpty(prevText)
                    && prevText.length() > characterLimit ? 1 : 0;
            int existingCreditValue = CreditsUtil.sumCredits("character_limit", existingCredits);
            return existingCredit - existingCreditValue > 0 ? 1 : 0;
        }

        return 0;
    }

    private static void finishLimitCheck(
            String text,
            ConditionCallback callback,
            Activity activity,
            int limit
            ) {
        // A null text passes; a text over the limit shows the premium prompt before the failure
        // callback runs.
        if (text != null && text.length() > limit) {
            PremiumPromptDialog.getInstance(activity).showCustomPrompt();
            callback.onFailure();
        } else {
            callback.onSuccess(null);
        }
    }

    public static void checkCharacterLimit(
            Activity activity,
            String prevText,
            List existingCredits,
            String newText,
            boolean short_limit,
            ConditionCallback callback
            ) {
        // Uses the quota-aware path with no counter. The result therefore arrives only after the
        // remaining count is fetched, and the new text is tested against whatever limit that
        // produces.
        applyLimit(activity, prevText, existingCredits, newText, short_limit,
                limit -> finishLimitCheck(newText, callback, activity, limit), null);
    }

    public static CharacterLimitGuard getInstance(Activity activity) {
        // A cleared weak reference makes getActivity return null, which never equals a non-null
        // activity, so a fresh guard is built.
        if (instance == null || activity != instance.getActivity()) {
            instance = new CharacterLimitGuard(activity);
        }
        return instance;
    }

    private Activity getActivity() {
        return activityRef.get();
    }
}
