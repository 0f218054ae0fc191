package app.di.factory;

/**
 * Two attribute ids in one array; 0 and 1 match its positions.
 */
public abstract class StyleableIds {
    public static final int[] attributes = new int[]{2130969549, 2130969556};
    public static final int modeFirst = 1;
    public static final int modeNone = 0;
}
