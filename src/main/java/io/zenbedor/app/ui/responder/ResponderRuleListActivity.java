/*
 * Screen that lists responder rules, with a master switch in its layout. onCreate injects
 * dependencies, sets the layout and, on first creation only, adds ResponderRuleListFragment to the
 * content container. SwitchHelper.init runs once the content view is ready, and
 * SwitchHelper.update runs on every onResume.
 */
package io.zenbedor.app.ui.responder;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import app.base.BaseActivity;
import io.zenbedor.app.ui.responder.fragments.ResponderRuleListFragment;
import masterswitch.SwitchHelper;

public class ResponderRuleListActivity extends BaseActivity {
    @BindView(2131362746)
    SwitchCompat mMasterSwitch;
    @BindView(2131362261)
    FrameLayout mContentView;

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        // Shows the stored flag on mMasterSwitch and stores each change.
        SwitchHelper.init(this, mMasterSwitch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before setContentView, so injected members are in place before any
        // layout-related callback.
        getAppComponent().inject(this);

        setContentView(2131558469);

        // A restored activity already has its fragment back, so adding it again would stack a
        // second list in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(2131362261, ResponderRuleListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SwitchHelper.update(this, mMasterSwitch);
    }
}
