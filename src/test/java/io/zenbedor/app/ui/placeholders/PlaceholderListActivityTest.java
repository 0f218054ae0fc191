package io.zenbedor.app.ui.placeholders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.placeholders.Placeholders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderListActivityTest {

    @Test
    public void theChosenPlaceholderComesBackThroughTheResultReceiver() {
        Bundle[] received = new Bundle[1];
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                received[0] = resultData;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceholderListActivity.class)
                .putExtra("RESULT_RECEIVER", receiver);
        PlaceholderListActivity activity = Robolectric.buildActivity(PlaceholderListActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).findViewById(R.id.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Placeholders.list.get(1), received[0].getString("DATA"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDoubleSpaceInTheRecipientsNameLeavesNoSpaceBeforeTheLastName() {
        String text = Placeholders.replaceAll(RuntimeEnvironment.getApplication(),
                "Dear " + Placeholders.getPlaceholder(Placeholders.recipientLastName), "Ann  Lee");
        assertEquals("Dear Lee", text);
    }
}
