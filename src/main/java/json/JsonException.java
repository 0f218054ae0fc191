package json;

/**
 * Error of the json types (unchecked); it carries the message of the org.json error underneath.
 */
public class JsonException extends RuntimeException {

    JsonException(org.json.JSONException cause) {
        super(cause.getMessage(), cause);
    }
}
