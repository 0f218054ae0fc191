/*
 * Receives push broadcasts and injects its dependencies from the application component. It then
 * passes the intent extras, flattened to a string map, to a data-notification handler built fresh
 * for each broadcast. Injection has to run first because the handler is constructed from the
 * injected repository, preferences and scheduler fields.
 */
package io.zenbedor.app.pushy;

import push.DataNotificationHandler;

import app.scheduler4.SchedulerProvider;
import logging.DebugLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import java.util.Map;

public class PushyReceiver extends BroadcastReceiver {

    DataRepository dataRepository;
    PreferencesHelper preferencesHelper;
    SchedulerProvider pushyHelper;
    DataNotificationHandler notificationHandler;


    @Override
    public void onReceive(Context context, Intent intent) {
        ((MyApplication) context.getApplicationContext()).getAppComponent().inject(this);
        if (intent != null && intent.getExtras() != null) {
            DebugLog.log(String.format("PUSH :: Push notification received: %s", intent.getExtras().toString()));
            // A new handler is created for every message, so nothing carries over between
            // broadcasts through this field.
            notificationHandler = new DataNotificationHandler(context, preferencesHelper, pushyHelper, dataRepository);
            notificationHandler.onMessageReceived(bundleToMap(intent.getExtras()));
        }
    }


    /**
     * Returns null only for a null bundle. String values are kept unless their key is a transport
     * key: prefix "google." or "gcm.", or exactly "from", "message_type" or "collapse_key".
     * Boolean, Integer, Float and Long values become their string form under any key, and every
     * other type, including null, is dropped. Example: {"gcm.x": "a", "id": 7, "ok": true} gives
     * {"id": "7", "ok": "true"}.
     */
    public final Map bundleToMap(Bundle data) {
        if (data != null) {
            Map result = new ArrayMap();
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key"))
                        result.put(key, stringValue);
                } else {
                    String stringValue = null;
                    if (value instanceof Boolean)
                        stringValue = String.valueOf(value);
                    else if (value instanceof Integer)
                        stringValue = String.valueOf(value);
                    else if (value instanceof Float)
                        stringValue = String.valueOf(value);
                    else if (value instanceof Long)
                        stringValue = String.valueOf(value);
                    if (stringValue != null)
                        result.put(key, stringValue);
                }
            }
            return result;
        }
        return null;
    }
}
