/*
 * Hosts the log list screen by inflating its layout and adding a LogListFragment to the content
 * container when the activity is first created.
 */
package io.zenbedor.app.ui.logs;

import android.os.Bundle;

import app.base.BaseActivity;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.logs.fragments.LogListFragment;

public class LogListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_list);

        // With saved state, the fragment manager restores the earlier fragment itself, so adding
        // one here would stack a duplicate.
        if(savedInstanceState == null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mContentView, LogListFragment.newInstance())
                    .commit();
        }
    }
}
