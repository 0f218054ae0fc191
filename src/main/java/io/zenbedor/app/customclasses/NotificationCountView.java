package io.zenbedor.app.customclasses;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The only constructor hands FrameLayout the Context the view is built in.
 */
public abstract class NotificationCountView extends FrameLayout {

    protected NotificationCountView(Context context) {
        super(context);
    }
}
