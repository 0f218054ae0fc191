package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array, handing on to org.json's JSONArray.
 */
public class JsonElement implements JsonData {

    final JSONArray array;

    public JsonElement() {
        array = new JSONArray();
    }

    public JsonElement(String json) throws JsonException {
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonElement(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public Object get(int index) throws JsonException {
        try {
            return JsonObject.wrapValue(array.get(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getJsonObject(int index) throws JsonException {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonElement put(Object value) {
        array.put(JsonObject.unwrap(value));
        return this;
    }

    public JsonElement add(Object value) {
        return put(value);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
