package io.zenbedor.app.data.reloaded.api.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.requests.EditRecoveryPhoneRequest;
import io.zenbedor.app.data.reloaded.api.requests.RecoverWithPhoneRequest;
import io.zenbedor.app.model.reloaded.functions.Functionality;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The new API's answers as ApiCallback hands them on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Records what the callback was handed; done once either method ran. */
    static class Recorder<T> extends ApiCallback<T> {
        boolean done;
        T result;
        Boolean invalidToken;
        String message;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onApiSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onApiFailure(boolean invalidToken, String message) {
            this.invalidToken = invalidToken;
            this.message = message;
            done = true;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
        }
    }

    @Test
    public void bodyOfA2xxAnswerGoesToOnApiSuccess() throws Exception {
        Recorder<ArrayList<Functionality>> callback = new Recorder<>();
        Api.getApiService().getFunctionalities().enqueue(callback);
        callback.await();

        assertEquals("ALARM_ENABLED", callback.result.get(0).getName());
        assertTrue(callback.result.get(0).isEnabled());
    }

    @Test
    public void errorAnswerGivesItsDescriptionAndOnlyUnauthorizedSignsOut() throws Exception {
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND"));

        Recorder<Object> notFound = new Recorder<>();
        Api.getApiService().recoverWithPhone(RecoverWithPhoneRequest.newRequestBySms("nobody@example.com", "+15550001"))
                .enqueue((Recorder) notFound);
        notFound.await();
        assertFalse(notFound.invalidToken);
        assertEquals("No account with this email and phone", notFound.message);
        assertTrue(broadcasts.isEmpty());

        Recorder<Object> signedOut = new Recorder<>();
        Api.getApiService().editRecoveryPhone(EditRecoveryPhoneRequest.newRequestBySms(null, "+15550001"))
                .enqueue((Recorder) signedOut);
        signedOut.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signedOut.invalidToken);
        assertEquals("Not signed in", signedOut.message);
        assertEquals(List.of("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND"), broadcasts);
    }
}
