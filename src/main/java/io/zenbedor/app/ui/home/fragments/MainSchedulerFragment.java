/*
 * Shows the user's scheduled posts as one filtered list and offers the actions that manage them:
 * opening a schedule form for each service, searching, filtering and bulk deleting. On first view
 * it loads grouped posts from the local database, then reloads page 0 from the repository and
 * reads the database again. The map groupedPosts, keyed by status label, holds what has been
 * loaded; each filter, search or menu change narrows that map through filterPosts into
 * selectedPosts and the adapter. Paging appends later pages to both the map and the adapter.
 * Cancel, remove and service updates run on RxJava io and main schedulers, and their outcomes come
 * back through EventBus refresh events.
 */
package io.zenbedor.app.ui.home.fragments;

import tasks.DatabaseTask;

import app.misc.Dialogs;
import app.misc.NoticeDialogs;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import messenger.MessengerSender;

import com.github.clans.fab.FloatingActionMenu;

import app.util2.MessageDialog;
import app.util2.ErrorHandler;
import app.util2.Logger;
import app.util2.PermissionUtils2;
import app.util2.ScheduleIntents;

import app.util.DateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.domain.PostLabelType;
import io.zenbedor.app.model.response.GroupedPostsResponse;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

import app.ui.progress.ProgressViewHolder;

import app.model.StatusLabel;
import app.model.Statuses;

import app.base.BaseFragment;

import app.scheduler4.SchedulerProvider;

import app.analytics.AnalyticsLogger;

import app.forwarding.MessageForwarder;

import telegram.TelegramSender;

import org.greenrobot.eventbus.EventBus;

import events.RefreshPostsEvent;
import events.ReloadPostsEvent;

import adapters.PostsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's load-more listener, the swipe-refresh listener and the search item's
 * expand and query listener, so its own callbacks drive most list updates.
 */
public class MainSchedulerFragment extends BaseFragment implements HeaderFooterAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    @BindView(R.id.menuFab)
    FloatingActionMenu mMenuFab;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressView)
    ProgressView mProgressView;
    @BindView(R.id.mReloadingMessageView)
    AppCompatTextView mReloadingMessageView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Replaced on a full rebuild in updateAdapter, otherwise cleared and refilled; many callers
     * read isLoadMoreEnabled from it to keep the current paging state.
     */
    PostsAdapter adapter;
    AppPreferencesHelper preferencesHelper;
    LocalDataSourceImpl localDataSource;
    DataRepositoryImpl dataRepository;
    SchedulerProvider schedulerProvider;
    /**
     * Trimmed search text; null means no search, and filterPosts then skips the text match.
     */
    String query;
    SearchView mSearchView;
    CompositeDisposable disposables;
    /**
     * The list last handed to the adapter after every filter, and the set of posts that a
     * confirmed bulk delete acts on.
     */
    ArrayList<Post> selectedPosts;
    // Service type ids shown by default
    ArrayList<Integer> serviceTypes = new ArrayList<Integer>() {{
        // The filter menu toggles only 2, 3, 4, 5 and 6, and the form buttons use 8 and 9; no code
        // here toggles 8, 9 or 10, so those stay in the list unless saved state replaces it.
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(8);
        add(9);
        add(10);
    }};
    /**
     * Starts with every label type, so by default no post is hidden for its label.
     */
    ArrayList<PostLabelType> postLabelTypes = new ArrayList<PostLabelType>() {{
        add(PostLabelType.BLACK);
        add(PostLabelType.BLUE);
        add(PostLabelType.YELLOW);
        add(PostLabelType.RED);
        add(PostLabelType.GREY);
        add(PostLabelType.PURPLE);
        add(PostLabelType.ORANGE);
        add(PostLabelType.PURPLE_STRIPE);
        add(PostLabelType.PINK_STRIPE);
        add(PostLabelType.ORANGE_STRIPE);
    }};
    /**
     * Index into Statuses.ALL; it defaults to 0 and is saved and restored with the instance state.
     */
    int filterIndex;
    /**
     * Status label to posts; loadPosts replaces it and appendPosts merges later pages into it.
     */
    Map<String, List<Post>> groupedPosts;

    /**
     * quiet skips the progress view, reload then fetches page 0 from the repository, and loadMore
     * decides whether the rebuilt adapter may page.
     */
    private void loadPosts(boolean quiet, boolean reload, boolean loadMore) {
        if (!quiet) {
            mProgressView.show();
        }
        // run() fills groupedPosts and post() then reads it, so post() depends on run() finishing
        // first.
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            @Override
            public void post() {
                updateAdapter(true, loadMore);
                // hasNewData reflects only what the local database held before the repository
                // reload.
                boolean hasNewData = !groupedPosts.isEmpty();
                if (reload) {
                    // Passing hasNewData as the show-message flag gives a user who already has
                    // posts the reloading banner, and a user with none the progress overlay.
                    reloadData(new ReloadPostsEvent(hasNewData, true));
                }
                // On first view (quiet false, reload true) the progress view stays up when the
                // database is empty, until onReloadSuccess or onReloadError hides it; a loud plain
                // load always hides it here.
                if (hasNewData || (!quiet && !reload)) {
                    hideProgressView();
                }
            }

            @Override
            public void run() {
                groupedPosts = dataRepository.getPostListGrouped();
            }
        });

    }

    /**
     * The page number comes from preferences; results go to appendPosts and failures to
     * onLoadMoreError, both on the main thread.
     */
    private synchronized void loadMorePosts() {
        Logger.log(MainSchedulerFragment.class.getSimpleName(), "loadMorePosts page:" + preferencesHelper.getNextPage());
        disposables.add(dataRepository.loadPostsGrouped(preferencesHelper.getNextPage())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::appendPosts, this::onLoadMoreError
                ));
    }

    /**
     * Email needs a verified address, so this check runs in place of a direct service update.
     */
    private void scheduleEmail() {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {
            List<Email> emails;

            @Override
            public void post() {
                // The first address that has id 0 or is not verified gets the verify dialog and
                // stops the loop; only when every address passes is the email service turned on
                // with updateService(2).
                if (emails.size() > 0) {
                    for (Email email : emails) {
                        if ((email.getId() == 0) || !email.isVerified()) {
                            showVerifyEmailDialog(email);
                            return;
                        }
                    }
                    updateService(2);
                } else {
                    // With no stored addresses, verification opens with the logged-in email from
                    // preferences.
                    openVerifyEmail(null);
                }
            }

            @Override
            public void run() {
                emails = localDataSource.getEmailList();
            }
        });
    }

    /**
     * Always fetches page 0; the result is not merged here, and when refreshAfter is true the
     * success and error paths read the database again through loadPosts.
     */
    private synchronized void reloadPosts(boolean showMessage, boolean refreshAfter) {
        if (showMessage) {
            mReloadingMessageView.setVisibility(View.VISIBLE);
        }
        disposables.add(dataRepository.loadPostsGrouped(0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> onReloadSuccess(showMessage, refreshAfter, response), e -> onReloadError(showMessage, refreshAfter, e)
                ));
    }

    /**
     * Both paths apply the current status, service, label and search filters; paging turns on only
     * if the filtered list has items and loadMore is true.
     */
    private void updateAdapter(boolean recreate, boolean loadMore) {
        if (adapter == null || recreate) {
            selectedPosts = getFilteredPosts();
            adapter = new PostsAdapter(this.getContext(), selectedPosts) {
            };
            adapter.setFilterIndex(filterIndex);
            adapter.setLoadMoreEnabled(!selectedPosts.isEmpty() && loadMore);
            adapter.setLoadMoreListener(this);
            mRecyclerView.setAdapter(adapter);
        } else {
            // Keeps the same adapter instance, so the RecyclerView does not need a new adapter and
            // the footer and listener stay in place.
            adapter.clearItems();
            adapter.setFilterIndex(filterIndex);
            selectedPosts = getFilteredPosts();
            adapter.appendItems(selectedPosts);
            adapter.setLoadMoreEnabled(!selectedPosts.isEmpty() && loadMore);
        }
    }


    /**
     * Registers this fragment for expand and collapse of the search item and for query changes.
     */
    private void setupSearchView(Menu menu) {
        MenuItem mSearchMenuItem = menu.findItem(R.id.action_search);
        mSearchMenuItem.setOnActionExpandListener(this);
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(this);
    }

    /**
     * Names the current status in the confirmation text; for any other filter index the name is
     * empty.
     */
    private void showDeleteDialog() {
        String selected;
        if (filterIndex == Statuses.ALL.indexOf(Statuses.PENDING)) {
            selected = getString(R.string.text_pending);
        } else if (filterIndex == Statuses.ALL.indexOf(Statuses.DONE)) {
            selected = getString(R.string.text_done);
        } else if (filterIndex == Statuses.ALL.indexOf(Statuses.FAILED)) {
            selected = getString(R.string.status_failed);
        } else if (filterIndex == Statuses.ALL.indexOf(Statuses.DELETED)) {
            selected = getString(R.string.text_deleted);
        } else {
            selected = "";
        }
        MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(requireActivity());
        dialogBuilder.setTitle(R.string.text_alert);
        // The chosen name is lowercased before it is formatted into the message resource.
        dialogBuilder.setMessage("" + String.format(getString(R.string.msg_delete_messages), selected.toLowerCase()));
        // The Yes label sits on the negative button and is the only button that triggers the
        // delete; No on the positive button just closes the dialog.
        dialogBuilder.setNegativeButton(R.string.text_yes, this::onDeleteConfirmed);
        dialogBuilder.setPositiveButton(R.string.text_no, null);
        dialogBuilder.build().show();

    }


    @Override
    public int getLayoutResId() {
        return R.layout.main_scheduler_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without saved state the field defaults stay in place: filter index 0, the default
        // service ids and every label type.
        if (savedInstanceState == null) return;
        // These keys must match the ones written in onSaveInstanceState.
        filterIndex = savedInstanceState.getInt("selectedFilterIndex", 0);
        serviceTypes = savedInstanceState.getIntegerArrayList("selectedServiceTypes");
        postLabelTypes = savedInstanceState.getParcelableArrayList("selectedPostLabelType");
        // Asks for the options menu to be rebuilt so the restored filters show as checked items.
        if (getContext() != null)
            getContext().invalidateOptionsMenu();
    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        // Dependencies are injected here, before loadPosts uses dataRepository and the other
        // injected fields.
        getAppComponent().inject(this);
        // Subscribes to the postFilterSelected action that onBroadcast handles.
        getPresenter().registerAction("postFilterSelected");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMenuFab.setClosedOnTouchOutside(true);
        // Loud, with a repository reload after it and paging off until a later refresh turns it
        // on.
        loadPosts(false, true, false);
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        // A label that matches no entry leaves filterIndex unchanged; the match is by reference
        // (==), and the last match wins.
        if ("postFilterSelected".equals(action)) {
            StatusLabel label = intent.getParcelableExtra("postFilter");
            if (label != null) {
                for (int i = 0; i < Statuses.ALL.size(); i++) {
                    if (Statuses.ALL.get(i) == label) {
                        filterIndex = i;
                    }
                }
            }
            // The adapter is refilled rather than rebuilt, so the current paging state is kept.
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
            // The rebuild updates the delete item's title through onPrepareOptionsMenu.
            if (getContext() != null)
                getContext().invalidateOptionsMenu();
        }
    }

    @OnClick
    public void onClickScheduleEmail() {
        mMenuFab.close(false);
        // The form opens only if the service is already on or the user is not a guest; a guest
        // without the service gets no response.
        if (preferencesHelper.getMailService() || !MyApplication.isGuestUser()) {
            AnalyticsLogger.logSelectContent("Email Form");
            // An enabled service opens the form for type 2 at once, otherwise scheduleEmail checks
            // addresses and may enable it.
            if (preferencesHelper.getMailService()) {
                startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 2));
                getHelper().onScheduleFormOpened(requireActivity(), false);
            } else {
                scheduleEmail();
            }
        }
    }

    @OnClick
    public void onClickScheduleMessenger(View view) {
        mMenuFab.close(false);
        if (preferencesHelper.getMessengerService() || !MyApplication.isGuestUser()) {
            // The app check comes before analytics and any service update, so a missing app ends
            // with only a snackbar.
            if (!MessengerSender.isInstalled(requireActivity())) {
                PermissionUtils2.showSnackbar(view, R.string.message_messenger_not_installed);
                return;
            }

            AnalyticsLogger.logSelectContent("Messenger Form");
            if (preferencesHelper.getMessengerService()) {
                startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 9));
                getHelper().onScheduleFormOpened(requireActivity(), false);
            } else {
                // The form for type 9 opens from onUpdateServiceSuccess after the server turns the
                // service on.
                updateService(9);
            }
        }
    }

    @OnClick
    public void onClickSchedulePhone() {
        mMenuFab.close(false);
        if (preferencesHelper.getPhoneService() || !MyApplication.isGuestUser()) {
            AnalyticsLogger.logSelectContent("Phone Call Form");
            if (preferencesHelper.getPhoneService()) {
                startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 5));
                getHelper().onScheduleFormOpened(requireActivity(), false);
            } else {
                updateService(5);
            }
        }
    }

    @OnClick
    public void onClickScheduleSMS() {
        mMenuFab.close(false);
        // A shown notice blocks the SMS flow, which continues only when showNotice returns false.
        if (!NoticeDialogs.showNotice(requireContext())) {
            if (preferencesHelper.getSmsService() || !MyApplication.isGuestUser()) {
                AnalyticsLogger.logSelectContent("SMS Form");
                if (preferencesHelper.getSmsService()) {
                    startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 3));
                    getHelper().onScheduleFormOpened(requireActivity(), false);
                } else {
                    updateService(3);
                }
            }
        }
    }

    @OnClick
    public void onClickScheduleTelegram(View view) {
        mMenuFab.close(false);
        if (preferencesHelper.getTelegramService() || !MyApplication.isGuestUser()) {
            if (!TelegramSender.isInstalled(requireActivity())) {
                PermissionUtils2.showSnackbar(view, R.string.text_telegram_message);
                return;
            }

            AnalyticsLogger.logSelectContent("Telegram Form");
            if (preferencesHelper.getTelegramService()) {
                startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 8));
                getHelper().onScheduleFormOpened(requireActivity(), false);
            } else {
                updateService(8);
            }
        }
    }

    @OnClick
    public void onClickScheduleWhatsApp(View view) {
        mMenuFab.close(false);
        if (preferencesHelper.getWhatsappService() || !MyApplication.isGuestUser()) {
            // Checks the app for forwarding mode 4, the same id passed to the form intent.
            if (!MessageForwarder.isInstalledForMode(requireActivity(), 4)) {
                PermissionUtils2.showSnackbar(view, R.string.message_whatsapp_not_installed);
                return;
            }
            AnalyticsLogger.logSelectContent("Whatsapp Form");
            if (preferencesHelper.getWhatsappService()) {
                startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 4));
                getHelper().onScheduleFormOpened(requireActivity(), false);
            } else {
                updateService(4);
            }
        }

    }

    @OnClick
    public void onClickScheduleWhatsAppBusiness(View view) {
        mMenuFab.close(false);
        if (preferencesHelper.getWhatsappService() || !MyApplication.isGuestUser()) {
            // WhatsApp Business shares the WhatsApp service flag but checks its own app and opens
            // form type 6.
            if (!MessageForwarder.isWhatsAppBusinessInstalled(requireActivity())) {
                PermissionUtils2.showSnackbar(view, R.string.message_whatsapp_business_not_installed);
                return;
            }
            AnalyticsLogger.logSelectContent("WhatsApp Business Form");
            if (preferencesHelper.getWhatsappService()) {
                startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 6));
                getHelper().onScheduleFormOpened(requireActivity(), false);
            } else {
                updateService(6);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach this fragment for
        // its whole life.
        EventBus.getDefault().register(this);
        // Holds every repository subscription so onDestroy can dispose them together.
        disposables = new CompositeDisposable();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_scheduler_scene_menu, menu);
        setupSearchView(menu);
    }

    @Override
    public void onDestroy() {
        // Stops EventBus events and pending Rx results from reaching the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        if (mSearchView != null) {
            // Submitting an empty query also fires onQueryTextChange, which clears query and
            // refills the adapter without a search filter.
            mSearchView.setQuery("", true);
            mSearchView.clearFocus();
            if (adapter != null) {
                // Sets the current adapter on the list again after the search is cleared.
                mRecyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Collapsing the search clears the query the same way, and returning true lets the item
        // collapse.
        mSearchView.setQuery("", true);
        mSearchView.clearFocus();
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            // Opening the search starts with no query, so the full filtered list shows.
            query = null;
            updateAdapter(false, true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post_action_delete) {
            showDeleteDialog();
        } else if (item.getItemId() == R.id.menu_post_filter_telephone) {
            // The checked state is flipped by hand, so the new value read below decides whether to
            // add or remove.
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                // indexOf turns the id into a list position, since remove with an int argument
                // removes by position and not by value.
                serviceTypes.remove(serviceTypes.indexOf(5));
            } else {
                serviceTypes.add(5);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_sms) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                serviceTypes.remove(serviceTypes.indexOf(3));
            } else {
                serviceTypes.add(3);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_email) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                serviceTypes.remove(serviceTypes.indexOf(2));
            } else {
                serviceTypes.add(2);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_whatsapp) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                serviceTypes.remove(serviceTypes.indexOf(4));
            } else {
                serviceTypes.add(4);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_whatsapp_business) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                serviceTypes.remove(serviceTypes.indexOf(6));
            } else {
                serviceTypes.add(6);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_stripe_purple) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.PURPLE_STRIPE));
            } else {
                postLabelTypes.add(PostLabelType.PURPLE_STRIPE);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_stripe_orange) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.ORANGE_STRIPE));
            } else {
                postLabelTypes.add(PostLabelType.ORANGE_STRIPE);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_stripe_pink) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.PINK_STRIPE));
            } else {
                postLabelTypes.add(PostLabelType.PINK_STRIPE);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_orange) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.ORANGE));
            } else {
                postLabelTypes.add(PostLabelType.ORANGE);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_purple) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.PURPLE));
            } else {
                postLabelTypes.add(PostLabelType.PURPLE);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_grey) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.GREY));
            } else {
                postLabelTypes.add(PostLabelType.GREY);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_red) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.RED));
            } else {
                postLabelTypes.add(PostLabelType.RED);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_yellow) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.YELLOW));
            } else {
                postLabelTypes.add(PostLabelType.YELLOW);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_blue) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.BLUE));
            } else {
                postLabelTypes.add(PostLabelType.BLUE);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        } else if (item.getItemId() == R.id.menu_post_filter_label_black) {
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                postLabelTypes.remove(postLabelTypes.indexOf(PostLabelType.BLACK));
            } else {
                postLabelTypes.add(PostLabelType.BLACK);
            }
            updateAdapter(false, adapter == null || adapter.isLoadMoreEnabled());
        }
        // Each filter branch falls through to the base handler, and its result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The SMS filter is hidden but its checked state is still set from serviceTypes below.
        menu.findItem(R.id.menu_post_filter_sms).setVisible(false);
        // The delete item's title follows the status filter, for example the pending title when
        // filterIndex points at Statuses.PENDING.
        menu.findItem(R.id.post_action_delete).setTitle(getFilterTitle());
        menu.findItem(R.id.menu_post_filter_telephone).setChecked(serviceTypes.contains(5));
        menu.findItem(R.id.menu_post_filter_sms).setChecked(serviceTypes.contains(3));
        menu.findItem(R.id.menu_post_filter_email).setChecked(serviceTypes.contains(2));
        menu.findItem(R.id.menu_post_filter_whatsapp).setChecked(serviceTypes.contains(4));
        menu.findItem(R.id.menu_post_filter_whatsapp_business).setChecked(serviceTypes.contains(6));
        menu.findItem(R.id.menu_post_filter_label_stripe_purple).setChecked(postLabelTypes.contains(PostLabelType.PURPLE_STRIPE));
        menu.findItem(R.id.menu_post_filter_label_stripe_orange).setChecked(postLabelTypes.contains(PostLabelType.ORANGE_STRIPE));
        menu.findItem(R.id.menu_post_filter_label_stripe_pink).setChecked(postLabelTypes.contains(PostLabelType.PINK_STRIPE));
        menu.findItem(R.id.menu_post_filter_label_orange).setChecked(postLabelTypes.contains(PostLabelType.ORANGE));
        menu.findItem(R.id.menu_post_filter_label_purple).setChecked(postLabelTypes.contains(PostLabelType.PURPLE));
        menu.findItem(R.id.menu_post_filter_label_grey).setChecked(postLabelTypes.contains(PostLabelType.GREY));
        menu.findItem(R.id.menu_post_filter_label_red).setChecked(postLabelTypes.contains(PostLabelType.RED));
        menu.findItem(R.id.menu_post_filter_label_yellow).setChecked(postLabelTypes.contains(PostLabelType.YELLOW));
        menu.findItem(R.id.menu_post_filter_label_blue).setChecked(postLabelTypes.contains(PostLabelType.BLUE));
        menu.findItem(R.id.menu_post_filter_label_black).setChecked(postLabelTypes.contains(PostLabelType.BLACK));
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Null becomes empty and spaces are trimmed, so "  Ann " searches for "Ann" and a blank
        // query clears the search.
        String q = DateUtils.nullToEmpty(s).trim();
        if (TextUtils.isEmpty(q)) {
            query = null;
            updateAdapter(false, true);
        } else {
            query = q;
            updateAdapter(false, true);
        }
        // Returning false leaves the SearchView to do its default handling of the change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onRefresh() {
        // Quiet local reload with no repository fetch, keeping paging on if it is on now or no
        // adapter exists.
        loadPosts(true, false, adapter == null || adapter.isLoadMoreEnabled());
        // The spinner stops after 500 ms whether or not the database read has finished.
        postRunnableDelayed(this::stopRefreshing, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        getHelper().refreshState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current filters under the keys that initData reads back.
        outState.putInt("selectedFilterIndex", filterIndex);
        outState.putIntegerArrayList("selectedServiceTypes", serviceTypes);
        outState.putParcelableArrayList("selectedPostLabelType", postLabelTypes);
    }


    @Override
    public void onLoadMore(BaseViewHolder holder) {
        ((ProgressViewHolder) holder).showProgress();
        // The loading flag is set before the request; appendPosts and onLoadMoreError both clear
        // it.
        adapter.setLoading(true);
        loadMorePosts();
    }

    @Subscribe
    public void refreshData(RefreshPostsEvent event) {
        // A loud event shows the translucent overlay before loadPosts, and loadPosts may hide it
        // once data arrives.
        if (!event.isQuiet()) {
            showProgressLoading();
        }
        // Event refreshes always allow paging on the rebuilt adapter.
        loadPosts(event.isQuiet(), event.isReload(), true);
    }

    @Subscribe
    public void reloadData(ReloadPostsEvent event) {
        // The overlay shows only when the banner is off, so the user sees one indicator or the
        // other.
        if (!event.isShowMessage()) {
            showProgressLoading();
        }
        reloadPosts(event.isShowMessage(), event.isRefreshAfter());
    }

    private void cancelPosts(List<Post> posts) {
        List<Integer> scheduledPostIds = new ArrayList<>();
        Post post;
        // Collects only the ids, in list order, for the repository cancel call.
        for (int i = 0, postsSize = posts.size(); i < postsSize; i++) {
            post = posts.get(i);
            scheduledPostIds.add(post.getId());
        }
        // Both outcomes reach onCancelSuccess or onCancelError on the main thread.
        showDefaultMessage();
        disposables.add(dataRepository.cancelPosts(scheduledPostIds)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onCancelSuccess, this::onCancelError));

    }

    private void removePosts(List<Post> posts) {
        List<Integer> scheduledPostIds = new ArrayList<>();
        Post post;

        for (int i = 0, postsSize = posts.size(); i < postsSize; i++) {
            post = posts.get(i);
            scheduledPostIds.add(post.getId());
        }

        showDefaultMessage();
        disposables.add(dataRepository.removePosts(scheduledPostIds)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onRemoveSuccess, this::onRemoveError));
    }

    /**
     * Same status checks as showDeleteDialog, used for the menu title and not the dialog text.
     */
    private String getFilterTitle() {
        if (filterIndex == Statuses.ALL.indexOf(Statuses.PENDING)) {
            return getString(R.string.action_delete_pending_posts);
        } else if (filterIndex == Statuses.ALL.indexOf(Statuses.DONE)) {
            return getString(R.string.action_delete_done_posts);
        } else if (filterIndex == Statuses.ALL.indexOf(Statuses.FAILED)) {
            return getString(R.string.action_delete_failed_posts);
        } else if (filterIndex == Statuses.ALL.indexOf(Statuses.DELETED)) {
            return getString(R.string.action_delete_deleted_posts);
        } else {
            return getString(R.string.action_delete_posts);
        }
    }

    private ArrayList<Post> getFilteredPosts() {
        return filterPosts(groupedPosts);
    }

    private ArrayList<Post> filterPosts(Map<String, List<Post>> groupedPosts) {
        // A null StatusLabel at filterIndex means every status group is taken; otherwise only the
        // group keyed by that label.
        StatusLabel selectedFilter = getFilter(filterIndex);
        ArrayList<Post> selectedPosts = new ArrayList<>();
        List<Post> list;
        if (selectedFilter == null) {
            if (groupedPosts != null) {
                for (String key : groupedPosts.keySet()) {
                    // Each group is looked up in the groupedPosts field by the key taken from the
                    // map passed in.
                    list = this.groupedPosts.get(key);
                    if (list != null) selectedPosts.addAll(list);
                }
            }
        } else {
            if (groupedPosts != null) {
                list = groupedPosts.get(selectedFilter.getLabel());
                if (list != null) selectedPosts.addAll(list);
            }
        }

        Post post;

        //Filter posts by selected service types
        for (int i = selectedPosts.size() - 1; i >= 0; i--) {
            // Walking backwards lets remove(i) run without moving the items still to be visited.
            post = selectedPosts.get(i);
            if (!serviceTypes.contains(post.getTypeId())) {
                selectedPosts.remove(i);
            } else if (!TextUtils.isEmpty(query) && !matchesQuery(query, post)) {
                selectedPosts.remove(i);
            }
        }

        //Filter posts by label types
        for (int i = selectedPosts.size() - 1; i >= 0; i--) {
            post = selectedPosts.get(i);
            PostLabel label = post.getFirstLabel();
            PostLabelType labelType;
            if (label != null) {
                labelType = label.getType();
            } else {
                labelType = null;
            }
            // Posts without a first label, or whose label has no type, are always kept; for
            // example a post with no labels stays even if every label type is unchecked.
            if (labelType != null && !postLabelTypes.contains(labelType)) {
                selectedPosts.remove(i);
            }
        }

        return selectedPosts;
    }

    /**
     * Reads Statuses.ALL directly, so filterIndex must be a valid index into it.
     */
    private StatusLabel getFilter(int index) {
        return Statuses.ALL.get(index);
    }

    private void hideProgressView() {
        // Checks for a null view because this is called from asynchronous callbacks.
        if (mProgressView != null) {
            mProgressView.hide();
        }
    }

    private void showProgressLoading() {
        // The translucent background lets the list show through while the overlay is up.
        mProgressView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_translucent));
        mProgressView.show();
    }

    private boolean containsIgnoreCase(String message, String query) {
        // A null field never matches; both sides are lowercased with the default locale, so "ann"
        // matches "Anne".
        return message != null && message.toLowerCase().contains(query.toLowerCase());
    }

    private boolean matchesQuery(String query, Post post) {
        // Any contact with a matching email, name or phone number accepts the post before the
        // caption and note are checked.
        for (Contact contact : post.getContacts()) {
            if (containsIgnoreCase(contact.getEmail(), query)) return true;
            if (containsIgnoreCase(contact.getContactName(), query)) return true;
            if (containsIgnoreCase(contact.getPhoneNumber(), query)) return true;
            if (containsIgnoreCase(contact.getEmail(), query)) return true;
        }
        // A post with no alert bean gets an empty note, which cannot match because a query is only
        // checked when it is non-empty.
        String postNote = post.getAlertBean() != null ? post.getAlertBean().getNote() : "";
        return containsIgnoreCase(post.getCaption(), query) || containsIgnoreCase(postNote, query);
    }


    private void onCancelError(Throwable e) {
        clearCache();
        // The cache is cleared even on failure, then the error is turned into a ResponseBean for
        // its message.
        ResponseBean responseBean = ErrorHandler.toResponseBean(e);
        showMessage(responseBean.getDescription());
    }

    private void onCancelSuccess(ResponseBean bean) {
        clearCache();
        if (bean.isInvalid()) {
            showMessage(bean.getDescription());
        }
        // Posting a refresh reaches refreshData here and any other subscriber, so the list reloads
        // from the database.
        EventBus.getDefault().post(new RefreshPostsEvent());
    }

    private void onRemoveSuccess(ResponseBean bean) {
        clearCache();
        if (bean.isInvalid()) {
            showMessage(bean.getDescription());
        }
        EventBus.getDefault().post(new RefreshPostsEvent());
    }

    private void onRemoveError(Throwable e) {
        clearCache();
        ResponseBean responseBean = ErrorHandler.toResponseBean(e);
        showMessage(responseBean.getDescription());
    }

    private void appendPosts(GroupedPostsResponse response) {
        Map<String, List<Post>> map = response.getPostsGrouped();
        // An empty page or a zero post count turns paging off; the footer still gets its loading
        // state reset below.
        if ((map.size() == 0 || response.getPostCount() == 0)) {
            adapter.setLoadMoreEnabled(false);
        } else {
            List<Post> list;
            List<Post> postList;
            StatusLabel filter = getFilter(filterIndex);
            for (String key : map.keySet()) {
                // The group whose key equals the current filter's label is not merged into
                // groupedPosts, and every other group is appended to or added under its key.
                if (filter != null && key.equals(filter.getLabel())) continue;
                list = map.get(key);
                if (list != null) {
                    postList = groupedPosts.get(key);
                    if (postList != null) {
                        postList.addAll(list);
                    } else {
                        groupedPosts.put(key, list);
                    }
                }

            }
            Post post;

            // Taken before any insert, to tell whether the user was at the last post before the
            // new page arrived.
            int itemCount = adapter.getLastNonFooterPosition();
            int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // Runs the fetched page through filterPosts, which reads serviceTypes, postLabelTypes
            // and query.
            ArrayList<Post> postsFiltered = filterPosts(map);
            for (int i = 0; i < postsFiltered.size(); i++) {
                post = postsFiltered.get(i);
                // Each post goes just before the footer, so the new page keeps its order after the
                // existing items.
                adapter.addItem(post, adapter.getLastNonFooterPosition() + 1);
            }

            // If the last visible item was the last post, for example both at position 19, the
            // list scrolls to position 19.
            if (itemCount == position) {
                mRecyclerView.scrollToPosition(itemCount);
            }
        }
        adapter.setLoading(false);
        // Redraws the last row so the footer reflects the loading flag that was just cleared.
        adapter.notifyItemChanged(adapter.getLastPosition());
    }

    private void onLoadMoreError(Throwable e) {
        // Paging stays enabled after an error, so scrolling to the footer can try the same page
        // again.
        adapter.setLoading(false);
        ResponseBean responseBean = ErrorHandler.toResponseBean(e);
        showMessage(responseBean.getDescription());
    }

    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void onReloadSuccess(boolean showMessage, boolean refreshAfter, GroupedPostsResponse response) {
        // The banner is hidden whatever mode started the reload; the overlay is hidden only in the
        // no-banner mode that showed it.
        mReloadingMessageView.setVisibility(View.GONE);
        if (!showMessage) {
            hideProgressView();
        }

        if (response.isInvalid()) {
            showMessage(response.getDescription());
        }

        // The repository reload does not touch the adapter itself; the quiet local read here
        // rebuilds it with paging on.
        if (refreshAfter) {
            loadPosts(true, false, true);
        }
    }

    private void onReloadError(boolean showMessage, boolean refreshAfter, Throwable e) {
        mReloadingMessageView.setVisibility(View.GONE);
        if (!showMessage) {
            hideProgressView();
        }
        ResponseBean responseBean = ErrorHandler.toResponseBean(e);
        showMessage(responseBean.getDescription());

        // The local list is refreshed even after a failed reload.
        if (refreshAfter) {
            loadPosts(true, false, true);
        }
    }

    private void onDeleteConfirmed() {
        // Nothing happens when the visible filtered list is null or empty.
        if (selectedPosts != null && selectedPosts.size() > 0) {
            // Posts already under the deleted status are removed; posts under any other status are
            // cancelled.
            if (filterIndex == Statuses.ALL.indexOf(Statuses.DELETED)) {
                removePosts(selectedPosts);
            } else {
                cancelPosts(selectedPosts);
            }
        }
    }

    private void showVerifyEmailDialog(Email email) {
        // Confirming the dialog opens verification for the address that failed the check in
        // scheduleEmail.
        Dialogs.showMessageDialog(requireActivity(), getString(R.string.app_name), getString(R.string.verify_email_message), getString(R.string.text_verify), false, () -> onVerifyConfirmed(email));
    }

    private void onVerifyConfirmed(Email email) {
        openVerifyEmail(email);
    }

    private void openVerifyEmail(Email email) {
        Intent intent = new Intent(requireActivity(), VerifyMainEmailActivity.class);
        // Without an email, the logged-in address from preferences is passed under the same extra
        // key.
        if (email != null) {
            intent.putExtra("email", email.getUserName());
        } else {
            intent.putExtra("email", preferencesHelper.getLoggedEmail());
        }
        startActivityForResult(intent, 0);
    }

    private synchronized void updateService(int type) {
        // The form opens only after the server call succeeds, from onUpdateServiceSuccess.
        showDefaultMessage();
        disposables.add(dataRepository.updateService(type)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> onUpdateServiceSuccess(type, response), this::onUpdateServiceError
                ));
    }

    /**
     * Clears the cache first, then shows the description for an invalid response or opens the form
     * for the type that was turned on.
     */
    private void onUpdateServiceSuccess(int type, ResponseBean bean) {
        clearCache();
        if (bean.isInvalid()) {
            showMessage(bean.getDescription());
        } else {
            Intent intent = ScheduleIntents.createDefaultIntent(getContext(), type);
            startActivity(intent);
        }
    }

    private void onUpdateServiceError(Throwable e) {
        clearCache();
        // Prints the stack trace, then shows the message from ErrorHandler as the other error
        // paths do.
        e.printStackTrace();
        ResponseBean responseBean = ErrorHandler.toResponseBean(e);
        showMessage(responseBean.getDescription());
    }
}
