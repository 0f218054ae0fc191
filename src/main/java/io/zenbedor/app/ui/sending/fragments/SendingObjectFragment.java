/*
 * Shows one sending's contact batches, narrowed by a filter type chosen through a broadcast, and
 * lets the user re-send the sending's post to contacts still pending. After injection, onViewReady
 * loads the post through a lazily created PostActions and stores it in selectedPost. It then
 * invalidates the options menu so onPrepareOptionsMenu can show or hide Send. Send first requires
 * the accessibility service; if the service is off, the attempt is recorded and retried in
 * onResume. A send reloads and validates the post, then opens a searchable multi-select dialog of
 * pending contacts, and the chosen contacts go to sendIfOnline.
 */
package io.zenbedor.app.ui.sending.fragments;

import app.misc.PostActions;
import app.misc.Dialogs;

import sending.AttachmentCallback;
import sending.AttachmentHandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionMenu;

import app.util2.PermissionUtils2;

import app.util.DateUtils;

import app.selection.SelectionAdapter;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.sending.views.SendingFiltersViewHolder.FilterType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import callbacks.ResultCallback;

import adapters.SendingObjectAdapter;

public class SendingObjectFragment extends BaseFragment implements
		HeaderFooterAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

	@BindView(2131363085)
	RecyclerView mRecyclerView;

	@BindView(R.id.progress_view)
	ProgressView mProgressView;

	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.menu_fab)
	FloatingActionMenu mMenuFab;

	/**
	 * Written by SendingObjectFragmentInjector during inject. api and dataRepository are used only
	 * to build postSender.
	 */
	LocalDataSource localDataSource;
    DataRepository dataRepository;
    SchedulerProvider api;

    /**
     * Holds "enableAccessibilityToSendPost" after the user was shown the accessibility help, so
     * that onResume can retry the send once on return.
     */
    String pendingAction;
	/**
	 * Created lazily by loadPosts or sendPost, shared by both, and released in onDestroy.
	 */
	PostActions postSender;

	SendingObjectAdapter adapter;
	AttachmentHandler sending;
	/**
	 * Stays null until the post loads. onPrepareOptionsMenu treats null as "no pending contacts"
	 * and hides Send.
	 */
	Post selectedPost;
	/**
	 * 0 means no filter, and i + 1 means FilterType.values()[i]. It is saved under
	 * "selectedFilterIndex" and restored in initData.
	 */
	int filterIndex;

    /**
     * The contact picker while it is open. onDialogDismiss nulls it, which is why the selection
     * callbacks check it before touching buttons.
     */
    private AlertDialog dialog;

    public SendingObjectFragment() {}

	@Override
	public int getLayoutResId() {
		return 2131558581;
	}

    @Override
	public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only a restored state carries a filter index; a fresh start keeps the default 0, which
        // means no filter.
        if (savedInstanceState == null) return;

		filterIndex = savedInstanceState.getInt("selectedFilterIndex", 0);
	}

    @Override
	public void readArguments(Bundle arguments) {
		super.readArguments(arguments);
        sending = arguments.getParcelable("sending");
    }

	@Override
	public void onViewReady() {
		super.onViewReady();
        // Injection has to come before loadPosts, because PostActions is built from api and
        // dataRepository.
        getAppComponent().inject(this);

        getPresenter().registerAction("postFilterSelected");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131099738);
        // Pull-to-refresh is turned off for this screen, which is why onRefresh is left empty.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The contact list comes from the sending itself, so it can be shown before the post
        // finishes loading.
        setupAdapter();

        loadPosts(new ResultCallback() {
            @Override
            public boolean onError(String error) {
                // Load errors are ignored. selectedPost then stays null and Send stays hidden.
                return false;
            }

            public boolean handlePost(Post post) {
                SendingObjectFragment.this.selectedPost = post;
                // Invalidating the menu makes the framework call onPrepareOptionsMenu again, now
                // with the loaded post.
                requireActivity().invalidateOptionsMenu();
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                return handlePost((Post) result);
            }
        });
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if ("postFilterSelected".equals(action)) {
            // A missing extra gives -1, which means no filter. Otherwise the loop finds the
            // position of the type, so filterIndex ends up as postFilter + 1. For example,
            // postFilter 2 gives values()[2] and filterIndex 3. postFilter must be below the
            // number of filter types, or the array access throws.
            int postFilter = intent.getIntExtra("postFilter", -1);
            FilterType type = null;
            if (postFilter >= 0) {
                type = FilterType.values()[postFilter];
            }
            if (type == null) {
                filterIndex = 0;
            } else {
                for (int i = 0; i < FilterType.values().length; i++) {
                    if (FilterType.values()[i] == type) {
                        filterIndex = i + 1;
                    }
                }
            }
            // A new adapter is built with the re-filtered contacts, instead of updating the old
            // one.
            setupAdapter();
        }
    }

    @Override
	public void onRefresh() {}

	@Override
	public void onResume() {
		super.onResume();
		if ("enableAccessibilityToSendPost".equals(pendingAction)) {
            // The flag is cleared before the retry. If the service is still off,
            // checkAccessibilityAndSend sets it again and shows the help again.
            pendingAction = null;
            checkAccessibilityAndSend();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the framework would not call the fragment's menu callbacks, so Send would
        // never be shown or handled.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(2131689501, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The selected filter is saved so a re-created fragment can restore it in initData and
        // rebuild the same filtered list.
        outState.putInt("selectedFilterIndex", filterIndex);
    }

    @Override
    public void onLoadMore(final BaseViewHolder holder) {
		// do nothing
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Send is shown only when the sending has contacts left for the selected post, hidden
        // while the post is loading. With no sending, the menu is left as inflated.
        if (sending != null) {
            List<Contact> callbacks = selectedPost == null ? new ArrayList<>() : sending.getPendingContacts(selectedPost);
            if (callbacks.isEmpty()) {
                menu.findItem(R.id.action_send).setVisible(false);
            } else {
                menu.findItem(R.id.action_send).setVisible(true);
            }
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_send) {
		    // The send flow starts here, but the result still comes from super, so this handler
		    // does not itself report the item as consumed.
		    checkAccessibilityAndSend();
		}
		return super.onOptionsItemSelected(item);
	}

    private void loadPosts(final ResultCallback callback) {
        if (postSender == null) {
            postSender = new PostActions(api, dataRepository);
        }
        // This requires a non-null sending. The sending's post id is narrowed to int before it is
        // passed to loadPost.
        postSender.loadPost(null, (int) this.sending.getPostId(), callback);
    }

    /**
     * The sending is stored under "sending", which readArguments reads back.
     */
    public static SendingObjectFragment newInstance(AttachmentHandler sending) {
		Bundle args = new Bundle();

		SendingObjectFragment fragment = new SendingObjectFragment();
        args.putParcelable("sending", sending);
        fragment.setArguments(args);
		return fragment;
	}

    private void checkAccessibilityAndSend() {
        // When the accessibility service is off, the send is deferred: the flag is set and the
        // help dialog is shown. Otherwise the post is sent immediately.
        if (!PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
            pendingAction = "enableAccessibilityToSendPost";
            PermissionUtils2.showHelpDialogWithCallbacks(requireContext(), true, null);
        } else {
            sendPost();
        }
    }

    private void setupAdapter() {
		// The adapter is given the filter index as well as the filtered list, so it knows which
		// filter is active.
		adapter = new SendingObjectAdapter(requireContext(), getFilteredContacts());
		adapter.setSending(sending);
		adapter.setFilterIndex(filterIndex);
		adapter.setLoadMoreListener(this);
		adapter.setLoadMoreEnabled(false);
		mRecyclerView.setAdapter(adapter);
	}

    private List getFilteredContacts() {
		// With no sending there is nothing to filter, so an empty list keeps the adapter usable.
		if (sending == null) return new ArrayList();

        // index 0 means no filter; other indexes are the filter types shifted by one
        FilterType filterType = null;
        if (filterIndex != 0) {
            // The index is shifted back by one, so filterIndex 2 selects FilterType.values()[1].
            filterType = FilterType.values()[filterIndex - 1];
        }

        List contacts;
        if (filterType == null) {
            // With no filter, the sending's batches are passed through as they are.
            contacts = this.sending.getBatches();
        } else {
            FilterType selectedType = filterType;
            contacts = sending.getBatches().stream()
                    .filter(callback -> matchesFilter(selectedType, callback))
                    .collect(Collectors.toList());
        }

		return contacts;
	}

	/**
	 * Failure keeps failed callbacks, and Warning keeps warnings. Success keeps the callbacks
	 * that neither failed nor are warnings.
	 */
	private static boolean matchesFilter(FilterType filterType, AttachmentCallback callback) {
		if (filterType == FilterType.Failure) {
			return callback.isFailed();
		}
        // Java parses this as ((filterType == Warning) == isWarning()) && !isFailed(). With
        // Warning it keeps non-failed warnings. With any other type it keeps callbacks that are
        // neither warnings nor failed. A callback that is both failed and a warning passes only
        // Failure.
        return filterType == FilterType.Warning == callback.isWarning() && !callback.isFailed();
    }

    private void sendPost() {
        if (postSender == null) {
            postSender = new PostActions(api, dataRepository);
        }
        // The post is reloaded, not taken from selectedPost, so the send works on current data and
        // also refreshes selectedPost.
        loadPosts(new ResultCallback() {
            @Override
            public boolean onError(String error) {
                return false;
            }

            public boolean handlePost(final Post post) {
                selectedPost = post;
                // Nothing is shown when validation fails or no contacts are pending; the flow ends
                // quietly.
                if (PostActions.validatePost(requireContext(), post)) {
                    final List<Contact> callbacks = sending.getPendingContacts(selectedPost);
                    if (!callbacks.isEmpty()) {
                        showContactPicker(callbacks, new ResultCallback() {
                            @Override
                            public boolean onError(String error) {
                                // This is reached when the picker is confirmed with nothing
                                // chosen, through onContactsSelected.
                                showToast(error);
                                return false;
                            }

                            public boolean handleContacts(List contacts) {
                                // Only the contacts picked in the dialog are sent, not every
                                // pending contact.
                                postSender.sendIfOnline(requireContext(), post, contacts, true, false);
                                return false;
                            }

                            @Override
                            public boolean onSuccess(Object result) {
                                return handleContacts((List) result);
                            }
                        });
                    }
                }
                return false;
            }

            @Override
            public boolean onSuccess(Object result) {
                return handlePost((Post) result);
            }
        });
	}

    /**
     * Lists the contacts by name, in the same order as callbacks. Selection is tracked by name, so
     * onContactsSelected maps chosen names back to Contact objects.
     */
    public void showContactPicker(List<Contact> callbacks, final ResultCallback resultCallback) {
        ArrayList<String> categories = new ArrayList<>();
        for (int k = 0; k < callbacks.size(); k++) {
            Contact contact = callbacks.get(k);
            categories.add(contact.getContactName());
        }
        final SelectionAdapter adapter = new SelectionAdapter(requireContext(), categories) {
            @Override
            public void onSelectionAdded() {
                super.onSelectionAdded();
                // Any selection enables confirm, and clearing the selection disables it again.
                // This is the only way the positive button changes outside select-all.
                if (dialog != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void onSelectionCleared() {
                super.onSelectionCleared();
                if (dialog != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        };

        AlertDialog.Builder builder = Dialogs.newDialogBuilder(requireContext());
        View contentView = LayoutInflater.from(requireContext()).inflate(
                2131558737,
                null
        );
        builder.setTitle(requireContext().getString(2131952412));
        builder.setView(contentView);
        builder.setNegativeButton(2131951871, (dialog, which) -> onDialogCancel(dialog, which));
        // Confirming maps the selection back to contacts and reports them through resultCallback.
        builder.setPositiveButton(2131953076, (dialog, which) ->
                SendingObjectFragment.this.onContactsSelected(callbacks, adapter, resultCallback, dialog, which));
        // This listener is replaced in onDialogShow, so the builder's version only applies until
        // the dialog is shown.
        builder.setNeutralButton(2131951662, (dialog, which) -> selectAll(adapter, dialog, which));
        // The dismiss listener clears the dialog field, so later selection callbacks skip the
        // button updates.
        builder.setOnDismissListener(dialog -> SendingObjectFragment.this.onDialogDismiss(dialog));

        final AppCompatEditText etSearch = contentView.findViewById(R.id.search_view);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query shows every name. Otherwise a name stays if its lowercased form
                // starts with the lowercased query.
                // For example, "an" keeps "Anna" but not "Joanne".
                String sequence = DateUtils.nullToEmpty(s);
                if (TextUtils.isEmpty(sequence)) {
                    // Filtering rebuilds the adapter's items from categories, so the full list
                    // returns when the query is emptied.
                    adapter.clearItems();
                    adapter.appendItems(categories);
                } else {
                    List<String> filteredCategories = new ArrayList<>();
                    for (int i = 0; i < categories.size(); i++) {
                        String category = categories.get(i);
                        if (DateUtils.nullToEmpty(category).toLowerCase().startsWith(sequence.toLowerCase())) {
                            filteredCategories.add(category);
                        }
                    }
                    adapter.clearItems();
                    adapter.appendItems(filteredCategories);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        RecyclerView recyclerView = contentView.findViewById(2131363085);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // the neutral button gets its own click listener once shown, so it toggles the selection instead of dismissing
        dialog = builder.create();
        dialog.setOnShowListener((dialogShown) -> {
            SendingObjectFragment.this.onDialogShow(adapter, dialogShown);
        });
        dialog.show();
    }

    /**
     * allSelected is a one-element array, so the click lambda can flip state that lasts as long as
     * the dialog. The first tap selects all, enables confirm and switches the label; the next tap
     * reverses all three. Any exception is printed and the dialog stays open.
     */
    private void onSelectAllToggled(final boolean[] allSelected, final SelectionAdapter adapter, final Button neutral, View view) {
        try {
            if (!allSelected[0]) {
                adapter.selectAll(true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                neutral.setText(2131951665);
                allSelected[0] = true;
            } else {
                adapter.selectAll(false);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                neutral.setText(2131951662);
                allSelected[0] = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the builder's neutral handler, in effect only until onDialogShow installs the
     * toggle.
     */
    private static void selectAll(SelectionAdapter adapter, DialogInterface dialog, int which) {
        adapter.selectAll(true);
    }

    /**
     * Nothing extra is needed on cancel, because the dialog closes on its own and onDialogDismiss
     * clears the field.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {}

    /**
     * Contacts are matched by name. For example, with callbacks Anna and Bob and only "Bob"
     * selected, the result is [Bob]. Two contacts sharing a selected name are both returned. An
     * empty result goes to onError with a message instead of onSuccess.
     */
    private void onContactsSelected(List<Contact> callbacks, SelectionAdapter adapter, ResultCallback resultCallback, DialogInterface dialog, int which) {
        ArrayList<Contact> selectedContacts = new ArrayList<>();
        for (int i = 0; i < callbacks.size(); i++) {
            Contact contact = callbacks.get(i);
            if (adapter.isSelected(contact.getContactName())) {
                selectedContacts.add(contact);
            }
        }

        if (selectedContacts.size() > 0) {
            resultCallback.onSuccess(selectedContacts);
        } else {
            resultCallback.onError(this.getString(2131951918));
        }
    }

    /**
     * AlertDialog buttons exist only once the dialog is shown, so confirm is disabled and the
     * neutral toggle installed here, not at build time. Calling setOnClickListener on the neutral
     * button directly also bypasses the dialog's dismiss-on-click.
     */
    private void onDialogShow(SelectionAdapter adapter, DialogInterface dialogShown) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        final boolean[] allSelected = {false};
        Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        {
            neutral.setText(2131951662);
            neutral.setOnClickListener(v ->
                    onSelectAllToggled(allSelected, adapter, neutral, v));
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        this.dialog = null;
    }

    @Override
    public void onDestroy() {
        // The shared PostActions is released before super, so its own cleanup runs while the
        // fragment is still attached.
        if (postSender != null) {
            postSender.onDestroy();
        }
        super.onDestroy();
    }
    
}
