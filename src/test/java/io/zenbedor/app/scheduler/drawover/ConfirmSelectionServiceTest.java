package io.zenbedor.app.scheduler.drawover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.broadcast.BroadcastHelper;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class ConfirmSelectionServiceTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    /** Started for a WhatsApp copy, the service shows its button over the app; tapping it confirms that copy and ends the service. */
    @Test
    public void overlayButtonConfirmsTheChosenWhatsApp() {
        Context app = MyApplication.getInstance();
        String[] confirmed = {null};
        BroadcastHelper.create(app, (intent, action) -> confirmed[0] = intent.getStringExtra("packageName"))
                .registerAction("drawOverPinButtonClicked");

        ServiceController<ConfirmSelectionService> service = Robolectric.buildService(ConfirmSelectionService.class,
                new Intent(app, ConfirmSelectionService.class).putExtra("packageName", "com.whatsapp.w4b")).create().startCommand(0, 1);

        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("com.whatsapp.w4b", ((TextView) overlay.findViewById(R.id.overlay_package)).getText().toString());

        overlay.findViewById(R.id.overlay_confirm).performClick();
        service.withIntent(SendingFixture.nextService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.whatsapp.w4b", confirmed[0]);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
