/*
 * Invisible launcher that copies its own intent's action and extras into an intent for
 * `SendPostService`, starts it as a foreground service and closes at once.
 */
package io.zenbedor.app.scheduler;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import io.zenbedor.app.R;
import app.util2.Logger;

public class SendPostLauncher extends BaseActivity {

    private static final String TAG = SendPostLauncher.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();

        String action = getIntent().getAction();
        Logger.debug(TAG, "onHandleIntent: action=" + action);
        Bundle extras = getIntent().getExtras();
        Intent serviceIntent = new Intent(getContext(), SendPostService.class);
        serviceIntent.setAction(getIntent().getAction());

        if (extras != null) {
            serviceIntent.putExtras(extras);
        }

        // On Android 8 and later, a service started this way must call `startForeground` soon
        // after it starts.
        ContextCompat.startForegroundService(getContext(), serviceIntent);

        finish();
    }
}
