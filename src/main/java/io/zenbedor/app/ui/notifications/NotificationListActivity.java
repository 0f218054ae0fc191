/*
 * Hosts the notification list screen: it injects its dependencies, inflates a generic content
 * layout, and adds a NotificationListFragment to the content container on first creation.
 */
package io.zenbedor.app.ui.notifications;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.base.BaseActivity;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.notifications.fragments.NotificationListFragment;

public class NotificationListActivity extends BaseActivity {
    @BindView(R.id.mContentView) FrameLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView, so it cannot depend on the views yet.
        getAppComponent().inject(this);
        setContentView(R.layout.activity_contents);
        // A restored activity already has its fragment back from the fragment manager, so it is
        // added only on a fresh start.
        if(savedInstanceState == null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mContentView, NotificationListFragment.newInstance())
                    .commit();
        }
    }
}
