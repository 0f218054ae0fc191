/*
 * Matches input against a PatternDesc pattern, optionally accepting a prefix.
 */
package app.filter;

import app.metadata.PatternDesc;

public interface PatternMatcher {
  public abstract boolean matches(CharSequence input, PatternDesc normalizer,
      boolean allowPrefixMatch);

}
