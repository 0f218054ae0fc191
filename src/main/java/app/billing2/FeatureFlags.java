package app.billing2;

import java.util.List;

import app.prefs.SubscriptionManager2;
import io.zenbedor.app.model.reloaded.subscription.FeatureRule;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;

/**
 * Feature limits of the user's plan, read from the server's feature list (subscription/feature/all,
 * stored by SubscriptionManager2). A rule named after a feature key in the plan's list means the
 * feature is restricted in that plan: its maxNumber is the limit and its value lists the restricted
 * options (e.g. attachment types). Until a list has been stored every feature counts as restricted.
 */
public class FeatureFlags {
    private static final FeatureFlags instance = new FeatureFlags();

    public static FeatureFlags getInstance() {
        return instance;
    }

    public static FeatureFlags instance() {
        return instance;
    }

    public static FeatureFlags get() {
        return instance;
    }

    public static FeatureFlags getRemoteConfig() {
        return instance;
    }

    /**
     * The rule for key in the list of a plan tier ("free", "pro", "pro+" or "biz"), or null
     */
    public FeatureRule getRule(String key, String tier) {
        PackageRules packageRules = SubscriptionManager2.getInstance().getPackageRules();
        if (packageRules == null || key == null) {
            return null;
        }
        List<FeatureRule> rules;
        if ("pro".equals(tier)) {
            rules = packageRules.getProRules();
        } else if ("pro+".equals(tier)) {
            rules = packageRules.getProPlusRules();
        } else if ("biz".equals(tier)) {
            rules = packageRules.getBusinessRules();
        } else {
            rules = packageRules.getFreeRules();
        }
        for (FeatureRule rule : rules) {
            if (key.equals(rule.getName())) {
                return rule;
            }
        }
        return null;
    }

    private FeatureRule currentRule(String key) {
        return getRule(key, SubscriptionManager2.getInstance().getPlanTier());
    }

    private boolean hasRules() {
        return SubscriptionManager2.getInstance().getPackageRules() != null;
    }

    /**
     * True when the user's plan restricts the feature
     */
    public boolean isEnabled(String key) {
        return !hasRules() || currentRule(key) != null;
    }

    public boolean isLocked(String key) {
        return isEnabled(key);
    }

    public boolean isFeatureLocked(String key) {
        return isEnabled(key);
    }

    public boolean isLimited(String key) {
        return isEnabled(key);
    }

    public boolean isFeatureLimited(String key) {
        return isEnabled(key);
    }

    public boolean isLimitReached(String key) {
        return isEnabled(key);
    }

    public boolean getBoolean(String key) {
        return isEnabled(key);
    }

    public boolean hasParameter(String key) {
        return isEnabled(key);
    }

    /**
     * The plan's limit for the feature, or defaultValue when the plan sets none
     */
    public int getInt(String key, int defaultValue) {
        FeatureRule rule = currentRule(key);
        return rule == null || rule.getMaxNumber() == null ? defaultValue : rule.getMaxNumber();
    }

    public int getIntParameter(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /**
     * True when the rule lists the option among its comma-separated values
     */
    public boolean containsType(FeatureRule rule, String type) {
        if (rule == null || rule.getValue() == null) {
            return false;
        }
        for (String value : rule.getValue().split(",")) {
            if (value.trim().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public boolean supportsFileType(FeatureRule rule, String type) {
        return containsType(rule, type);
    }

    /**
     * True when the user's plan restricts this option of the feature
     */
    public boolean containsValue(String key, String value) {
        return !hasRules() || containsType(currentRule(key), value);
    }

    public boolean isEnabledFor(String key, String value) {
        return containsValue(key, value);
    }

    public boolean isOptionLocked(String key, String value) {
        return containsValue(key, value);
    }

    public boolean hasStringParameter(String key, String value) {
        return containsValue(key, value);
    }
}
