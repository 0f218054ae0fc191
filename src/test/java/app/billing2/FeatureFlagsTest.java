package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.SubscriptionManager2;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {

    @Before
    public void noPlanAndNoFeatureList() {
        SubscriptionManager2.getInstance().clearCache();
    }

    private static void serverSends(String json) {
        SubscriptionManager2.getInstance().savePackageRules(new Gson().fromJson(json, PackageRules.class));
    }

    @Test
    public void theFreePlansListDecidesWhatIsLockedAndTheLimits() {
        serverSends("{\"FREE\":[{\"id\":1,\"name\":\"create_drip_campaigns\"},"
                + "{\"id\":2,\"name\":\"max_number_recipient\",\"maxNumber\":3},"
                + "{\"id\":3,\"name\":\"attachment_file_type\",\"value\":\"gallery, audio\"}],"
                + "\"PRO\":[{\"id\":4,\"name\":\"max_number_recipient\",\"maxNumber\":50}]}");
        FeatureFlags flags = FeatureFlags.getInstance();
        assertTrue(flags.isLocked("create_drip_campaigns"));
        assertFalse(flags.isEnabled("create_msg_templates"));
        assertEquals(3, flags.getInt("max_number_recipient", 1));
        assertEquals(7, flags.getInt("max_pending_post", 7));
        assertTrue(flags.containsValue("attachment_file_type", "audio"));
        assertFalse(flags.containsValue("attachment_file_type", "doc"));
    }

    @Test
    public void withoutAFeatureListEveryFeatureStaysLocked() {
        FeatureFlags flags = FeatureFlags.getInstance();
        assertTrue(flags.isFeatureLocked("create_msg_templates"));
        assertTrue(flags.isOptionLocked("attachment_file_type", "doc"));
        assertEquals(1, flags.getInt("max_number_recipient", 1));
    }
}
