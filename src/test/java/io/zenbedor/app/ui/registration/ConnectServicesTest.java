package io.zenbedor.app.ui.registration;

import static io.zenbedor.app.ui.login.StandInSession.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.login.StandInSession;
import io.zenbedor.app.ui.registration.addservices.ServiceViewHolder;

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

    @Test
    public void aServiceRowBindsItsIcon() {
        FrameLayout row = new FrameLayout(MyApplication.getInstance());
        ImageView icon = new ImageView(MyApplication.getInstance());
        icon.setId(R.id.serviceIcon);
        row.addView(icon);

        ServiceViewHolder holder = new ServiceViewHolder(row) {};
        Unbinder unbinder = ButterKnife.bind(holder, row);
        assertSame(row, holder.itemView);
        assertSame(icon, holder.serviceIcon);
        unbinder.unbind();
        assertNull(holder.serviceIcon);
    }
}
