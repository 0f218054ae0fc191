/*
 * Three fixed priority options, values 1 to 3, each paired with a string resource.
 */
package app.model;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Priorities {
    public static final ValueOption PRIORITY_1 = new ValueOption(1, R.string.priority_1);
    public static final ValueOption PRIORITY_2 = new ValueOption(2, R.string.priority_2);
    public static final ValueOption PRIORITY_3 = new ValueOption(3, R.string.priority_3);

    /**
     * A mutable ArrayList filled by an anonymous subclass initializer, in ascending value order.
     */
    public static final List<ValueOption> ALL = new ArrayList<ValueOption>() {{
        add(PRIORITY_1);
        add(PRIORITY_2);
        add(PRIORITY_3);
    }};
}
