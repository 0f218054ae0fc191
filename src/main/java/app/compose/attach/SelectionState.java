/*
 * Holds a selection state: both boolean constructors set the index to -1 when enabled, and to
 * numItems or 0 when disabled. No constructor sets total, so it stays 0.
 */
package app.compose.attach;

public class SelectionState {
    public boolean enabled;
    public int selectedIndex, total;

    public SelectionState(boolean enabled, int numItems) {
        this.enabled = enabled;
        this.selectedIndex = enabled ? -1 : numItems;
    }

    public SelectionState(boolean enabled) {
        this.enabled = enabled;
        this.selectedIndex = enabled ? -1 : 0;
    }

    public SelectionState(int selectedIndex) {
        this.enabled = false;
        this.selectedIndex = selectedIndex;
    }
}
