package app.di.factory;

/**
 * Fixed resource id; it must match the packaged resource table.
 */
public abstract class DrawableIds {
    public static final int icon = 2131231386;
}
