package io.zenbedor.app.ui.drips;

import static io.zenbedor.app.ui.drips.OrganizeTests.await;
import static io.zenbedor.app.ui.drips.OrganizeTests.clickPopupItem;
import static io.zenbedor.app.ui.drips.OrganizeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;

import network.RequestUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.model.reloaded.drips.DripMessage;

/** Drip campaigns of the WhatsApp service (type 4): list, detail, create, rename and duplicate. */
@RunWith(RobolectricTestRunner.class)
public class DripCampaignsTest {

    @BeforeClass
    public static void startServer() {
        OrganizeTests.start();
    }

    @Before
    public void signIn() throws Exception {
        OrganizeTests.signIn();
        OrganizeTests.makePro();
    }

    /** A campaign the server holds for the user, made through the app's own API client. */
    private static DripCampaign campaign(String title, int elements) throws Exception {
        int userId = MyApplication.getCurrentUserId();
        DripCampaign campaign = new DripCampaign(4, userId, title);
        ArrayList<DripElement> list = new ArrayList<>();
        for (int i = 0; i < elements; i++) {
            DripElement element = new DripElement(i * 86400, "09:00:00", false);
            element.setPostTemplate(new DripMessage(userId, 4, "", "Step " + i));
            list.add(element);
        }
        campaign.setElements(list);
        return Api.getApiService().createDripCampaign(RequestUtils.toRequestBody(RequestUtils.toJson(campaign))).execute().body();
    }

    private static NumberPicker numberPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = numberPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static DripCampaignListActivity list() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DripCampaignListActivity.class).putExtra("serviceType", 4);
        DripCampaignListActivity list = Robolectric.buildActivity(DripCampaignListActivity.class, intent).setup().get();
        await(() -> list.adapter != null);
        return list;
    }

    private static String titleAt(DripCampaignListActivity list, int index) {
        return ((DripCampaign) list.adapter.getItem(index)).getTitle();
    }

    @Test
    public void campaignWrittenInTheFormShowsInTheList() {
        DripCampaignListActivity list = list();
        list.findViewById(R.id.add_button).performClick();
        DripCampaignObjectActivity empty = Robolectric.buildActivity(DripCampaignObjectActivity.class, nextStarted(list)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        empty.mRecyclerView.getChildAt(0).performClick();

        CreateDripCampaignActivity form = Robolectric.buildActivity(CreateDripCampaignActivity.class, nextStarted(empty)).setup().get();
        form.mTitleView.setText("Welcome series");
        form.mCaptionView.setText("Hello there");
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        form.mTimePickerView.setTime(nine.getTimeInMillis());
        shadowOf(form).clickMenuItem(R.id.action_save);

        DripCampaign saved = nextStarted(form).getParcelableExtra("dripCampaign");
        assertEquals("Welcome series", saved.getTitle());
        assertEquals(1, saved.getElements().size());
        await(() -> list.adapter.getItemCount() == 2);
        assertEquals("Welcome series", titleAt(list, 0));
    }

    @Test
    public void detailDeletesAnElementThenTheWholeCampaign() throws Exception {
        DripCampaign campaign = campaign("Two steps", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DripCampaignObjectActivity.class).putExtra("dripCampaign", campaign);
        DripCampaignObjectActivity detail = Robolectric.buildActivity(DripCampaignObjectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, detail.adapter.getItemCount());

        detail.mRecyclerView.getChildAt(1).findViewById(R.id.more_button).performClick();
        clickPopupItem(detail.getString(R.string.common_label_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        await(() -> detail.adapter.getItemCount() == 1);

        detail.mRecyclerView.getChildAt(0).findViewById(R.id.more_button).performClick();
        clickPopupItem(detail.getString(R.string.common_label_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        await(detail::isFinishing);
        assertEquals(0, Api.getApiService().getDripCampaigns(String.valueOf(MyApplication.getCurrentUserId()), 4, null, 0, 25)
                .execute().body().getContent().size());
    }

    @Test
    public void anElementIsDeletedRightAfterARename() throws Exception {
        DripCampaign campaign = campaign("Autumn", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DripCampaignObjectActivity.class).putExtra("dripCampaign", campaign);
        DripCampaignObjectActivity detail = Robolectric.buildActivity(DripCampaignObjectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditDripCampaignActivity edit = Robolectric.buildActivity(EditDripCampaignActivity.class, nextStarted(detail)).setup().get();
        edit.mTitleView.setText("Winter");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> "Winter".contentEquals(detail.getSupportActionBar().getTitle()));

        detail.mRecyclerView.getChildAt(1).findViewById(R.id.more_button).performClick();
        clickPopupItem(detail.getString(R.string.common_label_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        await(() -> detail.adapter.getItemCount() == 1);
        assertEquals("Winter", detail.campaign.getTitle());
    }

    @Test
    public void renamedAndDuplicatedCampaignsShowInTheList() throws Exception {
        campaign("Spring", 1);
        DripCampaignListActivity list = list();
        list.mRecyclerView.getChildAt(0).performClick();
        DripCampaignObjectActivity detail = Robolectric.buildActivity(DripCampaignObjectActivity.class, nextStarted(list)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        EditDripCampaignActivity edit = Robolectric.buildActivity(EditDripCampaignActivity.class, nextStarted(detail)).setup().get();
        edit.mTitleView.setText("Summer");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> "Summer".equals(titleAt(list, 0)) && "Summer".contentEquals(detail.getSupportActionBar().getTitle()));

        list.mRecyclerView.getChildAt(0).findViewById(R.id.more_button).performClick();
        clickPopupItem(list.getString(R.string.duplicate));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        DuplicateDripCampaignActivity copy = Robolectric.buildActivity(DuplicateDripCampaignActivity.class, nextStarted(list)).setup().get();
        assertEquals("Summer", copy.mTitleView.getText().toString());
        copy.mTitleView.setText("Summer again");
        shadowOf(copy).clickMenuItem(R.id.duplicate_drip);
        await(() -> list.adapter.getItemCount() == 3);
        assertEquals("Summer again", titleAt(list, 0));
    }

    @Test
    public void searchNarrowsTheListAndDeleteRemovesTheRow() throws Exception {
        campaign("Alpha", 1);
        campaign("Beta", 1);
        DripCampaignListActivity list = list();
        assertEquals(3, list.adapter.getItemCount());
        shadowOf(list).getOptionsMenu();
        list.searchView.setQuery("alp", true);
        await(() -> list.adapter.getItemCount() == 2 && "Alpha".equals(titleAt(list, 0)));

        list.mRecyclerView.getChildAt(0).findViewById(R.id.more_button).performClick();
        clickPopupItem(list.getString(R.string.common_label_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        await(() -> list.adapter.getItemCount() == 1);
    }

    @Test
    public void elementAddedAfterTheLastOneJoinsTheCampaign() throws Exception {
        DripCampaign campaign = campaign("Onboarding", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DripCampaignObjectActivity.class).putExtra("dripCampaign", campaign);
        DripCampaignObjectActivity detail = Robolectric.buildActivity(DripCampaignObjectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.mRecyclerView.getChildAt(0).findViewById(R.id.add_button).performClick();

        CreateDripCampaignActivity form = Robolectric.buildActivity(CreateDripCampaignActivity.class, nextStarted(detail)).setup().get();
        form.mCaptionView.setText("Day two");
        form.mDelayView.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        numberPicker(picker.getWindow().getDecorView()).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the tap to its listener through the main looper, as between a user's taps.
        shadowOf(Looper.getMainLooper()).idle();
        form.mTimePickerView.setTime(System.currentTimeMillis());
        shadowOf(form).clickMenuItem(R.id.action_save);

        await(() -> detail.adapter.getItemCount() == 2);
        DripElement added = detail.campaign.getSortedElements().get(1);
        assertEquals(2 * 86400, added.getDelay());
        assertEquals("Day two", added.getPostTemplate().getBody());
    }

    @Test
    public void listShowsTwentyFivePerPageAndLoadsTheNextPageAtTheEnd() throws Exception {
        for (int i = 0; i < 26; i++) {
            campaign("Campaign " + i, 1);
        }
        DripCampaignListActivity list = list();
        assertEquals(26, list.adapter.getItemCount());
        assertTrue(list.adapter.isLoadMoreEnabled());
        list.mRecyclerView.scrollToPosition(list.adapter.getLastPosition());
        await(() -> list.adapter.getItemCount() == 27);
        assertEquals("Campaign 25", titleAt(list, 25));
        // At the end again, the next page is empty and loading stops.
        list.mRecyclerView.scrollToPosition(list.adapter.getLastPosition());
        await(() -> !list.adapter.isLoadMoreEnabled());
        assertEquals(27, list.adapter.getItemCount());
    }
}
