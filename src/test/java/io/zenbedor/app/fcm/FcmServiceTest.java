package io.zenbedor.app.fcm;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.params.SkipLoginParam;
import io.zenbedor.app.scheduler.SendingFixture;

@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    /** The device's own copy and the account's copy once the server has taken it. */
    private static void assertTokenSavedAndUploaded(String token) {
        Robolectric.setupService(FcmService.class).onNewToken(token);

        assertEquals(token, MyApplication.getInstance().getAppComponent().getPreferencesHelper().getDevicePushToken());
        await(() -> token.equals(MyApplication.getCurrentUser().getPushToken()));
    }

    /** A new FCM token is saved on the device and uploaded for the signed-in user. */
    @Test
    public void newTokenIsSavedAndUploaded() {
        SendingFixture.signIn();
        assertTokenSavedAndUploaded("fcm-user-token");
    }

    /** A guest's token is uploaded through the guests' path. */
    @Test
    public void guestTokenIsUploaded() {
        SendingFixture.repository().skipLogin(new SkipLoginParam()).blockingFirst();
        assertTrue(MyApplication.getCurrentUser().isGuest());
        assertTokenSavedAndUploaded("fcm-guest-token");
    }
}
