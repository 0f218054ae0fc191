package io.zenbedor.app.ui.home.fragments.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import adapters.SelectablePostsAdapter;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.home.views.PostHeaderViewHolder;
import io.zenbedor.app.ui.home.views.PostObjectViewHolder;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.home.MainActivity;
import io.zenbedor.app.ui.schedule.schedulephone.ScheduleCallActivity;
import io.zenbedor.app.ui.schedule.schedulephone.SchedulePhoneFragment;

/** The scheduled-posts list and its FAB, reached through the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerPostsTest {

    private MainActivity activity;
    private int userId;

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
        userId = HomeTests.signIn();
    }

    private SchedulerPagerFragment openHome() {
        activity = HomeTests.openHome();
        SchedulerPagerFragment[] pager = new SchedulerPagerFragment[1];
        HomeTests.await(() -> (pager[0] = (SchedulerPagerFragment) find(activity.getSupportFragmentManager().getFragments(), SchedulerPagerFragment.class)) != null);
        return pager[0];
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return f;
        return null;
    }

    private SchedulerPostsFragment pendingPage(SchedulerPagerFragment pager) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof SchedulerPostsFragment && "pending".equals(((SchedulerPostsFragment) f).status)) {
                return (SchedulerPostsFragment) f;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) {
        HomeTests.await(condition);
    }

    @Test
    public void thePendingTabListsThePostsTheServerHolds() {
        HomeTests.schedulePost(userId, 3, "Call mom back", System.currentTimeMillis() + 3_600_000);
        openHome();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Call mom back"));
    }

    @Test
    public void searchNarrowsTheList() {
        long later = System.currentTimeMillis() + 3_600_000;
        HomeTests.schedulePost(userId, 3, "Call mom back", later);
        HomeTests.schedulePost(userId, 3, "Pay the rent", later + 60_000);
        SchedulerPagerFragment pager = openHome();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Pay the rent"));

        pager.onQueryTextChange("rent");
        await(() -> !HomeTests.shows(activity.getWindow().getDecorView(), "Call mom back"));
        assertTrue(HomeTests.shows(activity.getWindow().getDecorView(), "Pay the rent"));
    }

    @Test
    public void deletingSelectedPostsCancelsThemOnTheServer() throws Exception {
        String answer = HomeTests.schedulePost(userId, 3, "Wish Ola happy birthday", System.currentTimeMillis() + 3_600_000);
        SchedulerPagerFragment pager = openHome();
        await(() -> pendingPage(pager) != null && pendingPage(pager).adapter != null
                && pendingPage(pager).adapter.getItemCount() > 1);
        SchedulerPostsFragment page = pendingPage(pager);
        shadowOf(Looper.getMainLooper()).idle();
        View card = page.mRecyclerView.findViewById(R.id.card_view);
        card.performLongClick();

        SelectablePostsAdapter adapter = page.adapter;
        ActionMode.Callback callback = (ActionMode.Callback) field(adapter, "actionModeCallback");
        callback.onActionItemClicked((ActionMode) field(adapter, "actionMode"), new RoboMenuItem(R.id.menu_delete));

        String postId = answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        await(() -> HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null).contains("\"deleted\""));
    }

    @Test
    public void longPressingASecondPostKeepsTheFirstInTheSelection() throws Exception {
        long later = System.currentTimeMillis() + 3_600_000;
        String first = HomeTests.schedulePost(userId, 3, "Water the plants", later);
        String second = HomeTests.schedulePost(userId, 3, "Feed the cat", later + 60_000);
        SchedulerPagerFragment pager = openHome();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Water the plants")
                && HomeTests.shows(activity.getWindow().getDecorView(), "Feed the cat"));
        SchedulerPostsFragment page = pendingPage(pager);
        card(page.mRecyclerView, "Water the plants").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        card(page.mRecyclerView, "Feed the cat").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        SelectablePostsAdapter adapter = page.adapter;
        ActionMode.Callback callback = (ActionMode.Callback) field(adapter, "actionModeCallback");
        callback.onActionItemClicked((ActionMode) field(adapter, "actionMode"), new RoboMenuItem(R.id.menu_delete));

        for (String answer : new String[] {first, second}) {
            String postId = answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
            await(() -> HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null).contains("\"deleted\""));
        }
    }

    @Test
    public void theFabOpensTheFormOnceTheServiceIsOn() {
        SchedulerPagerFragment pager = openHome();
        pager.getView().findViewById(R.id.phone_fab).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ScheduleCallActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theFabNeedsTheAppInstalled() {
        SchedulerPagerFragment pager = openHome();
        pager.getView().findViewById(R.id.whatsapp_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRowsMenuDeletesThePostOnTheServer() {
        String answer = HomeTests.schedulePost(userId, 3, "Renew the passport", System.currentTimeMillis() + 3_600_000);
        String postId = answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        SchedulerPagerFragment pager = openHome();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Renew the passport"));
        RecyclerView list = pendingPage(pager).mRecyclerView;
        View row = list.findViewById(R.id.card_view);
        PostObjectViewHolder holder = (PostObjectViewHolder) list.findContainingViewHolder(row);
        holder.onMenuAction(new RoboMenuItem(R.id.menu_delete), (Post) holder.getData());
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        await(() -> HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null).contains("\"deleted\""));
    }

    @Test
    public void aRowsMenuDuplicatesThePostAndKeepsTheOriginal() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        String answer = HomeTests.schedulePost(userId, 5, "Call the garage", System.currentTimeMillis() + 3_600_000);
        String postId = answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        String original = HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null);
        SchedulerPagerFragment pager = openHome();
        await(() -> pendingPage(pager) != null && pendingPage(pager).adapter != null
                && pendingPage(pager).adapter.getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pendingPage(pager).mRecyclerView;
        PostObjectViewHolder holder = (PostObjectViewHolder) list.findContainingViewHolder(list.findViewById(R.id.card_view));
        holder.onMenuAction(new RoboMenuItem(R.id.menu_duplicate), (Post) holder.getData());

        Intent next = shadowOf(activity).getNextStartedActivity();
        ScheduleCallActivity form = Robolectric.buildActivity(ScheduleCallActivity.class, next).setup().get();
        Fragment[] fragment = new Fragment[1];
        await(() -> (fragment[0] = form.getSupportFragmentManager().findFragmentByTag(SchedulePhoneFragment.class.getSimpleName())) != null);
        ((EditText) form.findViewById(R.id.edtCallNote)).setText("Ask about the brakes");
        fragment[0].onOptionsItemSelected(new RoboMenuItem(R.id.action_send));

        await(() -> HomeTests.call("GET", "v3/" + userId + "/posts", null).contains("Ask about the brakes"));
        assertEquals(original, HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null));
    }

    @Test
    public void sendNowOnAnEmailPostLeavesItDoneOnTheServer() {
        String answer = HomeTests.schedulePost(userId, 2, "Send the invoice", System.currentTimeMillis() + 3_600_000);
        String postId = answer.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
        SchedulerPagerFragment pager = openHome();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Send the invoice"));
        RecyclerView list = pendingPage(pager).mRecyclerView;
        PostObjectViewHolder holder = (PostObjectViewHolder) list.findContainingViewHolder(list.findViewById(R.id.card_view));
        holder.onMenuAction(new RoboMenuItem(R.id.menu_reschedule), (Post) holder.getData());
        await(() -> HomeTests.call("GET", "v3/" + userId + "/posts/byId/" + postId, null).contains("\"postStatus\":\"done\""));
    }

    @Test
    public void theServiceFilterKeepsOnlyThatServicesPosts() {
        long later = System.currentTimeMillis() + 3_600_000;
        HomeTests.schedulePost(userId, 3, "Text the plumber", later);
        HomeTests.schedulePost(userId, 4, "Ask Ana about Sunday", later + 60_000);
        SchedulerPagerFragment pager = openHome();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Ask Ana about Sunday"));

        RoboMenuItem sms = new RoboMenuItem(3);
        sms.setGroupId(R.id.tier_group);
        pager.onOptionsItemSelected(sms);
        await(() -> !HomeTests.shows(activity.getWindow().getDecorView(), "Ask Ana about Sunday"));
        assertTrue(HomeTests.shows(activity.getWindow().getDecorView(), "Text the plumber"));
    }

    @Test
    public void postsScheduledTogetherShowAsOneRowWithTheOthersConnected() {
        long later = System.currentTimeMillis() + 3_600_000;
        String item = "{\"idUser\":%d,\"postType\":3,\"caption\":\"%s\",\"scheduleTime\":%d}";
        HomeTests.call("POST", "v1/scheduleSms/batch", "[" + String.format(item, userId, "Remind Ana", later)
                + "," + String.format(item, userId, "Remind Ben", later + 60_000) + "]");
        SchedulerPagerFragment pager = openHome();
        await(() -> pendingPage(pager) != null && pendingPage(pager).adapter != null
                && HomeTests.shows(activity.getWindow().getDecorView(), "Remind Ana"));
        assertEquals(1, pendingPage(pager).adapter.items.size());
        assertFalse(HomeTests.shows(activity.getWindow().getDecorView(), "Remind Ben"));
    }

    @Test
    public void draftsAreListedOnTheDraftsTabOnly() {
        HomeTests.call("POST", "v1/scheduleSms", String.format(
                "{\"idUser\":%d,\"postType\":3,\"caption\":\"Half-written note\",\"draft\":true}", userId));
        SchedulerPagerFragment pager = openHome();
        SchedulerPostsFragment pending = pendingPage(pager);
        await(() -> pending.adapter != null && pending.pagination != null);
        assertFalse(HomeTests.shows(pending.getView(), "Half-written note"));

        pager.mViewPager.setCurrentItem(pager.mViewPager.getAdapter().getCount() - 1);
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Half-written note"));
    }

    @Test
    public void tappingAnotherStatusFilterHighlightsItInsteadOfTheOldOne() {
        openHome();
        PostHeaderViewHolder header = new PostHeaderViewHolder(activity, new FrameLayout(activity));
        header.setData(null);
        ViewGroup filters = header.itemView.findViewById(R.id.filters_view);
        filters.getChildAt(1).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.text_highlight), ((TextView) filters.getChildAt(1)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.text_filter_unselected), ((TextView) filters.getChildAt(0)).getCurrentTextColor());
    }

    private static View card(RecyclerView list, String caption) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (HomeTests.shows(list.getChildAt(i), caption)) return list.getChildAt(i).findViewById(R.id.card_view);
        }
        return null;
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = SelectablePostsAdapter.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
