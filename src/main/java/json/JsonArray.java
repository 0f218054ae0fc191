package json;

/**
 * A JSON array; the same as JsonElement under the name some callers use.
 */
public class JsonArray extends JsonElement {

    public JsonArray() {
        super();
    }

    public JsonArray(String json) throws JsonException {
        super(json);
    }
}
