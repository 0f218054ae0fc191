package io.zenbedor.app.scheduler.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;

import app.forwarding.MessageForwarder;
import app.forwarding.PostItem;
import app.compose.attach.AttachmentListener;
import io.zenbedor.app.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AutomationServiceTest {
    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }


    /** While contact selection runs, the chats tapped in WhatsApp are collected for the schedule form. */
    @Test
    public void selectionCollectsTheTappedChats() {
        AutomationService service = Robolectric.setupService(AutomationService.class);
        MessageForwarder.startAutomationWithFlag(true, false);
        assertTrue(AutomationService.isAutomationRunning());

        TextView row = new TextView(RuntimeEnvironment.getApplication());
        row.setText("Ann");
        AccessibilityEvent click = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        click.setPackageName("com.whatsapp");
        // On a device the service reads the tapped row through the event's node (getSource);
        // Robolectric answers getSource only with a node set on the event's shadow.
        ShadowAccessibilityRecord record = Shadow.extract(click);
        record.setSourceNode(row.createAccessibilityNodeInfo());
        service.onAccessibilityEvent(click);

        MessageForwarder.startAutomation(false);
        ArrayList contacts = MessageForwarder.loadContacts();
        assertEquals(1, contacts.size());
    }

    /** Forwarding without the accessibility service enabled reports code 9 at once. */
    @Test
    public void forwardingWithoutTheServiceReportsCode9() {
        int[] code = {0};
        List recipients = new ArrayList();
        PostItem item = new PostItem(MyApplication.getInstance(), "Hi", 1, false, false, recipients, new ArrayList(), new ArrayList(), false, 4);
        MessageForwarder.forwardMessage(item, false, new AttachmentListener() {
            @Override
            public void onSelected(int action) {
                code[0] = action;
            }

            @Override
            public void onCancel() {
            }
        });
        assertEquals(9, code[0]);
    }
}
