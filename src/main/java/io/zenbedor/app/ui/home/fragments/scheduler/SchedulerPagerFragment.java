/*
 * Shows scheduled posts in a tabbed pager grouped by status, with a floating action menu that
 * opens a scheduling form for each messaging channel, search and filter menus, and a two-step
 * onboarding guide. Filter state is a search query plus three lists of selected ids. Each change
 * builds a new filter bundle, broadcasts it and hands it to the pager adapter. A channel button
 * opens its form directly when the matching service flag in preferences is on; otherwise it asks
 * the repository to enable the service and opens the form once the response is valid. Event-bus
 * reload events and app broadcasts drive page reloads and the visibility of a guide arrow on the
 * first tab.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import app.misc.Dialogs;
import app.misc.NoticeDialogs;
import app.misc.PremiumDialogs;
import app.misc.ViewGroups;

import app.model.ItemCollection;
import app.model.Priorities;
import app.model.StatusLabel;
import app.model.Statuses;
import app.model.Tiers;
import app.model.ValueOption;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;

import app.util2.MessageDialog;
import app.util2.ErrorHandler;
import app.util2.PermissionUtils2;
import app.util2.ScheduleIntents;

import app.util.DateUtils;
import app.util.DimenUtils;

import app.analytics.AnalyticsLogger;
import app.base.BaseFragment;
import app.billing2.FeatureFlags;
import app.broadcast.BroadcastHelper;
import app.forwarding.MessageForwarder;
import app.instagram.InstagramHelper;
import app.scheduler4.SchedulerProvider;

import messenger.MessengerSender;
import telegram.TelegramSender;
import tasks.DatabaseTask;
import adapters.SchedulerPagerAdapter;
import org.greenrobot.eventbus.EventBus;
import events.ReloadPostsEvent;

import guide.GuideView;
import anchor.PointAnchor;
import shape.CircleShape;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.domain.PostLabelType;
import io.zenbedor.app.model.domain.PostLabelTypeKt;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.ui.subscription.PremiumActivity;
import io.zenbedor.app.ui.verifymainemail.VerifyMainEmailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Besides the fragment lifecycle, it receives the search item's expand and collapse, query text
 * changes, and the first global layout of the content view.
 */
public class SchedulerPagerFragment extends BaseFragment
        implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(2131362261)
    FrameLayout mContentView;

    @BindView(2131363409)
    TabLayout mTabLayout;

    @BindView(2131363580)
    ViewPager mViewPager;

    @BindView(2131361982)
    FloatingActionMenu mMenuFab;

    @BindView(2131361990)
    FloatingActionButton mSmsFab;

    @BindView(2131361984)
    FloatingActionButton mMessengerFab;

    @BindView(2131361981)
    FloatingActionButton mInstagramFab;

    @BindView(2131363046)
    ProgressView mProgressView;

    @BindView(2131361996)
    FloatingActionButton mWhatsappFab;

    /**
     * Arrow shown only on the first tab; its tag remembers the last visibility requested by
     * broadcast.
     */
    @BindView(2131362600)
    View mGuideArrowView;

    /**
     * Read for the per-channel service flags and as the fallback email when none is stored.
     */
    AppPreferencesHelper preferencesHelper;
    LocalDataSourceImpl localDataSource;
    DataRepositoryImpl dataRepository;
    SchedulerProvider schedulerProvider;

    /**
     * Null means no text filter; it is only ever set to trimmed, non-blank text.
     */
    String searchQuery;

    SearchView searchView;

    /**
     * Created in onCreate and disposed in onDestroy, so service-update requests still pending are
     * cancelled with the fragment.
     */
    CompositeDisposable disposables;
    SchedulerPagerAdapter pagerAdapter;

    /**
     * Raw lists of Integer menu item ids: recipient option ids, label ordinals and tier ids. They
     * are saved and restored as integer array lists, and toggled with indexOf followed by removal
     * by position.
     */
    ArrayList selectedRecipientsTypes = new ArrayList<>();
    ArrayList selectedLabelTypes = new ArrayList<>();
    ArrayList selectedServiceTypes = new ArrayList<>();

    /**
     * Maps the current tab to a title by its position in Statuses.ALL, which is also the page
     * order used by reloadData and sendClearPostsEvent. A position matching none of the four
     * statuses keeps the scheduled title. Used to relabel the clear action in
     * onPrepareOptionsMenu.
     */
    private String getCurrentPageTitle() {
        int currentItemIndex = mViewPager.getCurrentItem();
        String currentPageTitle = getString(R.string.title_scheduled);
        if (currentItemIndex == Statuses.ALL.indexOf(Statuses.PENDING)) {
            currentPageTitle = getString(R.string.title_pending);
        } else if (currentItemIndex == Statuses.ALL.indexOf(Statuses.DONE)) {
            currentPageTitle = getString(R.string.title_done);
        } else if (currentItemIndex == Statuses.ALL.indexOf(Statuses.FAILED)) {
            currentPageTitle = getString(R.string.title_failed);
        } else if (currentItemIndex == Statuses.ALL.indexOf(Statuses.DELETED)) {
            currentPageTitle = getString(R.string.title_deleted);
        }
        return currentPageTitle;
    }

    /**
     * Second guide step. It runs only while the action menu is open, since the highlight is placed
     * on the WhatsApp button inside it: a 48 dp circle centred on that button's on-screen bounds.
     * Skip calls ViewGroups.disableFeatureFlag, and showMenuGuide returns early once
     * ViewGroups.isFeatureEnabled is false.
     */
    private void showWhatsappGuide() {
        if (mMenuFab.isOpened()) {
            Rect targetRect = new Rect();
            mWhatsappFab.getGlobalVisibleRect(targetRect);
            PointF targetPoint = new PointF(targetRect.centerX(), targetRect.centerY());

            new GuideView.Builder(getContext())
                    .setAnchor(new PointAnchor(targetPoint))
                    .setShape(new CircleShape(DimenUtils.dpToPx(getContext(), 48)))
                    .setDescription(getString(R.string.message_whatsapp_guide_description))
                    .setOnNextListener(() -> {
                        // This is the last step, so Next has nothing further to show.
                        doNothing();
                    })
                    .setOnSkipListener(ViewGroups::disableFeatureFlag)
                    .build().show(getFragment());
        }
    }

    /**
     * Waits 600 ms after the first step's Next before measuring the WhatsApp button.
     */
    private void scheduleWhatsappGuide() {
        postRunnableDelayed(this::showWhatsappGuide, 600);
    }

    /**
     * First guide step, reached once through onGlobalLayout. It returns early when the fragment
     * has no context or the feature check fails. Otherwise it centres a 52 dp circle on the menu
     * icon's on-screen bounds; for example, bounds (900,1700)-(1000,1800) give the anchor
     * (950,1750). Next chains to scheduleWhatsappGuide.
     */
    private void showMenuGuide() {
        if (getContext() == null) return;
        if (!ViewGroups.isFeatureEnabled()) return;

        Rect targetRect = new Rect();
        mMenuFab.getMenuIconView().getGlobalVisibleRect(targetRect);
        PointF targetPoint = new PointF(targetRect.centerX(), targetRect.centerY());
        new GuideView.Builder(getContext())
                .setAnchor(new PointAnchor(targetPoint))
                .setShape(new CircleShape(DimenUtils.dpToPx(getContext(), 52)))
                .setDescription(getString(R.string.message_scheduler_guide_description))
                .setOnNextListener(this::scheduleWhatsappGuide)
                .setOnSkipListener(ViewGroups::disableFeatureFlag)
                .build().show(getFragment());
    }

    /**
     * Broadcasts "clearPosts" with the status label of the given page. The index is looked up
     * directly in Statuses.ALL, so it must be a valid tab position.
     */
    private void sendClearPostsEvent(int visibleItemIndex) {
        StatusLabel postStatus = Statuses.ALL.get(visibleItemIndex);
        Bundle extras = new Bundle();
        extras.putString("status", postStatus.getLabel());
        BroadcastHelper.sendWithExtras(getContext(), extras, "clearPosts");
    }

    private void onVerifyEmailConfirmed(Email userEmail) {
        startVerifyEmailActivity(userEmail);
    }

    /**
     * Both outcomes call clearCache first. An invalid response shows its description as a toast; a
     * valid one opens the scheduling form for the same service type that was requested.
     */
    private void onUpdateServiceResponse(int serviceType, ResponseBean responseBean) {
        clearCache();
        if (responseBean.isInvalid()) {
            showToast(responseBean.getDescription());
        } else {
            startActivity(ScheduleIntents.createDefaultIntent(getContext(), serviceType));
        }
    }

    /**
     * Converts the failure through ErrorHandler so the user sees a description in the same form as
     * a server-side rejection.
     */
    private void onUpdateServiceError(Throwable throwable) {
        clearCache();
        throwable.printStackTrace();
        ResponseBean invalid = ErrorHandler.toResponseBean(throwable);
        showToast(invalid.getDescription());
    }

    /**
     * Static forwarders, called from the anonymous DatabaseTask in verifyEmailsThenSchedule.
     */
    static void promptVerifyEmail(SchedulerPagerFragment instance, Email unverifiedEmail) {
        instance.showVerifyEmailDialog(unverifiedEmail);
    }

    static void launchVerifyEmail(SchedulerPagerFragment instance, Email userEmail) {
        instance.startVerifyEmailActivity(userEmail);
    }

    static void requestServiceUpdate(SchedulerPagerFragment instance, int serviceType) {
        instance.updateService(serviceType);
    }

    /**
     * Target of the last guide step's Next action.
     */
    private static void doNothing() {
        // DO nothing
    }

    /**
     * Loads the stored emails on LocalDatabaseExecutor, then decides in post. With no emails, it
     * opens the verification screen with the logged-in email. Otherwise the first email with id 0
     * or not verified gets the verify dialog, and nothing else happens. Only when every email has
     * a non-zero id and is verified does it request service type 2, the same type the email form
     * intent uses. For example, [id 5 verified, id 7 unverified] prompts for id 7.
     */
    private void verifyEmailsThenSchedule() {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {

            // Holds what run loaded, for post to read.
            List<Email> emails;

            @Override
            public void run() {
                emails = localDataSource.getEmailList();
            }

            @Override
            public void post() {
                if (!emails.isEmpty()) {
                    for (Email userEmail : emails) {
                        if (userEmail.getId() != 0 && userEmail.isVerified()) continue;
                        promptVerifyEmail(SchedulerPagerFragment.this, userEmail);
                        return;
                    }
                    requestServiceUpdate(SchedulerPagerFragment.this, 2);
                } else {
                    launchVerifyEmail(SchedulerPagerFragment.this, null);
                }
            }
        });
    }

    /**
     * Empty arguments bundle; all state comes from saved instance state and user input.
     */
    public static SchedulerPagerFragment newInstance() {
        Bundle args = new Bundle();
        SchedulerPagerFragment fragment = new SchedulerPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call snapshots the query and the three lists into a new ItemCollection. It broadcasts
     * that as "filtersUpdated" and, once the adapter exists, also passes the same object to it.
     * Called on every toggle, text change, search expand and collapse, and menu teardown.
     */
    private void applyFilters() {
        ItemCollection filters = new ItemCollection(searchQuery, selectedServiceTypes, selectedLabelTypes, selectedRecipientsTypes);
        Bundle extras = new Bundle();
        extras.putParcelable("filters", filters);
        BroadcastHelper.sendWithExtras(getContext(), extras, "filtersUpdated");

        if (pagerAdapter != null) {
            pagerAdapter.setCallbacks(filters);
        }
    }

    /**
     * Builds the three filter submenus. onPrepareOptionsMenu reads them back by position using the
     * same sizes, so the two sets of loops must stay in step. Tier and recipient items use the
     * option's id; label items use the enum ordinal, which onOptionsItemSelected relies on to
     * index PostLabelType.values().
     */
    private void populateFilterMenus(Menu menu) {
        Menu tierMenu = menu.findItem(R.id.action_tier_filter).getSubMenu();
        for (int i = 0; i < Tiers.ALL.size(); i++) {
            ValueOption tier = Tiers.ALL.get(i);
            tierMenu.add(R.id.tier_group, tier.getId(), Menu.NONE, tier.getResourceId())
                    .setCheckable(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        Menu labelMenu = menu.findItem(R.id.action_label_filter).getSubMenu();
        for (int i = 0; i < PostLabelType.values().length; i++) {
            PostLabelType labelType = PostLabelType.values()[i];
            // A constant named like ONE_TWO becomes "one two", then "One two" once its first
            // character is capitalised.
            String menuName = labelType.name().replace("_", " ").toLowerCase(Locale.ROOT);
            menuName = menuName.substring(0, 1).toUpperCase() + menuName.substring(1).toLowerCase();
            labelMenu.add(R.id.label_group, labelType.ordinal(), 0, menuName)
                    .setIcon(PostLabelTypeKt.toImageResId(labelType))
                    .setCheckable(true)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        Menu recipientsMenu = menu.findItem(R.id.action_recipient_filter).getSubMenu();
        for (int i = 0; i < Priorities.ALL.size(); i++) {
            ValueOption recipientsType = Priorities.ALL.get(i);
            recipientsMenu.add(R.id.recipient_group, recipientsType.getId(), Menu.NONE, recipientsType.getResourceId())
                    .setCheckable(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    /**
     * Registers this fragment for both expand/collapse and text-change callbacks. searchView is
     * kept so collapse and onDestroyOptionsMenu can reset it.
     */
    private void setupSearchView(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setOnActionExpandListener(this);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
    }

    /**
     * The message names the posts of the current tab, or is empty for a position matching no
     * status. The index is captured when the dialog opens, so Clear all acts on that tab. The
     * negative button performs the clear and the positive one cancels.
     */
    private void showClearPostsDialog() {
        int visibleItemIndex = mViewPager.getCurrentItem();
        String visibleItemText = "";
        if (visibleItemIndex == Statuses.ALL.indexOf(Statuses.PENDING)) {
            visibleItemText = getString(R.string.message_scheduled_posts);
        } else if (visibleItemIndex == Statuses.ALL.indexOf(Statuses.DONE)) {
            visibleItemText = getString(R.string.message_done_posts);
        } else if (visibleItemIndex == Statuses.ALL.indexOf(Statuses.FAILED)) {
            visibleItemText = getString(R.string.message_failed_posts);
        } else if (visibleItemIndex == Statuses.ALL.indexOf(Statuses.DELETED)) {
            visibleItemText = getString(R.string.message_deleted_posts);
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(requireActivity());
        builder.setTitle(R.string.title_clear_posts);
        builder.setMessage(String.format(getString(R.string.message_succeeded_clear_posts), visibleItemText.toLowerCase()));

        builder.setNegativeButton(R.string.text_clear_all, () -> sendClearPostsEvent(visibleItemIndex));
        builder.setPositiveButton(R.string.title_cancel, null);
        builder.build().show();
    }

    /**
     * Confirming opens the verification screen for this email.
     */
    private void showVerifyEmailDialog(Email unverifiedEmail) {
        Dialogs.showMessageDialog(
                requireActivity(),
                getString(R.string.title_verify_email),
                getString(R.string.cta_schedule_email),
                getString(R.string.message_verify_email),
                false,
                () -> onVerifyEmailConfirmed(unverifiedEmail));
    }

    /**
     * A null email falls back to the logged-in email from preferences; this is the path
     * verifyEmailsThenSchedule takes when no emails are stored. Launched for a result with request
     * code 0.
     */
    private void startVerifyEmailActivity(Email userEmail) {
        Intent intent = new Intent(requireActivity(), VerifyMainEmailActivity.class);
        if (userEmail != null) {
            intent.putExtra("email", userEmail.getUserName());
        } else {
            intent.putExtra("email", preferencesHelper.getLoggedEmail());
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Shows a message, then runs the repository call on the io scheduler and delivers the result
     * on the main-thread scheduler. The subscription goes into disposables so onDestroy can cancel
     * it. Each caller passes the same type number its form intent uses, so a successful update
     * opens that channel's form.
     */
    private synchronized void updateService(int serviceType) {
        showDefaultMessage();
        disposables.add(dataRepository.updateService(serviceType)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(responseBean -> onUpdateServiceResponse(serviceType, responseBean),
                        throwable -> onUpdateServiceError(throwable)));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_scheduler_type;
    }

    /**
     * Restores the three selection lists only when recreating; the keys must match those in
     * onSaveInstanceState. The options menu is invalidated so onPrepareOptionsMenu re-checks the
     * restored items. A fresh start keeps the empty lists from the field initialisers.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (savedInstanceState == null) return;
        selectedServiceTypes = savedInstanceState.getIntegerArrayList("selectedServiceTypes");
        selectedLabelTypes = savedInstanceState.getIntegerArrayList("selectedPostLabelType");
        selectedRecipientsTypes = savedInstanceState.getIntegerArrayList("selectedPostRecipientsType");
        if (getContext() != null) {
            getContext().invalidateOptionsMenu();
        }
    }

    /**
     * Runs injection, registers the guide-arrow broadcast action and makes taps outside close the
     * menu. The arrow starts hidden until a broadcast asks otherwise. The adapter gets the current
     * filters before it is attached to the pager. The global layout listener starts the guide
     * once, and the SMS button is hidden.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        getAppComponent().inject(this);
        getPresenter().registerAction("ZenbeDor.toggleGuideArrowVisibility");
        mMenuFab.setClosedOnTouchOutside(true);

        mGuideArrowView.setVisibility(View.GONE);

        mTabLayout.setupWithViewPager(mViewPager);
        pagerAdapter = new SchedulerPagerAdapter(getChildFragmentManager());
        pagerAdapter.setCallbacks(new ItemCollection(searchQuery, selectedServiceTypes, selectedLabelTypes, selectedRecipientsTypes));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    int visibility = View.GONE;
                    if (mGuideArrowView.getTag() != null) {
                        visibility = (int) mGuideArrowView.getTag();
                    }
                    mGuideArrowView.setVisibility(visibility);
                } else {
                    mGuideArrowView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mSmsFab.setVisibility(View.GONE);
    }

    /**
     * Stores the requested visibility in the arrow's tag even while another tab is showing, so
     * onPageSelected can apply it on returning to tab 0. A missing extra defaults to GONE.
     */
    @Override
    public void onBroadcast(Intent intent, String command) {
        super.onBroadcast(intent, command);
        if ("ZenbeDor.toggleGuideArrowVisibility".equals(command)) {
            int toggleVisibility = intent.getIntExtra("visibility", View.GONE);
            mGuideArrowView.setTag(toggleVisibility);
            if (mViewPager.getCurrentItem() == 0) {
                mGuideArrowView.setVisibility(toggleVisibility);
            }
        }
    }

    /**
     * The channel buttons share one pattern: close the menu, return silently for a guest whose
     * service flag is off, then open the form if the service is on or request the service
     * otherwise. Email differs by checking the stored emails first.
     */
    @OnClick
    public void onClickScheduleEmail() {
        mMenuFab.close(false);
        if (!preferencesHelper.getMailService() && MyApplication.isGuestUser()) {
            return;
        }
        AnalyticsLogger.logSelectContent("Email Form");
        if (preferencesHelper.getMailService()) {
            startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 2));
            getHelper().onScheduleFormOpened(requireActivity(), false);
        } else {
            verifyEmailsThenSchedule();
        }
    }

    /**
     * Checks only that Instagram is installed, with no service flag or guest check, so the form
     * opens directly with type 10.
     */
    @OnClick
    public void onClickScheduleInstagram(View view) {
        mMenuFab.close(false);
        if (!InstagramHelper.isInstagramInstalled(requireActivity())) {
            PermissionUtils2.showSnackbar(view, R.string.message_install_instagram);
            return;
        }
        AnalyticsLogger.logSelectContent("Messenger Form");
        startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 10));
        getHelper().onScheduleFormOpened(requireActivity(), false);
    }

    /**
     * The guest check runs before the install check, so a guest without the service never sees the
     * install snackbar.
     */
    @OnClick
    public void onClickScheduleMessenger(View view) {
        mMenuFab.close(false);
        if (!preferencesHelper.getMessengerService() && MyApplication.isGuestUser()) {
            return;
        }
        if (!MessengerSender.isInstalled(requireActivity())) {
            PermissionUtils2.showSnackbar(view, R.string.message_install_messenger);
            return;
        }
        AnalyticsLogger.logSelectContent("Messenger Form");
        if (preferencesHelper.getMessengerService()) {
            startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 9));
            getHelper().onScheduleFormOpened(requireActivity(), false);
        } else {
            updateService(9);
        }
    }

    @OnClick
    public void onClickSchedulePhone() {
        mMenuFab.close(false);
        if (!preferencesHelper.getPhoneService() && MyApplication.isGuestUser()) {
            return;
        }
        AnalyticsLogger.logSelectContent("Phone Call Form");
        if (preferencesHelper.getPhoneService()) {
            startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 5));
            getHelper().onScheduleFormOpened(requireActivity(), false);
        } else {
            updateService(5);
        }
    }

    /**
     * Adds two gates before the usual checks: a shown notice consumes the tap, and a reached "sms"
     * limit shows the extra-limit dialog instead.
     */
    @OnClick
    public void onClickScheduleSMS() {
        mMenuFab.close(false);
        if (NoticeDialogs.showNotice(requireContext())) return;
        if (FeatureFlags.getInstance().isLimitReached("sms")) {
            PremiumDialogs.getInstance(requireContext()).showExtraLimitDialog();
            return;
        }
        if (!preferencesHelper.getSmsService() && MyApplication.isGuestUser()) {
            return;
        }
        AnalyticsLogger.logSelectContent("SMS Form");
        if (preferencesHelper.getSmsService()) {
            startActivity(ScheduleIntents.createDefaultIntent(requireActivity(), 3));
            getHelper().onScheduleFormOpened(requireActivity(), false);
        } else {
            updateService(3);
        }
    }

    @OnClick
    public void onClickScheduleTelegram(View view) {
        mMenuFab.close(false);
        if (!preferencesHelper.getTelegramService() && MyApplication.isGuestUser()) {
            return;
        }
        if (!TelegramSender.isInstalled(requireActivity())) {
            PermissionUtils2.showSnackbar(view, R.string.message_install_telegram);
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

    /**
     * WhatsApp and WhatsApp Business share the WhatsApp service flag but use different install
     * checks and form types, 4 and 6.
     */
    @OnClick
    public void onClickScheduleWhatsApp(View view) {
        mMenuFab.close(false);
        if (!preferencesHelper.getWhatsappService() && MyApplication.isGuestUser()) {
            return;
        }
        if (!MessageForwarder.isInstalledForMode(requireActivity(), 4)) {
            PermissionUtils2.showSnackbar(view, R.string.message_install_whatsapp);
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

    @OnClick
    public void onClickScheduleWhatsAppBusiness(View view) {
        mMenuFab.close(false);
        if (!preferencesHelper.getWhatsappService() && MyApplication.isGuestUser()) {
            return;
        }
        if (!MessageForwarder.isWhatsAppBusinessInstalled(requireActivity())) {
            PermissionUtils2.showSnackbar(view, R.string.message_install_whatsapp_business);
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

    /**
     * EventBus registration here pairs with the unregister in onDestroy. disposables must exist
     * before any updateService call. setHasOptionsMenu enables the menu callbacks below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
        setHasOptionsMenu(true);
    }

    /**
     * Inflation must come first, because populateFilterMenus and setupSearchView both look up
     * items of the inflated menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_scheduler_type, menu);
        populateFilterMenus(menu);
        setupSearchView(menu);
    }

    /**
     * Unregisters from the bus and disposes pending requests, so no reload event or service
     * response is delivered after destruction.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * When the menu goes away, the query is cleared and the filters re-sent, but only if a search
     * view was set up.
     */
    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        if (searchView != null) {
            searchView.setQuery("", true);
            searchView.clearFocus();
            applyFilters();
        }
    }

    /**
     * The listener removes itself on the first layout, so the guide is scheduled once per view;
     * the 600 ms delay comes before the menu icon is measured.
     */
    @Override
    public void onGlobalLayout() {
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        postRunnableDelayed(this::showMenuGuide, 600);
    }

    /**
     * setQuery with an empty string passes through onQueryTextChange, which sets searchQuery to
     * null. Returning true lets the item collapse.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        searchView.setQuery("", true);
        searchView.clearFocus();
        applyFilters();
        return true;
    }

    /**
     * Expanding starts with no text filter; returning true lets the item expand.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            searchQuery = null;
            applyFilters();
        }
        return true;
    }

    /**
     * Filter items toggle their id in the matching list. indexOf comes first because remove with
     * an int argument removes by position. For example, with labels [3, 1], tapping label 1 gives
     * index 1, and remove(1) leaves [3]. Each toggle re-sends the filters, and the result is
     * always delegated to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_clear) {
            showClearPostsDialog();
        } else if (menuItem.getItemId() == R.id.action_premium_version) {
            PremiumActivity.start(requireContext());
        } else if (menuItem.getGroupId() == R.id.label_group) {
            // Valid because populateFilterMenus gave label items their ordinal as id.
            PostLabelType labelType = PostLabelType.values()[menuItem.getItemId()];
            int labelIndex = selectedLabelTypes.indexOf(labelType.ordinal());
            if (labelIndex > -1) {
                menuItem.setChecked(false);
                selectedLabelTypes.remove(labelIndex);
            } else {
                menuItem.setChecked(true);
                selectedLabelTypes.add(labelType.ordinal());
            }
            applyFilters();
        } else if (menuItem.getGroupId() == R.id.tier_group) {
            int tierType = menuItem.getItemId();
            int tierIndex = selectedServiceTypes.indexOf(tierType);
            if (tierIndex > -1) {
                menuItem.setChecked(false);
                selectedServiceTypes.remove(tierIndex);
            } else {
                menuItem.setChecked(true);
                selectedServiceTypes.add(tierType);
            }
            applyFilters();
        } else if (menuItem.getGroupId() == R.id.recipient_group) {
            int recipientsType = menuItem.getItemId();
            int recipientsIndex = selectedRecipientsTypes.indexOf(recipientsType);
            if (recipientsIndex > -1) {
                menuItem.setChecked(false);
                selectedRecipientsTypes.remove(recipientsIndex);
            } else {
                menuItem.setChecked(true);
                selectedRecipientsTypes.add(recipientsType);
            }
            applyFilters();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Retitles the clear action after the current tab and re-syncs the check marks from the lists.
     * Submenu items are read by position, assuming the order and counts used in
     * populateFilterMenus.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_clear).setTitle(getCurrentPageTitle());

        Menu tierMenu = menu.findItem(R.id.action_tier_filter).getSubMenu();
        for (int i = 0; i < Tiers.ALL.size(); i++) {
            MenuItem menuItem = tierMenu.getItem(i);
            menuItem.setChecked(selectedServiceTypes.contains(menuItem.getItemId()));
        }

        Menu labelMenu = menu.findItem(R.id.action_label_filter).getSubMenu();
        for (int i = 0; i < PostLabelType.values().length; i++) {
            MenuItem menuItem = labelMenu.getItem(i);
            menuItem.setChecked(selectedLabelTypes.contains(menuItem.getItemId()));
        }

        Menu recipientsMenu = menu.findItem(R.id.action_recipient_filter).getSubMenu();
        for (int i = 0; i < Priorities.ALL.size(); i++) {
            MenuItem menuItem = recipientsMenu.getItem(i);
            menuItem.setChecked(selectedRecipientsTypes.contains(menuItem.getItemId()));
        }
    }

    /**
     * Blank or whitespace-only input clears the filter, and "  abc " becomes "abc". Returning
     * false leaves the default SearchView handling in place.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        query = DateUtils.nullToEmpty(query).trim();
        if (TextUtils.isEmpty(query)) {
            searchQuery = null;
        } else {
            searchQuery = query;
        }
        applyFilters();
        return false;
    }

    /**
     * Submitting adds nothing, since filtering already happens on each change.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getHelper().refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("selectedServiceTypes", selectedServiceTypes);
        outState.putIntegerArrayList("selectedPostLabelType", selectedLabelTypes);
        outState.putIntegerArrayList("selectedPostRecipientsType", selectedRecipientsTypes);
    }

    /**
     * Works out the statuses passed to setSelectedIds: those in the event, or every status label
     * when the event gives none. Ignored until onViewReady has created the adapter. For example,
     * with current tab 2 and offscreen limit 1, positions 1 to 3 are visited. On tab 0 the
     * position -1 is skipped, and the loop stops at the adapter's page count.
     */
    @Subscribe
    public void reloadData(ReloadPostsEvent reloadPostsEvent) {
        if (pagerAdapter == null) return;
        ArrayList statuses;
        if (reloadPostsEvent.getStatuses() != null) {
            statuses = new ArrayList<>(Arrays.asList(reloadPostsEvent.getStatuses()));
        } else {
            statuses = Statuses.ALL.stream().map(StatusLabel::getLabel).collect(Collectors.toCollection(ArrayList::new));
        }
        int currentItem = mViewPager.getCurrentItem();
        int offset = mViewPager.getOffscreenPageLimit();

        // Statuses of pages kept alive around the current one are left out of the list
        for (int i = currentItem - offset; i <= currentItem + offset; i++) {
            if (i < 0) continue;
            if (i == pagerAdapter.getCount()) {
                break;
            }
            StatusLabel status = Statuses.ALL.get(i);
            if (status != null) {
                statuses.remove(status.getLabel());
            }
        }
        pagerAdapter.setSelectedIds(statuses);
    }
}
