package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object, handing on to org.json's JSONObject; nested objects and arrays come back as
 * JsonObject and JsonElement.
 */
public class JsonObject {

    final JSONObject object;

    public JsonObject() {
        object = new JSONObject();
    }

    public JsonObject(String json) throws JsonException {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonObject(JSONObject object) {
        this.object = object;
    }

    static Object unwrap(Object value) {
        if (value instanceof JsonObject) return ((JsonObject) value).object;
        if (value instanceof JsonElement) return ((JsonElement) value).array;
        return value;
    }

    static Object wrapValue(Object value) {
        if (value instanceof JSONObject) return new JsonObject((JSONObject) value);
        if (value instanceof JSONArray) return new JsonElement((JSONArray) value);
        return value;
    }

    public static Object wrap(Object value) {
        return wrapValue(JSONObject.wrap(value));
    }

    public JsonObject put(String name, Object value) throws JsonException {
        try {
            object.put(name, unwrap(value));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return this;
    }

    public JsonObject put(String name, boolean value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, int value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, long value) throws JsonException {
        return put(name, (Object) value);
    }

    public JsonObject put(String name, double value) throws JsonException {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return this;
    }

    public JsonObject putBoolean(String name, boolean value) throws JsonException {
        return put(name, value);
    }

    public JsonObject putInt(String name, int value) throws JsonException {
        return put(name, value);
    }

    public JsonObject putLong(String name, long value) throws JsonException {
        return put(name, value);
    }

    public boolean has(String name) {
        return object.has(name);
    }

    public boolean isNull(String name) {
        return object.isNull(name);
    }

    public Iterator<String> keys() {
        return object.keys();
    }

    public Object get(String name) throws JsonException {
        try {
            return wrapValue(object.get(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String name) throws JsonException {
        try {
            return object.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String name, String fallback) {
        return object.optString(name, fallback);
    }

    public boolean getBoolean(String name) throws JsonException {
        try {
            return object.getBoolean(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public int getInt(String name) throws JsonException {
        try {
            return object.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public Integer getInteger(String name) throws JsonException {
        return getInt(name);
    }

    public long getLong(String name) throws JsonException {
        try {
            return object.getLong(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(String name, long fallback) {
        return object.optLong(name, fallback);
    }

    public double getDouble(String name) throws JsonException {
        try {
            return object.getDouble(name);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(String name) throws JsonException {
        try {
            return new JsonObject(object.getJSONObject(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonElement getJsonArray(String name) throws JsonException {
        try {
            return new JsonElement(object.getJSONArray(name));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject optJsonObject(String name) {
        JSONObject value = object.optJSONObject(name);
        return value == null ? null : new JsonObject(value);
    }

    public String optString(String name) {
        return object.optString(name);
    }

    public String optString(String name, String fallback) {
        return object.optString(name, fallback);
    }

    public int optInt(String name) {
        return object.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return object.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return object.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return object.optBoolean(name, fallback);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
