package app.chips;

import java.util.ArrayList;
import java.util.List;

/**
 * What a chip of a ChipsView stands for: its label and, for a group chip, the items it holds.
 */
public class ChipData {
    private final String label;
    private final boolean icon;
    private final List<ChipData> items = new ArrayList<>();

    public ChipData(String label, boolean icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasIcon() {
        return icon;
    }

    public boolean isGroup() {
        return !items.isEmpty();
    }

    public List<ChipData> getItems() {
        return items;
    }
}
