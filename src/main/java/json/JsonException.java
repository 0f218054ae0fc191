package json;

/**
 * Checked error of the json types; it carries the message of the org.json error underneath.
 */
public class JsonException extends Exception {

    JsonException(org.json.JSONException cause) {
        super(cause.getMessage(), cause);
    }
}
