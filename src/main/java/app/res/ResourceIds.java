/*
 * Constant int identifiers named by position, first to third.
 */
package app.res;

public abstract class ResourceIds {

    public static final int idFirst = 0x7f0b0002;
    public static final int idSecond = 0x7f0b002d;
    public static final int idThird = 0x7f0b003a;

}
