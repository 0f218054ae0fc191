package app.di.factory;

/**
 * Fixed layout resource ids; they must match the packaged resources.
 */
public abstract class LayoutIds {
    public static final int layoutDialog = 2131558585;
    public static final int layoutItem = 2131558505;
    public static final int layoutMain = 2131558489;
    public static final int layoutSheet = 2131558626;
}
