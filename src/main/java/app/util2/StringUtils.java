/*
 * Stateless text helpers used across the app. They cover null-tolerant comparison and conversion,
 * truncation and initials for display, emoji conversion in both directions through EmojiParser,
 * and removal of emoji and Unicode direction controls. They also give the localized name and label
 * for each numeric post type, using the codes ScheduleIntents switches on. SmsSender pairs
 * aliasesToEmojis with emojisToAliases.
 */
package app.util2;

import com.vdurmont.emoji.EmojiParser;

import android.content.Context;
import android.text.TextUtils;

import io.zenbedor.app.R;


import java.io.File;
import java.util.List;

public abstract class StringUtils {

    /**
     * Checks if two lists of Strings are exactly equal, ignoring string case.
     *
     * @param a first list.
     * @param b second list.
     * @return true if the lists are exactly equal, false otherwise.
     */
    public static boolean areListsEqualIgnoreCase(List<String> a, List<String> b) {
        // Handles both the both-null and the same-instance cases in one test.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        if (a.isEmpty()) {
            return true;
        }
        for (int i = 0; i < a.size(); i++) {
            // Compares element by element in order, so the same strings in another order are
            // unequal. A null element in a throws NullPointerException, while a null in b simply
            // compares false.
            if (!a.get(i).equalsIgnoreCase(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsNullSafe(String a, String b) {
        // null and "" count as equal: equalsNullSafe(null, "") is true, equalsNullSafe(null, "x")
        // is false.
        return (a == null ? "" : a).equals((b == null ? "" : b));
    }

    /**
     * Joins a list of strings with a comma as a separator
     */
    public static String joinWithComma(List<String> list) {
        return TextUtils.join(",", list);
    }

    public static String emojisToAliases(String text) {
        return EmojiParser.parseToAliases(text);
    }

    public static String getFileName(String path) {
        String result = null;
        if (path != null) {
            // Only the last path segment is kept, e.g. "/sdcard/a/b.jpg" gives "b.jpg"; the file
            // is not checked to exist.
            File f = new File(path);
            result = f.getName();
        }
        return result;
    }

    public static String getInitials(String username) {
        String result = "";
        // Splits on single spaces only, so "ada lovelace" gives "AL", "ada b c" uses just the
        // first two words and "cher" gives "C". A leading space makes the first word empty, so
        // only the second word's letter remains. A null username throws.
        String[] nameSplit = username.split(" ");
        if (nameSplit.length == 1) {
            result += firstLetter(nameSplit[0]);
        } else if (nameSplit.length >= 2) {
            result += firstLetter(nameSplit[0]) + firstLetter(nameSplit[1]);
        }
        result = result.toUpperCase();
        return result;
    }

    public static String truncateText(String text) {
        if (text == null) {
            return null;
        }
        // An empty string is treated like null, so callers get null rather than "" for both.
        if (text.isEmpty()) {
            return null;
        }
        // Keeps 100 characters: a 150-character text becomes 100 characters plus "...", 103 in
        // all.
        if (text.length() > 100) {
            text = text.substring(0, 100) + "...";
        }
        return text;
    }

    private static String firstLetter(String text) {
        String result = "";
        if (text != null && !text.isEmpty()) {
            result += text.charAt(0);
        }
        return result;
    }

    public static boolean hasEllipsis(String text) {
        // Looks only for the single ellipsis character U+2026, not three dots; removeEllipsis
        // deletes the same character.
        return text.contains("\u2026");
    }

    public static boolean containsSlash(String word) {
        return word != null && (word.contains("/"));
    }

    /**
     * Returns a lowercased name for the post type. For codes 4 and 6, sendType 2 yields the
     * deeplink name instead of the channel name; unknown codes fall back to the direct-message
     * name.
     */
    public static String getPostTypeName(Context context, int postType, int sendType) {
        switch (postType) {
            case 5: {
                return context.getString(R.string.call).toLowerCase();
            }
            case 2: {
                return context.getString(R.string.email).toLowerCase();
            }
            case 1: {
                return context.getString(R.string.fb_post).toLowerCase();
            }
            case 10: {
                return String.format("%s %s", context.getString(R.string.insta_post), context.getString(R.string.direct_message).toLowerCase());
            }
            case 9: {
                return String.format("%s %s", context.getString(R.string.message), context.getString(R.string.direct_message).toLowerCase());
            }
            case 3: {
                return context.getString(R.string.sms).toLowerCase();
            }
            case 4: {
                if (sendType == 2) {
                    return context.getString(R.string.deeplink).toLowerCase();
                } else {
                    return String.format("%s %s", context.getString(R.string.whatsapp_post), context.getString(R.string.direct_message).toLowerCase());
                }
            }
            case 6: {
                if (sendType == 2) {
                    return context.getString(R.string.deeplink).toLowerCase();
                } else {
                    return String.format("%s %s", context.getString(R.string.whatsapp_business), context.getString(R.string.direct_message).toLowerCase());
                }

            }
            case 8: {
                return String.format("%s %s", context.getString(R.string.telegram), context.getString(R.string.direct_message).toLowerCase());
            }
            default: {
                return context.getString(R.string.direct_message).toLowerCase();
            }

        }
    }

    /**
     * Unlike getPostTypeName, unknown codes and messaging codes with sendType 2 both return null,
     * so callers must handle a missing label. The Facebook code ignores label.
     */
    public static String getPostTypeLabel(Context context, int postType, int sendType, String label) {
        switch (postType) {
            case 5: {
                return context.getString(R.string.call_someone, label);
            }
            case 2: {
                return context.getString(R.string.send_to, label);
            }
            case 1: {
                return context.getString(R.string.post_to).toLowerCase();
            }
            case 9:
            case 10:
            case 6:
            case 4:
            case 8: {
                if (sendType == 2) {
                    break;
                }
                return context.getString(R.string.send_to, label);
            }
            case 3: {
                return context.getString(R.string.send_to, label);
            }
            default: {
                return null;
            }
        }
        return null;
    }

    public static String cleanText(String input) {
        // Embedding controls are handled first, then direction marks. Each step turns the controls
        // into spaces and trims, so controls at the ends vanish while inner ones leave a space.
        return stripDirectionMarks(stripBidiEmbeddings(input));
    }

    public static String stripBidiEmbeddings(String input) {
        // Replace LRE (U+202A) and PDF (U+202C) with spaces, then trim
        return input.replace('\u202A', ' ').replace('\u202C', ' ').trim();
    }

    public static String stripDirectionMarks(String input) {
        // Replace LRM (U+200E) and RLM (U+200F) with spaces, then trim.
        return input.replace('\u200E', ' ').replace('\u200F', ' ').trim();
    }

    public static String removeEllipsis(String text) {
        String ELLIPSIS = "…";
        return text.replace(ELLIPSIS, "");
    }

    /**
     * Never returns null, because a null input becomes "".
     */
    public static String sanitizeText(String text) {
        if (text == null) {
            text = "";
        }

        try {
            // replace each match with a blank
            text = EmojiParser.parseFromUnicode(
                    text,
                    StringUtils::blankReplacement
            );
            // remove double spaces
            text = text.replace("  ", " ");
            // remove surrogate pairs
            text = removeSurrogatePairs(text);

        } catch (Exception e) {
            // On an exception, text keeps whatever the last completed step produced and is still
            // trimmed.
            e.printStackTrace();
        }
        return text.trim();
    }

    private static String removeSurrogatePairs(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length( ); i++) {
            // Both halves of a valid pair are skipped by advancing i one extra step, while an
            // unpaired surrogate is kept.
            if (i < text.length() - 1 && Character.isSurrogatePair(text.charAt(i), text.charAt(i + 1))) {
                i++;
            } else {
                sb.append(text.charAt(i));
            }
        }
        return sb.toString();
    }

    private static String blankReplacement(EmojiParser.UnicodeCandidate match) {
        return " ";
    }

    public static String replaceLast(String text, String oldString, String newString) {
        // Only the last occurrence is replaced, e.g. replaceLast("a-b-c", "-", "+") gives "a-b+c".
        // With no occurrence the text is returned unchanged.
        int index = text.lastIndexOf(oldString);
        if (index > -1)
            return text.substring(0, index) + newString
                    + text.substring(index + oldString.length());
        return text;
    }

    public static String toBearerToken(String analyticsToken) {
        return "Bearer " + analyticsToken;
    }

    public static String lowerFirstChar(String text) {
        // null or empty input gives "", not null; upperFirstChar behaves the same way.
        String returnValue = "";
        if (text != null && !text.isEmpty()) {
            String firstChar = text.substring(0, 1).toLowerCase();
            String lastChars = text.substring(1);
            returnValue = firstChar + lastChars;
        }
        return returnValue;
    }

    public static String upperFirstChar(String text) {
        String returnValue = "";
        if (text != null && !text.isEmpty()) {
            String firstChar = text.substring(0, 1).toUpperCase();
            String lastChars = text.substring(1);
            returnValue = firstChar + lastChars;
        }
        return returnValue;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String aliasesToEmojis(String text) {
        return EmojiParser.parseToUnicode(text);
    }
}
