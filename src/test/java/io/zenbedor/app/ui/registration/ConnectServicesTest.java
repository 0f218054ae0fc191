package io.zenbedor.app.ui.registration;

import static io.zenbedor.app.ui.login.StandInSession.nextStarted;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.login.StandInSession;

@RunWith(RobolectricTestRunner.class)
public class ConnectServicesTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
    }

    @Test
    public void setupConnectsTheServicesAndOpensHome() {
        StandInSession.signUp("kim.setup@example.com", "secret123", true);
        Robolectric.buildActivity(SignUpActivity.class, SignUpActivity.createIntent(MyApplication.getInstance(), true)).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(true, MyApplication.getInstance().getAppComponent().getPreferencesHelper().getSetUp());
    }
}
