/*
 * A single-method hook that maps one object to another, used by loadRemoteInterface.
 */
package ads.dynamite;

public interface Converter {
    Object convert(Object obj);
}
