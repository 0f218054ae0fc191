package styles;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Setup shared by screens that hold a list inside a scroll view: the scroll view fills the screen
 * and the list scrolls with it rather than on its own.
 */
public final class ViewStyles {

    private ViewStyles() {
    }

    public static void applyScrollStyle(NestedScrollView scrollView) {
        scrollView.setFillViewport(true);
    }

    public static void applyListStyle(RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
    }
}
