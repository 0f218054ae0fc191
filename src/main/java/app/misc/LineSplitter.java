package app.misc;

import java.util.ArrayList;
import java.util.List;

public abstract class LineSplitter {

    /**
     * The items of an imported list: one per line or comma-separated value. Empty items are left
     * out; items are not trimmed.
     */
    public static List<String> splitItems(String text) {
        List<String> items = new ArrayList<>();
        if (text == null) {
            return items;
        }
        for (String item : text.split("[\\r\\n,]")) {
            if (!item.trim().isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }
}
