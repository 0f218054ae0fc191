/*
 * Keeps an in-memory key-to-object map inside a headless fragment that is retained across
 * configuration changes, so objects put into it outlive activity recreation. getInstance finds the
 * fragment by its tag or adds a new one, and callers then read and write through getCached and
 * putCached.
 */
package app.cache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class CacheFragment extends Fragment {

    private final Map cache = new HashMap();

    public CacheFragment() {
        //Empty constructor is required for fragment subclasses
    }

    public static CacheFragment getInstance(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("CacheFragment");
        if (fragment instanceof CacheFragment) {
            return ((CacheFragment) fragment);
        }

        fragment = new CacheFragment();
        fragment.setRetainInstance(true);
        fm.beginTransaction().add(fragment, "CacheFragment").commit();

        return (CacheFragment) fragment;
    }

    public Object getCached(String key) {
        try {
            // Returns null for a missing key, and any exception thrown by the lookup also yields
            // null.
            return cache.get(key);
        } catch (Exception ignore) {
            return null;
        }
    }

    public void putCached(String key, Object object) {
        cache.put(key, object);
    }


}
