package files;

/**
 * File-name helpers of the attachment code.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The text after the last dot of the last path segment, without the dot; "" when there is
     * none.
     */
    public static String getExtension(String name) {
        if (name == null) return "";
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1) : "";
    }

    /**
     * Whether name's extension, ignoring case, is one of extensions.
     */
    public static boolean hasExtension(String name, String[] extensions) {
        String extension = getExtension(name);
        for (String candidate : extensions) {
            if (candidate.equalsIgnoreCase(extension)) return true;
        }
        return false;
    }
}
