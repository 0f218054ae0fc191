package push;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static io.zenbedor.app.scheduler.SendingFixture.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.fcm.FcmService;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.pushy.PushyReceiver;
import io.zenbedor.app.scheduler.SendingFixture;
import io.zenbedor.app.ui.signin.SignInActivity;
import me.pushy.sdk.receivers.PushyBootReceiver;
import me.pushy.sdk.receivers.PushyUpdateReceiver;
import me.pushy.sdk.services.PushyJobService;
import me.pushy.sdk.services.PushySocketService;

@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    /** An FCM data message "Logout" signs the user out and opens sign-in. */
    @Test
    public void fcmLogoutOpensSignIn() {
        SendingFixture.signIn();
        Bundle data = new Bundle();
        data.putString("message", "Logout");

        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(data));

        assertEquals(SignInActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(MyApplication.getInstance().getAppComponent().getPreferencesHelper().isLoggedIn());
    }

    /** A Pushy "failed" status for a post records the failure on it. */
    @Test
    public void pushyFailedStatusRecordsTheFailure() {
        Context app = MyApplication.getInstance();
        SendingFixture.signIn();
        Post post = SendingFixture.schedule(3, System.currentTimeMillis());
        Intent push = new Intent("pushy.me")
                .putExtra("status", "failed")
                .putExtra("postId", String.valueOf(post.getId()))
                .putExtra("postType", "3");

        new PushyReceiver().onReceive(app, push);

        await(() -> "failed".equals(SendingFixture.localPost(post.getId()).getPostStatus()));
    }

    /** Pushy extras become strings; the transport's own keys and other value types are left out. */
    @Test
    public void pushyExtrasKeepOnlyThePayload() {
        Bundle extras = new Bundle();
        extras.putString("message", "Logout");
        extras.putString("google.sent_time", "1");
        extras.putString("from", "x");
        extras.putInt("postId", 7);
        extras.putBoolean("notify", true);
        extras.putDouble("ratio", 0.5);

        Map map = new PushyReceiver().bundleToMap(extras);

        assertEquals(3, map.size());
        assertEquals("7", map.get("postId"));
        assertEquals("true", map.get("notify"));
        assertNull(map.get("from"));
    }

    /** The manifest the app runs with declares Pushy's own services and receivers, which its jar can't merge. */
    @Test
    public void pushyServicesAndReceiversAreDeclared() throws Exception {
        Context app = MyApplication.getInstance();
        PackageManager pm = app.getPackageManager();
        pm.getServiceInfo(new ComponentName(app, PushySocketService.class), 0);
        assertEquals("android.permission.BIND_JOB_SERVICE",
                pm.getServiceInfo(new ComponentName(app, PushyJobService.class), 0).permission);
        assertTrue(receivers(pm, Intent.ACTION_BOOT_COMPLETED).contains(PushyBootReceiver.class.getName()));
        assertTrue(receivers(pm, Intent.ACTION_MY_PACKAGE_REPLACED).contains(PushyUpdateReceiver.class.getName()));
    }

    private static List<String> receivers(PackageManager pm, String action) {
        Intent intent = new Intent(action).setPackage(MyApplication.getInstance().getPackageName());
        return pm.queryBroadcastReceivers(intent, 0).stream().map(r -> r.activityInfo.name).collect(Collectors.toList());
    }
}
