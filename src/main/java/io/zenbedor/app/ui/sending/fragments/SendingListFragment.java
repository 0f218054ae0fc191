/*
 * Lists the sendings stored locally for one post. The post id comes from the arguments, and the
 * list is read from dataSource on LocalDatabaseExecutor, then bound to the RecyclerView.
 * deleteSending removes a sending from storage and then broadcasts "sendingDeleted". onBroadcast
 * consumes that broadcast and drops the matching row, so the list updates without a reload.
 * Pull-to-refresh repeats the read and replaces the adapter's items in place.
 */
package io.zenbedor.app.ui.sending.fragments;

import tasks.DatabaseTask;

import sending.AttachmentHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.broadcast.BroadcastHelper;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.ui.sending.views.SendingObjectViewHolder;

import java.util.ArrayList;

import adapters.SendingListAdapter;

public class SendingListFragment extends BaseFragment implements
		HeaderFooterAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

	@BindView(2131363085)
	RecyclerView mRecyclerView;

	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.filter_tag)
	AppCompatTextView mFilterTagView;

	/**
	 * Set through SendingListFragmentInjector when onViewReady calls inject, and used only inside
	 * database tasks.
	 */
	LocalDataSourceImpl dataSource;

    /**
     * Replaced by each load with a new list read for postId, then handed to the adapter in
     * bindAdapter.
     */
    ArrayList sendingList;
	SendingListAdapter adapter;

	/**
	 * Read from the "postId" argument written by newInstance, and used as the filter for
	 * getSendingList.
	 */
	long postId;
	private int pageSize = 100;
	private int selectedIndex = -1;

	public SendingListFragment() {}

	@Override
	public int getLayoutResId() {
		return 2131558580;
	}

	@Override
	public void readArguments(Bundle arguments) {
		super.readArguments(arguments);
		// The key matches the one newInstance writes, so a fragment built any other way reads 0
		// here.
		this.postId = arguments.getLong("postId");
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
        // Injection must come before loadSendingList, because the task's run() dereferences
        // dataSource.
        getAppComponent().inject(this);

        // Registering the action is what routes "sendingDeleted" broadcasts, including those sent
        // by deleteSending, into onBroadcast.
        getPresenter().registerAction("sendingDeleted");
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(2131099738);

		mFilterTagView.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		loadSendingList(false, true, false);
	}

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        // Adapter positions include header rows, so the loop starts after the headers and ends at
        // the last non-footer row. Each position is converted to an item index before the lookup.
        // Sendings are matched by id rather than by object, because the broadcast carries a
        // parcelled copy. Only the first match is removed, and removeItem is given the adapter
        // position, not the item index.
        if ("sendingDeleted".equals(action)) {
            AttachmentHandler sending = intent.getParcelableExtra("sending");
            if (sending != null) {
                int headerCount = adapter.getHeaderCount();
                int lastPos = adapter.getLastNonFooterPosition();
                for (int position = headerCount; position <= lastPos; position++) {
                    AttachmentHandler s = (AttachmentHandler) adapter.getItem(adapter.toItemIndex(position));
                    if (s.getId() == sending.getId()) {
                        adapter.removeItem(position);
                        break;
                    }
                }
            }
        }
    }

    private void loadSendingList(boolean refreshing, boolean reload, boolean loadMore) {
		// A swipe refresh already shows its own spinner, so the progress view is shown only for
		// non-refresh loads.
		if (!refreshing) mProgressView.show();

        LocalDatabaseExecutor.schedule(new DatabaseTask() {
			@Override
			public void run() {
				// run() only reads from the data source into sendingList. post() then binds
				// whatever run() stored and hides the progress view.
				SendingListFragment.this.sendingList =
						new ArrayList<>(dataSource.getSendingList(postId));
			}

			@Override
			public void post() {
                SendingListFragment.this.bindAdapter(loadMore);
                SendingListFragment.this.hideProgressView();
			}
		});
	}

    private void hideProgressView() {
		// The view binding nulls this field on unbind, and the task can finish after that happens,
		// so the hide is guarded.
		if (mProgressView != null) {
			mProgressView.hide();
		}
	}

	private void stopRefreshing() {
		mSwipeRefreshLayout.setRefreshing(false);
	}

    private void deleteSending(AttachmentHandler sending, int position) {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void run() {
                dataSource.deleteSending(sending);
            }

            @Override
            public void post() {
                // The deleted sending goes under the "sending" key, which is the key onBroadcast
                // reads when it looks for the row to drop.
                Bundle bundle = new Bundle();
                bundle.putParcelable("sending", sending);
                BroadcastHelper.sendWithExtras(getContext(), bundle, "sendingDeleted");
            }
        });
    }

    @Override
	public void onRefresh() {
		// With no adapter yet, loadMore defaults to true. Either way bindAdapter switches
		// load-more off afterwards.
		boolean loadMore = adapter == null || adapter.isLoadMoreEnabled();
		loadSendingList(true, false, loadMore);

		// The refresh indicator is stopped after a fixed 500 ms, whether or not the database read
		// has finished by then.
		postRunnableDelayed(this::stopRefreshing, 500);
	}

	private void bindAdapter(boolean loadMore) {
		// The first bind creates the adapter and attaches it. Later binds keep the same adapter
		// and swap its contents. For example, a refresh that reads 3 sendings clears the old rows
		// and appends those 3.
		if (adapter == null) {
			adapter = new SendingListAdapter(getContext(), sendingList) {
                @Override
                protected void bindItem(SendingObjectViewHolder holder,
                                        AttachmentHandler sending, int index, int position) {
                    super.bindItem(holder, sending, index, position);
                    SendingListFragment.this.deleteSending(sending, position);
                }
            };
			adapter.setLoadMoreListener(this);
			adapter.setLoadMoreEnabled(false);
			mRecyclerView.setAdapter(adapter);
		} else {
			adapter.clearItems();
			adapter.appendItems(sendingList);
			adapter.setLoadMoreEnabled(false);
		}
	}

	@Override
    public void onLoadMore(BaseViewHolder holder) {
		// do nothing
	}

	/**
	 * Stores postId as a long under "postId", which readArguments reads back when the fragment is
	 * created.
	 */
	public static SendingListFragment newInstance(long postId) {
		Bundle args = new Bundle();

		SendingListFragment fragment = new SendingListFragment();
		args.putLong("postId", postId);
		fragment.setArguments(args);
		return fragment;
	}

}
