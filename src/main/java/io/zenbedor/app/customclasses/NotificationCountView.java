package io.zenbedor.app.customclasses;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.zenbedor.app.R;

/**
 * The only constructor hands FrameLayout the Context the view is built in.
 */
public abstract class NotificationCountView extends FrameLayout {
    @BindView(R.id.count_tv)
    TextView mCountTextView;

    protected NotificationCountView(Context context) {
        super(context);
    }
}
