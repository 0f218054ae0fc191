/*
 * Four int resource id constants; the abstract class cannot be instantiated directly.
 */
package app.resources2;

public abstract class StringIds {

    public static final int resIdFirst = 2132017372;

    public static final int resIdSecond = 2132017788;

    public static final int resIdThird = 2132017800;

    public static final int resIdFourth = 2132017801;
}
