package io.zenbedor.app.ui.cancellation;

import static app.billing2.BillingTests.await;
import static app.billing2.BillingTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.billing2.BillingTests;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import standin.StandIn;

/** Cancelling the subscription (started by intent; nothing in the app opens it): a reason, then the cancel. */
@RunWith(RobolectricTestRunner.class)
public class CancelReasonsListActivityTest {
    private int user;

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    /** A signed-in user who bought a plan on the paywall (the test pays), which the server validated and the app holds. */
    @Before
    public void setUp() {
        BillingTests.start();
        user = BillingTests.signIn();
        BillingTests.buyPlan(user);
    }

    private static CancelReasonsListActivity open() {
        CancelReasonsListActivity activity = BillingTests.open(CancelReasonsListActivity.class,
                new Intent(MyApplication.getInstance(), CancelReasonsListActivity.class));
        await(() -> find(activity.getWindow().getDecorView(), "Too expensive") != null);
        return activity;
    }

    @Test
    public void aPickedReasonCancelsTheSubscription() {
        CancelReasonsListActivity activity = open();

        find(activity.getWindow().getDecorView(), "Too expensive").performClick();
        activity.findViewById(R.id.retryButton).performClick();
        await(activity::isFinishing);

        assertTrue(BillingTests.get("v1/" + user + "/subscription").contains("\"canceled\":true"));
        // the event's failure would show its message after this one
        assertEquals("Your subscription has been cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAReasonNothingIsCancelled() {
        CancelReasonsListActivity activity = open();

        activity.findViewById(R.id.retryButton).performClick();

        assertEquals("Select one reason", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(BillingTests.get("v1/" + user + "/subscription").contains("\"canceled\":false"));
    }
}
