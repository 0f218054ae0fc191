package app.group;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search and checking in the groups list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupListAdapterTest {

    @Test
    public void filterKeepsNamePrefixesAndCheckedGroupsSurviveIt() {
        GroupBean family = new GroupBean(1, "Family", 0, new ArrayList<MemberBean>());
        GroupBean oldFamily = new GroupBean(2, "Old family", 0, new ArrayList<MemberBean>());
        GroupBean work = new GroupBean(3, "work", 0, new ArrayList<MemberBean>());
        GroupListAdapter adapter = new GroupListAdapter(Arrays.asList(family, oldFamily, work),
                RuntimeEnvironment.getApplication());

        adapter.filter("fA");
        assertEquals(1, adapter.getItemCount());

        work.setCheck(true);
        assertEquals(Arrays.asList(work), adapter.getCheckedGroups());

        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aRowReboundToAnUntypedGroupHidesTheTypeIcon() {
        GroupBean typed = new GroupBean(1, "Family", 2, new ArrayList<MemberBean>());
        GroupBean untyped = new GroupBean(2, "Work", null, new ArrayList<MemberBean>());
        GroupListAdapter adapter = new GroupListAdapter(Arrays.asList(typed, untyped),
                RuntimeEnvironment.getApplication());
        GroupListAdapter.GroupViewHolder row = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 0);

        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.group_type).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.group_type).getVisibility());
    }
}
