package io.zenbedor.app.ui.group.groupslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ToastActivity;
import app.group.GroupListAdapter;
import app.group2.GroupListPresenter;
import app.group2.GroupListView;

import dagger.Lazy;

import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.ui.group.addgroup.AddGroupActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Groups of one type ("mode": SMS 0, email 1, WhatsApp 2, WhatsApp Business 3, Telegram 4,
 * Messenger 5, Instagram 6): create, edit, star, duplicate, delete and change type. Opened with
 * "selectable", rows are checked and Done returns the checked groups as "completeGroupList" and
 * their members as "group".
 */
public class GroupsListActivity extends ToastActivity implements GroupListView,
        GroupListAdapter.GroupActionListener, SearchView.OnQueryTextListener {

    @Inject
    PreferencesHelper preferencesHelper;
    @Inject
    Context context;
    Lazy presenterProvider;

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private GroupListAdapter adapter;
    private int mode;
    private boolean selectable;

    public static Intent newIntent(Context context, int mode, boolean selectable) {
        Intent intent = new Intent(context, GroupsListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("selectable", selectable);
        return intent;
    }

    public static Intent createIntent(Context context, int mode, boolean selectable) {
        return newIntent(context, mode, selectable);
    }

    @Override
    protected GroupListPresenter createView() {
        return (GroupListPresenter) presenterProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAppComponent().inject(this);

        mode = getIntent().getIntExtra("mode", 0);
        selectable = getIntent().getBooleanExtra("selectable", false);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyView = findViewById(R.id.empty_view);
        findViewById(R.id.add_button).setOnClickListener(v -> openGroupForm(null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGroups();
    }

    private void loadGroups() {
        ((GroupListPresenter) getView()).loadGroups(mode);
    }

    private void openGroupForm(GroupBean group) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        if (group != null) {
            bundle.putParcelable("groupBean", group);
        }
        startActivity(AddGroupActivity.newIntent(this, bundle));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_groups_list, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_item_done).setVisible(adapter != null && adapter.isSelectionMode());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_done) {
            ArrayList<GroupBean> groups = adapter.getCheckedGroups();
            ArrayList<MemberBean> members = new ArrayList<>();
            for (GroupBean group : groups) {
                members.addAll(group.getMemberBeans());
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("completeGroupList", groups);
            data.putParcelableArrayListExtra("group", members);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            adapter.filter(newText);
        }
        return true;
    }

    @Override
    public void showEmptyState() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGroups(List<GroupBean> groupBeans) {
        adapter = new GroupListAdapter(groupBeans, this).setListener(this);
        adapter.setSelectionMode(selectable);
        mRecyclerView.setAdapter(adapter);
        mEmptyView.setVisibility(groupBeans.isEmpty() ? View.VISIBLE : View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public void showRemovedGroup(int position, GroupBean groupBean) {
        adapter.removeItem(position);
        mEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStarredGroup(GroupBean groupBean) {
        if (groupBean != null) {
            loadGroups();
        }
    }

    /**
     * The row is already gone; a refused delete brings it back.
     */
    @Override
    public void showRemoveGroupResult(boolean success) {
        if (!success) {
            loadGroups();
        }
    }

    @Override
    public void showMoveGroupResult(boolean success) {
        loadGroups();
    }

    @Override
    public void onGroupClicked(GroupBean group) {
        openGroupForm(group);
    }

    @Override
    public void onGroupDelete(int position, GroupBean group) {
        ((GroupListPresenter) getView()).removeGroup(position, group);
    }

    @Override
    public void onGroupDuplicate(int position, GroupBean group) {
        startActivity(GroupTitleActivity.newIntent(this, group));
    }

    @Override
    public void onGroupEdit(GroupBean group) {
        openGroupForm(group);
    }

    @Override
    public void onStarToggled(int position, GroupBean group) {
        ((GroupListPresenter) getView()).starGroup(group);
    }

    @Override
    public void onTypeChanged(GroupBean group, Integer type) {
        ((GroupListPresenter) getView()).moveGroup(group, type);
    }

    /**
     * A long press checks the row and reports the mode it was in; from there rows are checked.
     */
    @Override
    public void onSelectionModeChanged(boolean selectionMode) {
        if (!selectionMode) {
            adapter.setSelectionMode(true);
            invalidateOptionsMenu();
        }
    }
}
