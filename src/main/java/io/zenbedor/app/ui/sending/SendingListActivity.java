/*
 * Hosts the sending list for one post. It reads the post id from the launching intent and adds a
 * SendingListFragment for it to content_frame.
 */
package io.zenbedor.app.ui.sending;

import android.os.Bundle;

import app.base.BaseActivity;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.sending.fragments.SendingListFragment;

public class SendingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558474);
        long postId = getIntent().getIntExtra("postId", 0);

        // The fragment is added only on first creation, because on re-creation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, SendingListFragment.newInstance(postId))
                    .commit();
        }
    }

}
