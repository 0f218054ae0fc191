package views;

import android.view.LayoutInflater;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static LayoutInflater getLayoutInflater(View view) {
        return LayoutInflater.from(view.getContext());
    }
}
