package io.zenbedor.app.ui.drips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.R;

@RunWith(RobolectricTestRunner.class)
public class DripServiceListActivityTest {

    @BeforeClass
    public static void startServer() {
        OrganizeTests.start();
    }

    @Test
    public void freePlanGetsTheLimitDialogAndProOpensTheCampaignsOfTheService() throws Exception {
        OrganizeTests.signIn();
        DripServiceListActivity activity = Robolectric.buildActivity(DripServiceListActivity.class).setup().get();
        activity.findViewById(R.id.whatsapp_view).performClick();
        OrganizeTests.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        OrganizeTests.makePro();
        activity.findViewById(R.id.telegram_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DripCampaignListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("serviceType", 0));
    }
}
