package io.zenbedor.app.ui.group;

import static io.zenbedor.app.ui.drips.OrganizeTests.await;
import static io.zenbedor.app.ui.drips.OrganizeTests.clickPopupItem;
import static io.zenbedor.app.ui.drips.OrganizeTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.ui.drips.OrganizeTests;
import io.zenbedor.app.ui.group.addgroup.AddGroupActivity;
import io.zenbedor.app.ui.group.groupslist.GroupTitleActivity;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.ui.group.grouptypes.GroupsTypesListActivity;

/** Group types, the groups list of a type, a group made in the form, and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @BeforeClass
    public static void startServer() {
        OrganizeTests.start();
    }

    @Before
    public void signIn() throws Exception {
        OrganizeTests.signIn();
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recycler_view);
    }

    private static String nameAt(Activity list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rows(list).getChildAt(position).findViewById(R.id.group_name)).getText().toString();
    }

    /** Makes an SMS group in the app's form, started from the list's add button. */
    private static void makeGroup(Activity list, String name, String numbers) {
        list.findViewById(R.id.add_button).performClick();
        AddGroupActivity form = Robolectric.buildActivity(AddGroupActivity.class, nextStarted(list)).setup().get();
        ((TextView) form.findViewById(R.id.addgroup_name)).setText(name);
        ((TextView) form.findViewById(R.id.edit_add_contact)).setText(numbers);
        shadowOf(form).clickMenuItem(R.id.menu_item_done);
        await(form::isFinishing);
    }

    @Test
    public void aGroupTypeOpensItsGroupsList() {
        GroupsTypesListActivity types = Robolectric.buildActivity(GroupsTypesListActivity.class).setup().get();
        types.findViewById(R.id.mServiceWhatsappView).performClick();
        Intent next = nextStarted(types);
        assertEquals(GroupsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mode", -1));
    }

    @Test
    public void groupMadeInTheFormIsListedWithItsMembers() {
        ActivityController<GroupsListActivity> controller = Robolectric.buildActivity(GroupsListActivity.class,
                GroupsListActivity.newIntent(OrganizeTests.context(), 0, false)).setup();
        GroupsListActivity list = controller.get();
        makeGroup(list, "Family", "+15550101,+15550102,");
        controller.pause().resume();
        await(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("Family", nameAt(list, 0));
        TextView members = rows(list).getChildAt(0).findViewById(R.id.group_members);
        assertTrue(members.getText().toString().startsWith("2 "));
    }

    @Test
    public void rowsAreStarredDuplicatedAndDeleted() throws Exception {
        ActivityController<GroupsListActivity> controller = Robolectric.buildActivity(GroupsListActivity.class,
                GroupsListActivity.newIntent(OrganizeTests.context(), 0, false)).setup();
        GroupsListActivity list = controller.get();
        makeGroup(list, "Team", "+15550103,");
        controller.pause().resume();
        await(() -> rows(list).getAdapter().getItemCount() == 1);

        rows(list).getChildAt(0).findViewById(R.id.group_star).performClick();
        await(() -> MyApplication.getInstance().getDataRepository().getGroups(0).blockingFirst().get(0).isStar());

        rows(list).getChildAt(0).findViewById(R.id.group_more).performClick();
        clickPopupItem(list.getString(R.string.duplicate));
        GroupTitleActivity title = Robolectric.buildActivity(GroupTitleActivity.class, nextStarted(list)).setup().get();
        ((TextView) title.findViewById(R.id.title_view)).setText("Team copy");
        shadowOf(title).clickMenuItem(R.id.action_save);
        await(title::isFinishing);
        controller.pause().resume();
        await(() -> rows(list).getAdapter().getItemCount() == 2);

        rows(list).getChildAt(0).findViewById(R.id.group_more).performClick();
        clickPopupItem(list.getString(R.string.common_label_delete));
        await(() -> rows(list).getAdapter().getItemCount() == 1);
    }

    @Test
    public void pickedGroupsGoBackToTheForm() {
        ActivityController<GroupsListActivity> controller = Robolectric.buildActivity(GroupsListActivity.class,
                GroupsListActivity.newIntent(OrganizeTests.context(), 0, false)).setup();
        makeGroup(controller.get(), "Friends", "+15550104,");

        GroupsListActivity picker = Robolectric.buildActivity(GroupsListActivity.class,
                GroupsListActivity.createIntent(OrganizeTests.context(), 0, true)).setup().get();
        await(() -> rows(picker).getAdapter() != null && rows(picker).getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        rows(picker).getChildAt(0).performClick();
        shadowOf(picker).clickMenuItem(R.id.menu_item_done);
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<GroupBean> groups = result.getParcelableArrayListExtra("completeGroupList");
        assertEquals("Friends", groups.get(0).getGroupName());
        assertEquals(1, result.getParcelableArrayListExtra("group").size());
    }

    @Test
    public void aGroupEditedAcrossARotationIsSavedWithItsMembers() throws Exception {
        ActivityController<GroupsListActivity> controller = Robolectric.buildActivity(GroupsListActivity.class,
                GroupsListActivity.newIntent(OrganizeTests.context(), 0, false)).setup();
        GroupsListActivity list = controller.get();
        makeGroup(list, "Neighbours", "+15550105,+15550106,");
        controller.pause().resume();
        await(() -> rows(list).getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        rows(list).getChildAt(0).performClick();
        ActivityController<AddGroupActivity> form = Robolectric.buildActivity(AddGroupActivity.class, nextStarted(list)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> ((ChipsView) form.get().findViewById(R.id.chipsView)).getChips().size() == 2);
        form.recreate();
        // The members load 200 ms after the screen is made, on a background thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(form.get()).clickMenuItem(R.id.menu_item_done);
        await(form.get()::isFinishing);
        assertEquals(2, MyApplication.getInstance().getDataRepository().getGroups(0).blockingFirst().get(0).getMemberBeans().size());
    }
}
