package io.zenbedor.app.utils.localscheduler.workscheduler;

import static app.billing2.BillingTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.billing2.BillingTests;
import app.prefs.SubscriptionManager2;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.home.HomeTests;
import standin.StandIn;

/** The billing sync the home screen starts: the plan and the credit packs, then the posts after a plan change. */
@RunWith(RobolectricTestRunner.class)
public class BillingSyncTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        BillingTests.start();
        BillingTests.deviceWork();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static List<WorkInfo> work(String tag) {
        try {
            return WorkManager.getInstance(MyApplication.getInstance()).getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPlanBoughtElsewhereIsLoadedAndThePendingPostsResynced() {
        int user = BillingTests.signIn();
        StandIn.markPaid(user);
        HomeTests.call("POST", "v1/" + user + "/subscription/validate",
                "{\"sku\":\"zenbedor_plus_test\",\"token\":\"token-1\",\"orderId\":\"GPA.0001\"}");
        long time = System.currentTimeMillis() + 60 * 60 * 1000;
        HomeTests.schedulePost(user, 3, "Hello from the server", time);

        HomeTests.openHome();

        await(() -> "pro".equals(SubscriptionManager2.getInstance().getPlanTier()));
        await(() -> !MyApplication.getInstance().getLocalDataSource().getProducts().isEmpty());
        // the plan change (none -> pro) starts the resync of the pending posts
        await(() -> !work("TAG_SUBSCRIPTION_CHANGED").isEmpty() && work("TAG_SUBSCRIPTION_CHANGED").get(0).getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work("TAG_SUBSCRIPTION_CHANGED").get(0).getState());
        List<Post> pending = MyApplication.getInstance().getLocalDataSource().getPostList(true, "pending");
        assertEquals(1, pending.size());
        assertEquals("Hello from the server", pending.get(0).getCaption());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
        assertEquals(time, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(WorkInfo.State.ENQUEUED, work("TAG_LOAD_SUBSCRIPTIONS_PERIODIC").get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, work("TAG_LOAD_IN_APP_PURCHASES_PERIODIC").get(0).getState());
    }
}
