package util;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Finishing step after a caption layout's counter has been set up.
 */
public class TextInputUtils {

    public static final TextInputUtils helper = new TextInputUtils();

    /**
     * Sets the layout's end icon mode; 0 is TextInputLayout.END_ICON_NONE.
     */
    public void apply(TextInputLayout layout, int endIconMode) {
        layout.setEndIconMode(endIconMode);
    }
}
