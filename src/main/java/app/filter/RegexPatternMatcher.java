/*
 * PatternMatcher on Java regex that gets compiled patterns from a PatternCache built with 100. It
 * accepts a full match, or a prefix match when allowed.
 */
package app.filter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.metadata.PatternDesc;

public final class RegexPatternMatcher implements PatternMatcher {
  public static PatternMatcher create() {
    return new RegexPatternMatcher();
  }
  private final PatternCache patternCache = new PatternCache(100);
  private RegexPatternMatcher() {
  }
  private static boolean matchesPattern(
      final CharSequence canonicalString,
      final Pattern pattern,
      boolean allowPrefixMatch) {
    final Matcher matcher = pattern.matcher(canonicalString);
    // lookingAt anchors only at the start. For example, pattern "12" on "123" passes lookingAt but
    // fails matches, so the result is allowPrefixMatch.
    if (!matcher.lookingAt()) {
      return false;
    }
    return matcher.matches() ? true : allowPrefixMatch;
  }
  @Override
  public boolean matches(CharSequence input, PatternDesc normalizer, boolean allowPrefixMatch) {
    String canonicalString = normalizer.getPattern();
    // An empty pattern never matches.
    if (canonicalString.length() == 0) {
      return false;
    }
    Pattern pattern = patternCache.get(canonicalString);
    return matchesPattern(input, pattern, allowPrefixMatch);
  }
}
