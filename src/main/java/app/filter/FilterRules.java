/*
 * Static checks that reject the code "001" in a RegionCodeMap entry or in a string.
 */
package app.filter;

import app.metadata.RegionCodeMap;

import java.util.List;

public abstract class FilterRules {
  public static boolean isAllowedAt(final int absoluteIndex) {
    final List<String> keywords = RegionCodeMap.getMap().get(absoluteIndex);
    // An index with no entry also returns false.
    return keywords != null && !keywords.contains("001");
  }

  public static boolean isAllowedText(String result) {
    return !result.equals("001");
  }
}
