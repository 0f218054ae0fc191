package setupToolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-user toolbar state kept for the session (keyed by screen or item name). Logout clears it
 * through {@link #clearAll()} with the rest of the user's data.
 */
public final class ToolbarHelper {

    private static final ToolbarHelper INSTANCE = new ToolbarHelper();

    private final Map<String, Object> values = new HashMap<>();

    private ToolbarHelper() {
    }

    public static ToolbarHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clearAll() {
        values.clear();
    }
}
