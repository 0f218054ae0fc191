/*
 * Cleans message text. stripTrailingParens drops a final parenthesised part, and removeMarkdown
 * strips paired emphasis markers by calling removeDelimiter once for each marker.
 */
package app.notification;

public abstract class TextCleaner {

    public static String stripTrailingParens(String s) {
        int begin = s.lastIndexOf("(");
        int end = s.lastIndexOf(")");
        // The check begin > 0 keeps a string that starts with "(" whole. For example, "Alice (2)"
        // gives "Alice", while "(2)" stays "(2)".
        if (begin > 0 && end > begin) {
            return s.substring(0, begin).trim();
        } else {
            return s.trim();
        }
    }

    public static String removeMarkdown(String s) {
        s = removeDelimiter(s, "*");
        s = removeDelimiter(s, "_");
        s = removeDelimiter(s, "~");
        s = removeDelimiter(s, "```");

        return s;
    }


    /**
     * Removes delimiters in pairs from left to right until fewer than two remain, leaving any
     * unmatched one in place. For example, "*a* *b" becomes "a *b".
     */
    public static String removeDelimiter(String s, String delimiter) {
        while (true) {
            int idx = s.indexOf(delimiter);

            if (idx < 0) {
                return s;
            }

            int idx2 = s.indexOf(delimiter, idx + delimiter.length());

            // This also catches idx2 == -1, which means no closing delimiter was found.
            if (idx2 <= idx) {
                return s;
            }

            StringBuilder stringBuilder = new StringBuilder(s);

            // The later delimiter is deleted first, so the earlier index still points at the right
            // place.
            if (delimiter.length() == 1) {
                s = stringBuilder
                        .deleteCharAt(idx2)
                        .deleteCharAt(idx)
                        .toString();
            } else {
                s = stringBuilder
                        .delete(idx2, idx2 + delimiter.length())
                        .delete(idx, idx + delimiter.length())
                        .toString();
            }
        }
    }
}
