/*
 * Eight tier options with values 2, 3, 4, 5, 6, 8, 9 and 10, each paired with a string resource.
 */
package app.model;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Tiers {
    public static final ValueOption TIER_5 = new ValueOption(5, R.string.tier_5);
    public static final ValueOption TIER_2 = new ValueOption(2, R.string.tier_2);
    public static final ValueOption TIER_3 = new ValueOption(3, R.string.tier_3);
    public static final ValueOption TIER_4 = new ValueOption(4, R.string.tier_4);
    public static final ValueOption TIER_6 = new ValueOption(6, R.string.tier_6);
    public static final ValueOption TIER_8 = new ValueOption(8, R.string.tier_8);
    public static final ValueOption TIER_9 = new ValueOption(9, R.string.tier_9);
    public static final ValueOption TIER_10 = new ValueOption(10, R.string.tier_10);

    /**
     * Keeps declaration order, which starts with 5 and then runs 2, 3, 4, 6, 8, 9, 10, so the list
     * is not sorted by value.
     */
    public static final List<ValueOption> ALL = new ArrayList<ValueOption>() {{
        add(TIER_5);
        add(TIER_2);
        add(TIER_3);
        add(TIER_4);
        add(TIER_6);
        add(TIER_8);
        add(TIER_9);
        add(TIER_10);
    }};
}
