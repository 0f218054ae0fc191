/*
 * Scores how alike two strings are as one minus the edit distance divided by the longer length,
 * ignoring case. similarity picks the longer string and then calls levenshteinDistance, which
 * keeps only one rolling row of the distance table; null inputs throw because length() is called
 * on both.
 */
package app.notification;

public abstract class StringSimilarity {
    public static double similarity(String s1, String s2) {
        String longer = s1, shorter = s2;
        if (s1.length() < s2.length()) { // longer should always have greater length
            longer = s2; shorter = s1;
        }
        int longerLength = longer.length();
        // Two empty strings count as identical; without this check the division would be 0/0 and
        // give NaN.
        if (longerLength == 0) { return 1.0; /* both strings are zero length */ }
        // Example: "kitten" and "sitting" have distance 3 and a longer length of 7, so the score
        // is (7-3)/7 ≈ 0.571.
        return (longerLength - levenshteinDistance(longer, shorter)) / (double) longerLength;

    }


    public static int levenshteinDistance(String x, String y) {
        x = x.toLowerCase();
        y = y.toLowerCase();
        int[] dp = new int[y.length() + 1];

        for (int i = 0; i <= x.length(); i++) {
            int last = i;
            for (int j = 0; j <= y.length(); j++) {
                if (i == 0) {
                    dp[j] = j;
                } else if (j > 0) {
                    int prev = dp[j - 1];
                    if (x.charAt(i - 1) != y.charAt(j - 1)) {
                        prev = Math.min(Math.min(prev, last), dp[j]) + 1;
                    }
                    // At this point dp[j-1] still held the previous row's diagonal value, which
                    // prev has already read, so the current row's value can now overwrite it;
                    // dp[j] keeps the value from the row above.
                    dp[j - 1] = last;
                    last = prev;
                }
            }
            if (i > 0) {
                dp[y.length()] = last;
            }
        }

        return dp[y.length()];

    }
}
