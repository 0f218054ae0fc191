/*
 * Hosts the detail screen for one sending. The sending arrives as the Parcelable extra "sending"
 * and is passed unchanged to a SendingObjectFragment in content_frame.
 */
package io.zenbedor.app.ui.sending;

import android.os.Bundle;

import app.base.BaseActivity;

import sending.AttachmentHandler;

import io.zenbedor.app.R;
import io.zenbedor.app.ui.sending.fragments.SendingObjectFragment;

public class SendingObjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558475);

        AttachmentHandler sending = getIntent().getParcelableExtra("sending");
        // A non-null savedInstanceState means the fragment manager already restored the fragment,
        // so it is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, SendingObjectFragment.newInstance(sending))
                    .commit();
        }
    }

}
