package json;

/**
 * JSON text holder: toString() gives the JSON.
 */
public interface JsonData {
}
