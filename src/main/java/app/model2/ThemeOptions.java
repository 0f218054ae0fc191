/*
 * Three constant SizePair options, their first values numbered 1 to 3, gathered in one static list
 * in that order.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeOptions {

    public static final SizePair optionOne = new SizePair(1, 2131952094);
    public static final SizePair optionTwo = new SizePair(2, 2131952314);
    public static final SizePair optionThree = new SizePair(3, 2131952532);

    /**
     * Filled by an anonymous subclass's instance initializer.
     */
    public static final List options = new ArrayList<SizePair>() {
        {
            add(optionOne);
            add(optionTwo);
            add(optionThree);
        }
    };
}
