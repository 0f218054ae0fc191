/*
 * Static JSON-side counterpart of the Firebase calls made in AnalyticsLogger. The two short forms,
 * logEventJson and logItemName, pass a null Context to logEventData and logItem along with the
 * event name and payload.
 */
package app.analytics;

import android.content.Context;

import json.JsonException;
import json.JsonObject;

public abstract class ContentEventLogger {
    public static void logEventJson(String event, JsonObject jsonObject) {

        logEventData(null, event, jsonObject);
    }
    public static void logItemName(String event, String name) {
        logItem(null, event, name);
    }
    public static void logEventData(Context context, String event, JsonObject params) {
    }

    public static void logItem(Context context, String event, String itemName) {
        JsonObject eventData = new JsonObject();
        try {
            if (itemName != null) {
                eventData.put("Item Name", itemName);
            }

        } catch (JsonException exception) {
            exception.printStackTrace();
        }
    }


}
