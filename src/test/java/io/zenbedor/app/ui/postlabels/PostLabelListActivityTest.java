package io.zenbedor.app.ui.postlabels;

import static io.zenbedor.app.ui.drips.OrganizeTests.await;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import labels.LabelInfo;

import io.zenbedor.app.ui.drips.OrganizeTests;

@RunWith(RobolectricTestRunner.class)
public class PostLabelListActivityTest {

    @BeforeClass
    public static void startServer() {
        OrganizeTests.start();
    }

    @Test
    public void listsTheLabelTypesTheServerOffers() throws Exception {
        OrganizeTests.signIn();
        PostLabelListActivity activity = Robolectric.buildActivity(PostLabelListActivity.class).setup().get();
        await(() -> activity.adapter != null);
        // Ten label types and the footer row.
        assertEquals(11, activity.adapter.getItemCount());
        assertEquals("BLACK", ((LabelInfo) activity.adapter.getItem(0)).getLabelType().name());
        assertEquals("ORANGE_STRIPE", ((LabelInfo) activity.adapter.getItem(9)).getLabelType().name());
    }
}
