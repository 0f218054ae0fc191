/*
 * Persists location and subscription data in its own private preferences file, with every key
 * passed through prefixKey. Location is kept as two floats. Package rules and the SKU list are
 * stored as Gson JSON strings, and the user subscription uses its own toJson/fromJson.
 * SubscriptionManager2 in this package calls the protected accessors and caches what they return,
 * and clear() removes every key here, location included.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;
import io.zenbedor.app.model.reloaded.subscription.PrioritySku;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;

import java.util.ArrayList;

public class DataStore
{
    private static DataStore instance;

    private SharedPreferences prefs;

    /**
     * The first call needs MyApplication.getInstance() to return a usable context; the store is
     * then created once and reused by every static method.
     */
    private DataStore()
    {
        Context context = MyApplication.getInstance();
        prefs = context.getSharedPreferences("io.zenbedor.app_data_store_prefs", Context.MODE_PRIVATE);
    }

    private static DataStore getInstance()
    {
        if (instance != null)
        {
            return instance;
        }
        else
        {
            return createInstance();
        }
    }

    private static DataStore createInstance()
    {
        instance = new DataStore();
        return instance;
    }

    static String prefixKey(String key)
    {
        // Example: prefixKey("package_rules") gives "<prefix>_package_rules". Each store uses its
        // own file, so equal key names in different stores don't collide.
        return String.format("%1$s_%2$s", "io.zenbedor.app", key);
    }

    public static void clear()
    {
        getInstance().prefs.edit().clear().apply();
    }

    public static float getLatitude()
    {
        // Returns 0 both when nothing was saved and after setLatitude(null), so callers can't tell
        // those apart from a stored 0.
        return getInstance().prefs.getFloat(prefixKey("location_latitude"), 0F);
    }

    public static float getLongitude()
    {
        return getInstance().prefs.getFloat(prefixKey("location_longitude"), 0F);
    }

    protected static PackageRules getPackageRules()
    {
        String json = getInstance().prefs.getString(prefixKey("package_rules"), "");
        // A missing key yields the empty default, which maps to null rather than an empty
        // PackageRules.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, PackageRules.class);
        }
    }

    public static UserSubscription getUserSubscription()
    {
        String json = getInstance().prefs.getString(prefixKey("user_subscription"), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return UserSubscription.fromJson(json);
        }
    }

    protected static ArrayList getSubscriptionSkuList()
    {
        String json = getInstance().prefs.getString(prefixKey("subscription_sku_list"), "");
        if (TextUtils.isEmpty(json)) {
            // With nothing stored an empty list is returned, never null.
            return new ArrayList();
        } else {
            // The TypeToken carries the element type, so the list holds PrioritySku objects rather
            // than Gson's generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<PrioritySku>>(){}.getType());
        }
    }

    public static void setLatitude(Location location)
    {
        if (location == null) {
            getInstance().prefs.edit().putFloat(prefixKey("location_latitude"), 0F).apply();
        } else {
            // The double latitude is narrowed to float, which keeps about seven significant
            // digits.
            getInstance().prefs.edit().putFloat(prefixKey("location_latitude"), (float)location.getLatitude()).apply();
        }
    }

    public static void setLongitude(Location location)
    {
        if (location == null) {
            getInstance().prefs.edit().putFloat(prefixKey("location_longitude"), 0F).apply();
        } else {
            getInstance().prefs.edit().putFloat(prefixKey("location_longitude"), (float)location.getLongitude()).apply();
        }
    }

    protected static void setPackageRules(PackageRules packageRules)
    {
        String json = new Gson().toJson(packageRules);
        getInstance().prefs.edit().putString(prefixKey("package_rules"), json).apply();
    }

    public static void setUserSubscription(UserSubscription subscription)
    {
        // Null is saved as an empty string, which getUserSubscription reads back as null.
        getInstance().prefs.edit().putString(
                prefixKey("user_subscription"),
                subscription == null ? "" : subscription.toJson()
        ).apply();
    }

    protected static void setSubscriptionSkuList(ArrayList subscriptionSkuList)
    {
        String json = new Gson().toJson(subscriptionSkuList);
        getInstance().prefs.edit().putString(prefixKey("subscription_sku_list"), json).apply();
    }
}
