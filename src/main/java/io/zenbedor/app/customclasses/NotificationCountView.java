package io.zenbedor.app.customclasses;

import android.widget.FrameLayout;

/**
 * The only constructor hands FrameLayout a null Context.
 */
public abstract class NotificationCountView extends FrameLayout {

    protected NotificationCountView() {
        super(null);
    }
}
