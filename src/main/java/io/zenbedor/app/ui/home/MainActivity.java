/*
 * Hosts the home screen: a drawer whose menu and header lead to the app's other screens, a view
 * pager kept in step with the toolbar spinner, and a master switch shown only on page 1. Setup is
 * split between onCreate (injection, workers, ads, spinner adapter, installation ID) and
 * onContentViewReady (drawer, header, pager, billing helper, notification polling, welcome or
 * rating prompt). Each onStart checks for a Play in-app update through AppUpdateCallback and
 * reloads server functionalities and the profile, whose referral code, phone and groups are
 * written to the local database. Registered broadcasts change the poll timer, refresh the
 * subscription banner or force sign-in.
 */
package io.zenbedor.app.ui.home;

import ads.AdsManager;

import app.analytics.CrashReporter;

import app.base.BaseActivity;
import app.base.InputDialogs;

import app.broadcast.BroadcastHelper;

import org.greenrobot.eventbus.EventBus;

import callbacks.ConditionCallback;

import tasks.DatabaseTask;

import drawer.DrawerToggle;

import events.RefreshPostsEvent;
import events.ReloadPostsEvent;

import app.util.DateUtils;

import masterswitch.SwitchHelper;

import app.misc.Dialogs;
import app.misc.PostTextFormatter;
import app.misc.PremiumDialogs;
import app.misc.PromotionManager;
import app.misc.SupportLauncher;
import app.misc.ViewGroups;

import notice.ServiceNotice;

import pager.MainPagerAdapter;

import app.prefs.FunctionStore;
import app.push.PushTokenUpdateTask;
import app.prefs.SettingStore;
import app.prefs.ShowcaseStore;
import app.prefs.SubscriptionManager2;

import rating.RatingHelper;

import app.schedule.alarm.ScheduleUtils;

import app.scheduler4.SchedulerProvider;

import app.util2.ErrorHandler;
import app.util2.FacebookUtils;
import app.util2.LocaleUtils;
import app.util2.Logger;
import app.util2.MessageDialog;
import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils2;
import app.util2.StringUtils;

import app.scheduler3.SchedulerHelper;

import app.billing2.FeatureFlags;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.installations.FirebaseInstallations;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.nameinitialscircleimageview.NameInitialsCircleImageView;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.requests.UpdateInstallationIdRequest;
import io.zenbedor.app.data.reloaded.api.responses.CheckLatestVersionResponse;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.data.reloaded.entities.Language;
import io.zenbedor.app.fcm.FcmService;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.reloaded.notifications.Notification;
import io.zenbedor.app.model.reloaded.profile.ProfileResponse;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.model.response.Profile;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.ui.about.AboutActivity;
import io.zenbedor.app.ui.ai.AiAssistantActivity;
import io.zenbedor.app.ui.analytics.AnalyticsActivity;
import io.zenbedor.app.ui.calendar.CalendarActivity;
import io.zenbedor.app.ui.drips.DripServiceListActivity;
import io.zenbedor.app.ui.events.EventsActivity;
import io.zenbedor.app.ui.group.grouptypes.GroupsTypesListActivity;
import io.zenbedor.app.ui.notifications.NotificationListActivity;
import io.zenbedor.app.ui.onboarding.OnBoardingActivity;
import io.zenbedor.app.ui.postlabels.PostLabelListActivity;
import io.zenbedor.app.ui.purchases.ProductListActivity;
import io.zenbedor.app.ui.purchases.PurchaseListActivity;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.responder.ResponderRuleListActivity;
import io.zenbedor.app.ui.settings.SettingsActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.ui.splash.SplashActivity;
import io.zenbedor.app.ui.subscription.PremiumActivity;
import io.zenbedor.app.ui.templates.TemplateServiceListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements InstallStateUpdatedListener {

  /**
   * The five actions below are registered with the presenter in onContentViewReady and handled in
   * onBroadcast; ACTION_RECOVERY_PHONE_UPDATED is also sent by this activity itself from
   * syncReferralAndPhone.
   */
  private static final String ACTION_NOTIFICATION_READ = "notificationRead";
  private static final String ACTION_SUBSCRIPTION_UPDATED = "ZenbeDor.USER_SUBSCRIPTION_UPDATED";
  private static final String ACTION_SUBSCRIPTION_EXPIRED = "ZenbeDor.USER_SUBSCRIPTION_EXPIRED";
  private static final String ACTION_UNAUTHORIZED = "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND";
  private static final String ACTION_RECOVERY_PHONE_UPDATED = "ZenbeDor.recoveryPhoneUpdated";
  /**
   * Boolean extra read from the subscription-updated broadcast; when it is absent the value is
   * false, and it is passed on to logSubscriptionEvent.
   */
  private static final String EXTRA_UPON_PURCHASE = "EXTRA_UPON_PURCHASE";
  /**
   * Delays in milliseconds: notifications are polled every 120 s, and a notification-read
   * broadcast pulls the next poll forward to 10 s.
   */
  private static final long NOTIFICATION_REFRESH_DELAY = 120_000;
  private static final long QUICK_REFRESH_DELAY = 10_000;
  /**
   * Both half-second delays are passed to postRunnableDelayed: one before the logout dialog after
   * sign-out is tapped, one before the rating prompt at startup.
   */
  private static final long DRAWER_CLOSE_DELAY = 500;
  private static final long RATING_PROMPT_DELAY = 500;

  @BindView(R.id.mAdLayout)
  FrameLayout mAdLayout;
  @BindView(R.id.drawerLayout)
  DrawerLayout mDrawerLayout;
  @BindView(R.id.mMasterSwitch)
  SwitchCompat mMasterSwitch;
  @BindView(R.id.navigation)
  NavigationView mNavigationView;
  @BindView(R.id.viewPager)
  ViewPager mViewPager;
  @BindView(R.id.toolbarSpinner)
  AppCompatSpinner mToolbarSpinner;
  @BindView(R.id.progressView)
  ProgressView mProgressView;
  @BindView(R.id.mNavDrawerBadge)
  AppCompatTextView mNavDrawerBadge;

  @Inject
  DataRepository dataRepository;
  @Inject
  PreferencesHelper preferencesHelper;
  @Inject
  LocalDataSource localDataSource;
  @Inject
  SchedulerProvider schedulerProvider;
  @Inject
  SchedulerHelper lifecycleTracker;

  DrawerToggle drawerToggle;
  AppCompatTextView subscriptionBanner;
  AppCompatTextView nameText;
  AppCompatTextView emailText;
  NameInitialsCircleImageView profileImage;
  AppCompatImageView chatSupportButton;
  AppCompatImageView instagramButton;
  AppCompatImageView youtubeButton;
  LinearLayout referralLayout;
  AppCompatTextView referralCodeText;
  AppCompatImageButton referralCopyButton;
  AppCompatImageButton referralShareButton;
  FrameLayout notificationContainer;
  AppCompatTextView notificationBadge;

  CompositeDisposable disposables;
  /**
   * Holds only 0 or 1. fetchNotifications sets it to 1 on the first unread item, and
   * updateNotificationBadge only tests whether it is above zero.
   */
  int unreadNotificationCount;
  /**
   * Registered in onContentViewReady and passed to every startUpdateFlowForResult call, so an
   * update flow needs it to be set first.
   */
  ActivityResultLauncher<IntentSenderRequest> activityResultLauncher;
  /**
   * Created lazily by checkAppUpdate or startUpdateFlow; handleAppUpdateState does nothing while
   * it is still null.
   */
  AppUpdateManager appUpdateManager;
  /**
   * Billing helper created once by initSubscriptionHelper. It is handed to promo-code claims and
   * used in onBroadcast to log subscription events.
   */
  app.billing2.SubscriptionManager2 subscriptionHelper;

  /**
   * One shared instance, so handler.removeCallbacks can cancel a pending refresh before a new one is
   * posted.
   */
  private final Runnable refreshRunnable = this::onRefreshTick;
  /**
   * Returns false for every item, which keeps the tapped entry from being drawn as selected. Each
   * branch opens a screen or URL, or shows a dialog; guests get a sign-up prompt for community and
   * claim code.
   */
  NavigationView.OnNavigationItemSelectedListener navigationItemListener =
      item -> {
        int itemId = item.getItemId();

        if (itemId == R.id.nav_create_account) {
          startActivity(new Intent(getContext(), SignUpActivity.class));
        } else if (itemId == R.id.nav_premium) {
          PremiumActivity.start(getActivity());
        } else if (itemId == R.id.nav_products) {
          // Guests get the product list, and signed-in users get their own purchase list.
          if (MyApplication.isGuestUser()) {
            ProductListActivity.launch(getActivity());
          } else {
            PurchaseListActivity.start(getActivity());
          }
        } else if (itemId == R.id.nav_settings) {
          startActivity(new Intent(getContext(), SettingsActivity.class));
        } else if (itemId == R.id.nav_change_language) {
          showLanguagePicker();
        } else if (itemId == R.id.nav_group_types) {
          startActivity(new Intent(getContext(), GroupsTypesListActivity.class));
        } else if (itemId == R.id.nav_calendar) {
          boolean isSegmentEnabled = FeatureFlags.getInstance().isEnabled("view_calendar");
          if (!isSegmentEnabled) {
            startActivity(new Intent(getContext(), CalendarActivity.class));
          } else {
            PremiumDialogs.getInstance(getContext()).showSegmentLimitDialog();
          }
        } else if (itemId == R.id.nav_analytics) {
          startActivity(new Intent(getContext(), AnalyticsActivity.class));
        } else if (itemId == R.id.nav_events) {
          startActivity(new Intent(getContext(), EventsActivity.class));
        } else if (itemId == R.id.nav_responder) {
          startActivity(new Intent(getContext(), ResponderRuleListActivity.class));
        } else if (itemId == R.id.nav_templates) {
          startActivity(new Intent(getActivity(), TemplateServiceListActivity.class));
        } else if (itemId == R.id.nav_drips) {
          startActivity(new Intent(getActivity(), DripServiceListActivity.class));
        } else if (itemId == R.id.nav_post_labels) {
          startActivity(new Intent(getActivity(), PostLabelListActivity.class));
        } else if (itemId == R.id.nav_ai_assistant) {
          startActivity(new Intent(getActivity(), AiAssistantActivity.class));
        } else if (itemId == R.id.nav_support_email) {
          SupportLauncher.openSupport(getContext(), preferencesHelper);
        } else if (itemId == R.id.nav_upgrade_short) {
          // With no app able to handle ACTION_VIEW, startActivity throws, and that is turned into
          // a toast instead of a crash.
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.scheduler-app.example/support/free-support.html"));
            startActivity(intent);
          } catch (Exception e) {
            showToast(getString(R.string.error_no_browser));
            e.printStackTrace();
          }
        } else if (itemId == R.id.nav_customer_support) {
          // Reuses the header chat button's click handler, so the same feature-flag check and
          // support page apply here.
          chatSupportButton.performClick();
        } else if (itemId == R.id.nav_community) {
          if (MyApplication.isGuestUser()) {
            showSignUpPrompt();
          } else {
            String url = "https://help.scheduler-app.example/hc/en-us/community/topics";
            PermissionUtils2.openUrlInBrowser(getActivity(), url);
          }
        } else if (itemId == R.id.nav_youtube) {
          String url = "https://videos.scheduler-app.example/channel";
          PermissionUtils2.openUrlInBrowser(getContext(), url);
        } else if (itemId == R.id.nav_facebook) {
          String url = "https://help.scheduler-app.example/hc/articles/1000000000002";
          PermissionUtils2.openUrlInBrowser(getContext(), url);
        } else if (itemId == R.id.nav_whatsapp) {
          String url = "https://chat.scheduler-app.example/channel";
          PermissionUtils2.openUrlInBrowser(getContext(), url);
        } else if (itemId == R.id.nav_online) {
          String url = "http://business.scheduler-app.example/";
          PermissionUtils2.openUrlInBrowser(getContext(), url);
        } else if (itemId == R.id.nav_about) {
          startActivity(new Intent(getContext(), AboutActivity.class));
        } else if (itemId == R.id.nav_sign_out) {
          // The interstitial is requested first, and the logout dialog is posted half a second
          // later rather than shown at once.
          getHelper().showInterstitial(MainActivity.this, true);
          postRunnableDelayed(
              MainActivity.this::showLogoutDialog, DRAWER_CLOSE_DELAY);
        } else if (itemId == R.id.nav_claim_code) {
          if (MyApplication.isGuestUser()) {
            showSignUpPrompt();
          } else {
            InputDialogs.showInputDialog(
                getContext(),
                getString(R.string.title_claim_code),
                getString(R.string.hint_enter_promo_code),
                getString(R.string.title_claim_code),
                null,
                new ClaimCodeDialogListener(MainActivity.this));
          }
        }
        return false;
      };

  /**
   * Keeps the pager and toolbar spinner in step both ways. A swipe selects the matching spinner
   * entry, and a spinner choice moves the pager and refreshes the master switch. Page positions
   * therefore line up with the order of labels_post_filter set as the spinner adapter in onCreate.
   */
  private void setupViewPager() {
    mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
          }

          @Override
          public void onPageSelected(int position) {
            mToolbarSpinner.setSelection(position);
          }

          @Override
          public void onPageScrollStateChanged(int state) {
          }
        });

    mToolbarSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mViewPager.setCurrentItem(position);
            updateMasterSwitch();
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
          }
        });
  }

  /**
   * Rebuilds the header banner and the upgrade menu item from SubscriptionManager2. With an active
   * plan, the banner shows pro, pro plus or business, checked in that order; if none matches, the
   * text is left as it was. A tap then shows the details dialog. Without a plan, it shows an
   * upgrade invitation on a transparent background, and a tap opens PremiumActivity. It runs at
   * setup and again on subscription broadcasts.
   */
  private void updateSubscriptionBanner() {
    Menu navMenu = mNavigationView.getMenu();
    SubscriptionManager2.getInstance().getCurrentSubscription();
    if (SubscriptionManager2.getInstance().isActive()) {
      navMenu.findItem(R.id.nav_upgrade_short).setVisible(false);
      navMenu.findItem(R.id.nav_customer_support).setVisible(true);

      if (SubscriptionManager2.getInstance().isProPlan()) {
        subscriptionBanner.setText(getString(R.string.title_plan_pro));
        subscriptionBanner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pink));
      } else if (SubscriptionManager2.getInstance().isProPlusPlan()) {
        subscriptionBanner.setText(PostTextFormatter.forContext(this).plusSuffixLabel());
        subscriptionBanner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky));
      } else if (SubscriptionManager2.getInstance().isBusinessPlan()) {
        subscriptionBanner.setText(getString(R.string.title_plan_business));
        subscriptionBanner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow));
      }
      subscriptionBanner.setOnClickListener(this::showSubscriptionDetails);
    } else {
      navMenu.findItem(R.id.nav_upgrade_short).setVisible(true);
      navMenu.findItem(R.id.nav_customer_support).setVisible(true);
      subscriptionBanner.setText(getString(R.string.title_upgrade_to_pro));
      subscriptionBanner.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.transparent));
      subscriptionBanner.setOnClickListener(this::openPremium);
    }
  }

  /**
   * Looks up the header views once. This has to come before updateSubscriptionBanner,
   * setupNotificationBadge and setupChatSupport, because they all read these fields.
   */
  private void bindNavHeaderViews() {
    View headerView = mNavigationView.getHeaderView(0);
    profileImage =
        (NameInitialsCircleImageView) headerView.findViewById(R.id.userProfileImage);
    subscriptionBanner = headerView.findViewById(R.id.subscriptionBanner);
    nameText = headerView.findViewById(R.id.userNameText);
    emailText = headerView.findViewById(R.id.userEmailText);
    notificationContainer = headerView.findViewById(R.id.bellAppIcon);
    notificationBadge = headerView.findViewById(R.id.tvNotiCount);
    chatSupportButton = headerView.findViewById(R.id.appAskHelp);
    instagramButton = headerView.findViewById(R.id.appInstagram);
    youtubeButton = headerView.findViewById(R.id.appYouTube);
    referralLayout = headerView.findViewById(R.id.layoutQrReferCode);
    referralCodeText = headerView.findViewById(R.id.rcReferCode);
    referralCopyButton = headerView.findViewById(R.id.btnReferCopy);
    referralShareButton = headerView.findViewById(R.id.btnReferShare);

    updateSubscriptionBanner();
    setupNotificationBadge();
    setupChatSupport();

    // The name falls back to the guest label, then to the app name; loadProfileImage repeats the
    // same fallback for the initials.
    if (!TextUtils.isEmpty(preferencesHelper.getName())) {
      nameText.setText(preferencesHelper.getName());
    } else if (MyApplication.isGuestUser()) {
      nameText.setText(R.string.label_guest);
    } else {
      nameText.setText(R.string.app_name);
    }

    if (!TextUtils.isEmpty(preferencesHelper.getLoggedEmail())) {
      emailText.setText(preferencesHelper.getLoggedEmail());
    } else {
      // Set explicitly to empty so no stale text stays; loadEmails may fill it later from the
      // local email list.
      emailText.setText("");
    }

    if (preferencesHelper.isLoggedInWithFacebook()) {
      loadFacebookPicture();
    } else {
      loadProfileImage(preferencesHelper.geProfilePicLink());
    }

    youtubeButton.setOnClickListener(this::openYoutube);
    instagramButton.setOnClickListener(this::openInstagram);
  }

  /**
   * The badge starts hidden until fetchNotifications finds an unread item. Guests lose the bell
   * entirely, which matches fetchNotifications returning early for them.
   */
  private void setupNotificationBadge() {
    notificationBadge.setVisibility(View.GONE);
    notificationContainer.setOnClickListener(this::openNotifications);
    if (MyApplication.isGuestUser()) {
      notificationContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Asks Play for update info. Only an UPDATE_AVAILABLE answer goes on to the server version
   * check, whose answer goes to AppUpdateCallback. Errors from Play are only logged, so the
   * callback never hears of them. onStart passes null.
   */
  private void checkAppUpdate(ConditionCallback callback) {
    if (appUpdateManager == null) {
      appUpdateManager = AppUpdateManagerFactory.create(getContext());
    }

    Task<AppUpdateInfo> updateInfoTask = appUpdateManager.getAppUpdateInfo();
    updateInfoTask.addOnFailureListener(MainActivity::logAppUpdateError);
    updateInfoTask.addOnSuccessListener(
        (OnSuccessListener<AppUpdateInfo>) appUpdateInfo -> onUpdateInfoReady(callback, appUpdateInfo));
  }

  /**
   * Uses the same visibility rule as updateMasterSwitch, but only restyles the switch on page 1
   * instead of updating it.
   */
  private void updateMasterSwitchOnResume() {
    mMasterSwitch.setVisibility(mViewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
    if (mViewPager.getCurrentItem() == 1) {
      SwitchHelper.applyStyle(this, mMasterSwitch);
    }
  }

  /**
   * Refreshes server functionalities and decides whether to show the service notice. When
   * onboarding is pending (enabled, with notifications off), the notice is skipped on every path.
   * Offline, the notice is shown at once. Online, it is shown after the request, whether it
   * succeeds or fails.
   */
  private void checkFunctionalities() {
    boolean onBoardingPending =
        ShowcaseStore.isOnBoardingEnabled()
            && !NotificationUtils.areNotificationsEnabled2(getContext());
    if (NetworkUtils.isOnline(getApplicationContext())) {
      boolean bypassUpdateDialog = onBoardingPending;
      Api.getApiService()
          .getFunctionalities()
          .enqueue(
              new ApiCallback(getContext()) {
                public void handleFunctionalities(ArrayList functionalities) {
                  super.onApiSuccess(functionalities);
                  // Runs before the new functionalities are saved, so it reads the isPushyEnabled
                  // flag from the previous save.
                  PushTokenUpdateTask.start(MainActivity.this, !FunctionStore.isPushyEnabled());
                  // Read before saveFunctionalities so the comparison below can see whether the
                  // alarm flag flipped; for example, false before and true after resets all
                  // schedules.
                  boolean wasAlarmEnabled = FunctionStore.isAlarmEnabled();
                  FunctionStore.saveFunctionalities(functionalities);

                  if (!bypassUpdateDialog) {
                    showUpdateRatingDialog();
                  }

                  if (wasAlarmEnabled != FunctionStore.isAlarmEnabled()) {
                    ScheduleUtils.resetSchedulesAsync(getContext(), dataRepository);
                  }
                }

                @Override
                public void onApiFailure(boolean networkError, String error) {
                  super.onApiFailure(networkError, error);
                  if (!bypassUpdateDialog) {
                    showUpdateRatingDialog();
                  }
                }

                @Override
                public void onApiSuccess(Object data) {
                  handleFunctionalities((ArrayList) data);
                }
              });
    } else if (!onBoardingPending) {
      showUpdateRatingDialog();
    }
  }

  /**
   * Repeated calls keep the first helper instead of creating another.
   */
  private void initSubscriptionHelper() {
    if (subscriptionHelper == null) {
      subscriptionHelper = app.billing2.SubscriptionManager2.fromActivity(this);
    }
  }

  /**
   * Turns the server's version check into the callback: true when the installed build is older,
   * false otherwise, and onFailure on an error. With a null callback nothing is reported.
   */
  private void fetchLatestVersionStatus(ConditionCallback callback) {
    Api.getApiService()
        .checkLatestVersion()
        .enqueue(
            new ApiCallback<CheckLatestVersionResponse>(getContext()) {
              public void handleVersionCheck(CheckLatestVersionResponse response) {
                super.onApiSuccess(response);
                if (response.isOnOlderVersion()) {
                  if (callback != null) {
                    callback.onSuccess(true);
                  }
                } else if (callback != null) {
                  callback.onSuccess(false);
                }
              }

              @Override
              public void onApiFailure(boolean networkError, String error) {
                super.onApiFailure(networkError, error);
                if (callback != null) {
                  callback.onFailure();
                }
              }

              @Override
              public void onApiSuccess(CheckLatestVersionResponse data) {
                handleVersionCheck(data);
              }
            });
  }

  private void setupChatSupport() {
    chatSupportButton.setOnClickListener(this::openChatSupport);
  }

  /**
   * Runs once each time the initialized flag is set, because the flag is cleared before any other
   * check, so even a skipped guest uses it up. A signed-in user without an active subscription is
   * sent to PremiumActivity.
   */
  private void handlePremiumPromo() {
    if (MyApplication.getInstance().isInitialized()) {
      MyApplication.getInstance().setInitialized(false);
      if (MyApplication.isGuestUser()) {
        return;
      }
      if (!SubscriptionManager2.getInstance().isActive()) {
        PremiumActivity.start(this);
      }
    }
  }

  /**
   * Creates drawerToggle, which updateNotificationBadge recolors later. Its indicator starts
   * transparent and turns red only while unread notifications exist.
   */
  private void setupDrawer() {
    drawerToggle =
        new DrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
    mDrawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    drawerToggle.setIndicatorColor(Color.TRANSPARENT);
    mNavigationView.setNavigationItemSelectedListener(navigationItemListener);
    // Create account is offered only to guests, and the products item starts hidden.
    mNavigationView.getMenu().findItem(R.id.nav_create_account).setVisible(MyApplication.isGuestUser());
    mNavigationView.getMenu().findItem(R.id.nav_products).setVisible(false);
  }

  /**
   * Called on resume to pick up a finished download or an update flow still in progress. It does
   * nothing until a check has created the manager.
   */
  private void handleAppUpdateState() {
    if (appUpdateManager != null) {
      appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onInstallStateChange);
    }
  }

  /**
   * Builds a Firebase short dynamic link around the referral code, so a code ABC gives a deep link
   * ending in ?ref=ABC, and hands the result to onShareLinkComplete. showDefaultMessage is matched
   * by clearCache on both the completion path and the exception path.
   */
  private void shareReferralLink(String referralCode) {
    try {
      showDefaultMessage();
      String deepLink = String.format(Locale.US, "https://www.scheduler-app.example/?ref=%s", referralCode);

      FirebaseDynamicLinks.getInstance()
          .createDynamicLink()
          .setLink(Uri.parse(deepLink))
          .setDomainUriPrefix("https://link.scheduler-app.example")
          .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
          .setNavigationInfoParameters(
              new DynamicLink.NavigationInfoParameters.Builder().setForcedRedirectEnabled(true).build())
          .setSocialMetaTagParameters(
              new DynamicLink.SocialMetaTagParameters.Builder()
                  .setTitle(getString(R.string.app_name))
                  .setDescription(getString(R.string.label_referral_code) + ": " + referralCode)
                  .setImageUrl(Uri.parse("https://images.scheduler-app.example/app-icon.png"))
                  .build())
          .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
          .addOnCompleteListener(this::onShareLinkComplete);
    } catch (Exception e) {
      clearCache();
      showToast(e.getMessage());
      e.printStackTrace();
    }
  }

  private void loadFacebookPicture() {
    loadProfileImage(FacebookUtils.getProfilePictureUrl());
  }

  /**
   * Configured for 5 install days, 10 launches and a 5-day remind interval; a negative answer
   * opens support through onUpdateResult.
   */
  private void showRatingPrompt() {
    RatingHelper.with(this)
        .setInstallDays(5)
        .setLaunchTimes(10)
        .setRemindInterval(5)
        .setDismissible(true)
        .setAskLater(false)
        .setOnResultListener(this::onUpdateResult)
        .show();
    RatingHelper.reset(this);
  }

  /**
   * Loads the local user through LocalDatabaseExecutor. If the stored referral code is empty, it
   * fetches the profile so that syncReferralAndPhone can store and bind the code. Otherwise it
   * binds the row now, with two handlers sharing the link and one opening a help article. With no
   * local user, nothing is bound.
   */
  private void setupReferralSection() {
    LocalDatabaseExecutor.schedule(
        new DatabaseTask() {
          User user;

          private void onCopyReferral(View v) {
            shareReferralLink(user.getReferralCode());
          }

          private void onShareReferral(View v) {
            shareReferralLink(user.getReferralCode());
          }

          private void openHelpArticle(View v) {
            String url = "https://help.scheduler-app.example/hc/articles/1000000000001";
            PermissionUtils2.openUrl(getContext(), url);
          }

          @Override
          public void post() {
            if (user == null) {
              return;
            }
            if (TextUtils.isEmpty(user.getReferralCode())) {
              fetchProfile(String.valueOf(user.getId()));
            } else {
              referralCodeText.setText(user.getReferralCode());
              referralLayout.setOnClickListener(this::onCopyReferral);
              referralCopyButton.setOnClickListener(this::onShareReferral);
              referralShareButton.setOnClickListener(this::openHelpArticle);
            }
          }

          @Override
          public void run() {
            user = localDataSource.getUser();
          }
        });
  }

  /**
   * Picks one of two dialogs. A missing or guest user gets sign in, sign up and cancel, where sign
   * in runs performLogout, whose success opens SignInActivity. Any other user is asked to confirm
   * logout.
   */
  private void showLogoutDialog() {
    User currentUser = localDataSource.getUser();
    if (currentUser == null || currentUser.isGuest()) {
      AlertDialog alertDialog =
          Dialogs.newDialogBuilder(getContext())
              .create();
      alertDialog.setMessage(getString(R.string.pleaseSignUpToUnlockThisFeature));
      alertDialog.setButton(
          DialogInterface.BUTTON_POSITIVE,
          getString(R.string.action_sign_in),
          this::onLogoutConfirmed);

      alertDialog.setButton(
          DialogInterface.BUTTON_NEGATIVE,
          getString(R.string.signUp),
          this::onSignUpRequested);

      alertDialog.setButton(
          DialogInterface.BUTTON_NEUTRAL,
          getString(R.string.cancel),
          (dialog, which) -> dismissAlertDialog(alertDialog, dialog, which));
      alertDialog.show();
    } else {
      MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
      builder.setMessage(R.string.message_confirm_to_logout);
      builder.setPositiveButton(R.string.yes, this::performLogout);
      builder.setNegativeButton(R.string.no, null);
      builder.build().show();
    }
  }

  private static void logAppUpdateError(Exception e) {
    Logger.e("AppUpdateManager", e.getMessage());
  }

  private void showSignUpPrompt() {
    MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
    builder.setMessage(R.string.please_signup_to_see_feature);
    builder.setPositiveButton(R.string.signUp, this::openSignUp);
    builder.setNegativeButton(R.string.cancel, null);
    builder.build().show();
  }

  /**
   * Any availability other than UPDATE_AVAILABLE, including an update already in progress (which
   * handleAppUpdateState resumes), reports onFailure to a non-null callback.
   */
  private void onUpdateInfoReady(ConditionCallback callback, AppUpdateInfo appUpdateInfo) {
    Logger.e("AppUpdateManager", appUpdateInfo.toString());
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
      fetchLatestVersionStatus(new AppUpdateCallback(this, appUpdateInfo, callback));
    } else {
      if (callback != null) {
        callback.onFailure();
      }
    }
  }

  /**
   * Called by AppUpdateCallback. For flexible updates this activity registers as install listener,
   * so onStateUpdate can show the restart snackbar; immediate updates unregister it. The launcher
   * from onContentViewReady receives the flow result.
   */
  void startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType) {
    if (appUpdateManager == null) {
      appUpdateManager = AppUpdateManagerFactory.create(getContext());
    }
    if (updateType == AppUpdateType.FLEXIBLE) {
      appUpdateManager.registerListener(this);
    } else {
      appUpdateManager.unregisterListener(this);
    }
    appUpdateManager.startUpdateFlowForResult(
        appUpdateInfo,
        activityResultLauncher,
        AppUpdateOptions.newBuilder(updateType).build());
  }

  /**
   * A DOWNLOADED status shows the restart snackbar again, which covers a download that finished
   * while the activity was not resumed. An update still in progress is restarted as an immediate
   * flow.
   */
  private void onInstallStateChange(AppUpdateInfo appUpdateInfo) {
    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
      showUpdateSnackbar();
    }
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
      appUpdateManager.startUpdateFlowForResult(
          appUpdateInfo,
          activityResultLauncher,
          AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
    }
  }

  /**
   * Replaces all local groups with the profile's groups only while the initial-caching flag is
   * set, and then clears the flag, so later profile loads leave local groups alone. A
   * RefreshPostsEvent is posted only when a replacement happened.
   */
  private void syncGroups(List groups) {
    DatabaseTask databaseTask =
        new DatabaseTask() {
          boolean changed = false;

          @Override
          public void post() {
            if (changed) {
              EventBus.getDefault().post(new RefreshPostsEvent());
            }
          }

          @Override
          public void run() {
            if (SettingStore.isGroupsInitialCachingPending()) {
              localDataSource.removeAllGroups();
              localDataSource.addListGroup(groups);
              SettingStore.setGroupsInitialCachingPending(false);
              changed = true;
            }
          }
        };
    LocalDatabaseExecutor.schedule(databaseTask);
  }

  /**
   * clearCache runs first on both outcomes, matching showDefaultMessage in performLogout. On
   * success the sign-in screen starts with the task cleared, so back cannot return here.
   */
  private void onLogoutResponse(ResponseBean response) {
    clearCache();
    if (response.isInvalid()) {
      CrashReporter.recordException(
            new Throwable("Sign out failed with server response=" + response.getDescription()));
      showToast(response.getDescription());
    } else {
      Intent intent = new Intent(getContext(), SignInActivity.class);
      intent.addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
  }

  /**
   * Writes the profile's referral and phone fields to the local database, then binds the referral
   * row if a code exists. A non-guest with no phone triggers ACTION_RECOVERY_PHONE_UPDATED
   * carrying the recovery phone, and onBroadcast reacts by hiding the drawer badge and the
   * settings action view.
   */
  private void syncReferralAndPhone(
      String referralCode, String referrerCode, String phone, String recoveryPhone) {
    LocalDatabaseExecutor.schedule(
        new DatabaseTask() {
          private void onCopyReferral(String referralCode, View v) {
            shareReferralLink(referralCode);
          }

          private void onShareReferral(String referralCode, View v) {
            shareReferralLink(referralCode);
          }

          @Override
          public void run() {
            localDataSource.updateReferral(referralCode, referrerCode);
            localDataSource.updateRecoveryPhone(phone, recoveryPhone);
          }

          @Override
          public void post() {
            if (!TextUtils.isEmpty(referralCode)) {
              referralCodeText.setText(referralCode);
              referralLayout.setOnClickListener(v -> onCopyReferral(referralCode, v));
              referralCopyButton.setOnClickListener(v -> onShareReferral(referralCode, v));
            }

            if (!MyApplication.isGuestUser() && TextUtils.isEmpty(phone)) {
              Bundle bundle = new Bundle();
              bundle.putString("phoneNumber", recoveryPhone);
              BroadcastHelper.sendWithExtras(getContext(), bundle, ACTION_RECOVERY_PHONE_UPDATED);
            }
          }
        });
  }

  /**
   * Handles transport errors for logout: clearCache runs as in onLogoutResponse, the error is
   * reported, and the toast text comes from ErrorHandler.
   */
  private void onLogoutError(Throwable throwable) {
    clearCache();
    throwable.printStackTrace();
    CrashReporter.logMessage("Unable to logout user");
    CrashReporter.recordException(throwable);
    showToast(ErrorHandler.toResponseBean(throwable).getDescription());
  }

  /**
   * Each tick fetches and then reschedules, so after the first call one refresh is always pending.
   */
  private void onRefreshTick() {
    fetchNotifications();
    scheduleNotificationRefresh();
  }

  private void completeUpdate(View view) {
    appUpdateManager.completeUpdate();
  }

  private static void finishResult(ActivityResult result) {
    result.getResultCode();
  }

  private void showUpdateSnackbarSafely() {
    try {
      showRatingPrompt();
    } catch (Exception ignored) {
    }
  }

  /**
   * Passed as the welcome dialog's last callback; it clears the popup flag just as onPositive
   * does.
   */
  private static void resetFirstLaunchFlag() {
    SettingStore.setWelcomePopupEnabled(false);
  }

  private void openEvents(View view) {
    startActivity(new Intent(this, EventsActivity.class));
  }

  /**
   * which is the index in Language.getList(), the same list the picker shows. The app restarts
   * from SplashActivity and this activity finishes.
   */
  private void onLanguageSelected(DialogInterface dialog, int which) {
    SettingStore.setAppLanguage(Language.getList().get(which).getValue());
    Intent intent = new Intent(getContext(), SplashActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  private static void onLanguageDialogCancelled(DialogInterface dialog, int which) {}

  private static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Opens the Play Store subscriptions page for this SKU and this package; with no subscription
   * the SKU is empty.
   */
  private void openSubscriptionManagement(String sku, DialogInterface dialog, int which) {
    startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse(String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku,
            getContext().getPackageName()))));
  }

  /**
   * With no subscription, the date, state and SKU are empty strings. The date pattern follows the
   * 24-hour clock setting.
   */
  private void showSubscriptionDetails(View view) {
    UserSubscription subscription = SubscriptionManager2.getInstance().getCurrentSubscription();
    String endDate = subscription == null ? ""
        : new SimpleDateFormat(DateUtils.dateTimeFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US)
            .format(new Date(subscription.getEndDate()));
    String paymentState = subscription == null ? ""
        : DateUtils.getPaymentStateLabel(subscription.getPaymentState()).toLowerCase(Locale.ROOT);
    String sku = subscription != null ? subscription.getSku() : "";
    AlertDialog.Builder builder = Dialogs.newDialogBuilder(getContext());
    // Plan name checks business first, then pro, and otherwise uses the plus label; the result is
    // uppercased for the title.
    String planName = SubscriptionManager2.getInstance().isBusinessPlan() ? getString(R.string.title_plan_business)
        : (SubscriptionManager2.getInstance().isProPlan() ? getString(R.string.title_plan_pro)
            : PostTextFormatter.forContext(this).plusSuffixLabel()).toUpperCase();
    builder.setTitle(getString(R.string.title_subscription_details, planName))
        .setMessage(String.format(getString(R.string.message_subscription_details), paymentState, endDate))
        .setPositiveButton(R.string.ok, MainActivity::dismissDialog)
        .setNeutralButton(R.string.action_manage_subscription,
            (dialog, which) -> openSubscriptionManagement(sku, dialog, which))
        .show();
  }

  private void openPremium(View view) {
    PremiumActivity.start(getActivity());
  }

  private void openYoutube(View view) {
    PermissionUtils2.openUrlInBrowser(getContext(), "https://videos.scheduler-app.example/@scheduler");
  }

  private void openInstagram(View view) {
    PermissionUtils2.openUrlInBrowser(getContext(), "https://photos.scheduler-app.example/scheduler");
  }

  private void openNotifications(View view) {
    startActivity(new Intent(getContext(), NotificationListActivity.class));
  }

  private void openChatSupport(View view) {
    if (FeatureFlags.getInstance().isEnabled("chat_support")) {
      PremiumDialogs.getInstance(getContext()).showChatSupportLimitDialog();
      return;
    }
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("https://www.scheduler-app.example/support/premium-support.html"));
      startActivity(intent);
    } catch (Exception e) {
      showToast(getString(R.string.error_no_browser));
      e.printStackTrace();
    }
  }

  /**
   * Shares the short link with a line of text through a chooser. A task that failed with an
   * exception shows its message. A successful task with no result does nothing beyond clearCache.
   */
  private void onShareLinkComplete(Task<ShortDynamicLink> task) {
    clearCache();
    if (task.isSuccessful() && task.getResult() != null) {
      Uri shortLink = task.getResult().getShortLink();
      String text = String.format(Locale.US, "%s\n%s", getString(R.string.message_share_referral), shortLink);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      startActivity(Intent.createChooser(intent, getString(R.string.title_share_via)));
    } else if (task.getException() != null) {
      showToast(task.getException().getMessage());
    }
  }

  /**
   * Only the negative rating answer does anything: it opens support.
   */
  private void onUpdateResult(int which) {
    if (which == DialogInterface.BUTTON_NEGATIVE) {
      SupportLauncher.openSupport(getContext(), preferencesHelper);
    }
  }

  private void onLogoutConfirmed(DialogInterface dialog, int which) {
    performLogout();
  }

  private void onSignUpRequested(DialogInterface dialog, int which) {
    startActivity(new Intent(getContext(), SignUpActivity.class));
  }

  private static void dismissAlertDialog(AlertDialog alertDialog, DialogInterface dialog, int which) {
    alertDialog.dismiss();
  }

  private void openSignUp() {
    startActivity(new Intent(getContext(), SignUpActivity.class));
  }

  /**
   * Scans only the returned page for an unread item and stops at the first one; for example, 50
   * read items leave the count at 0 and hide the badge. A failure leaves the badge as it was.
   * Guests never poll.
   */
  private void fetchNotifications() {
    if (MyApplication.isGuestUser()) {
      return;
    }
    // A null user ID is sent as an empty string.
    String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
    Api.getApiService()
        .getNotifications(userId, 0, 50)
        .enqueue(
            new ApiCallback(getContext()) {
              public void handleNotifications(ApiPagination pagination) {
                super.onApiSuccess(pagination);
                // Reset before scanning so a page with no unread items hides the badge.
                unreadNotificationCount = 0;
                for (Notification notification : (ArrayList<Notification>) pagination.getContent()) {
                  if (!notification.isRead()) {
                    unreadNotificationCount = 1;
                    break;
                  }
                }
                updateNotificationBadge();
              }

              @Override
              public void onApiFailure(boolean networkError, String error) {
                super.onApiFailure(networkError, error);
              }

              @Override
              public void onApiSuccess(Object data) {
                handleNotifications((ApiPagination) data);
              }
            });
  }

  /**
   * A response without a profile changes nothing. Otherwise the referral and phone sync and the
   * group caching run as separate database tasks.
   */
  private void fetchProfile(String userId) {
    Api.getApiService()
        .getProfile(userId)
        .enqueue(
            new ApiCallback<ProfileResponse>(getContext()) {
              public void handleProfile(ProfileResponse response) {
                super.onApiSuccess(response);
                Profile profile = response.getProfile();
                if (profile != null) {
                  syncReferralAndPhone(profile.getReferralCode(), profile.getReferrerCode(),
                      profile.getPhone(), profile.getRecoveryPhone());
                  syncGroups(profile.getGroupBeans());
                }
              }

              @Override
              public void onApiFailure(boolean networkError, String error) {
                super.onApiFailure(networkError, error);
              }

              @Override
              public void onApiSuccess(ProfileResponse data) {
                handleProfile(data);
              }
            });
  }

  /**
   * Always sets initials from the same name fallback as the header. The URL is added only when it
   * is non-null and non-empty, so an empty Facebook URL leaves just the initials on the profile
   * background color.
   */
  private void loadProfileImage(String imageUrl) {
    String name;
    if (!TextUtils.isEmpty(preferencesHelper.getName())) {
      name = preferencesHelper.getName();
    } else if (MyApplication.isGuestUser()) {
      name = getString(R.string.label_guest);
    } else {
      name = getString(R.string.app_name);
    }
    NameInitialsCircleImageView.ImageInfo.Builder builder =
        new NameInitialsCircleImageView.ImageInfo.Builder(name)
            .setInitials(StringUtils.getInitials(name))
            .setColorBackground(R.color.profile_background);
    if (imageUrl != null && !imageUrl.isEmpty()) {
      builder.setImageUrl(imageUrl);
    }
    profileImage.setImageInfo(builder.build());
  }

  /**
   * Picks the address to display. A single stored email is shown as is. With several, the first
   * one marked main wins. With none, or none marked main, the header keeps the logged email set
   * earlier.
   */
  private void loadEmails() {
    LocalDatabaseExecutor.schedule(
        new DatabaseTask() {
          List<Email> emails;

          @Override
          public void post() {
            if (emails.size() != 1) {
              // Several addresses: show the main one
              for (Email email : emails) {
                if (email.getIsMain()) {
                  emailText.setText(email.getUserName());
                  return;
                }
              }
              return;
            }
            emailText.setText(emails.get(0).getUserName());
          }

          @Override
          public void run() {
            emails = localDataSource.getEmailList();
          }
        });
  }

  /**
   * The network call runs on the io scheduler and is handled on the main thread. The subscription
   * is added to disposables, so it needs onContentViewReady to have run, and onDestroy disposes
   * it.
   */
  private void performLogout() {
    showDefaultMessage();
    disposables.add(
        dataRepository
            .logout()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(this::onLogoutResponse, this::onLogoutError));
  }

  /**
   * Indefinite snackbar whose restart action calls completeUpdate to install the downloaded
   * flexible update.
   */
  private void showUpdateSnackbar() {
    Snackbar snackbar =
        Snackbar.make(mViewPager, getString(R.string.message_update_downloaded), Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(getString(R.string.action_restart), this::completeUpdate);
    snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.snackbar_action));
    snackbar.show();
  }

  /**
   * Shows the service notice in two cases: alarm off with isPushyEnabled true shows it with false,
   * and isPushyEnabled false shows it with true whatever the alarm flag. Both flags on shows
   * nothing.
   */
  private void showUpdateRatingDialog() {
    boolean pushyEnabled = FunctionStore.isPushyEnabled();
    if (!FunctionStore.isAlarmEnabled() && pushyEnabled) {
      ServiceNotice.show(this, false);
    } else if (!pushyEnabled) {
      ServiceNotice.show(this, true);
    }
  }

  private void scheduleNotificationRefresh() {
    scheduleRefresh(NOTIFICATION_REFRESH_DELAY);
  }

  /**
   * Removing the shared runnable first keeps only one pending refresh. For example, a read
   * broadcast 30 s into a 120 s wait cancels that wait and polls 10 s later, after which the 120 s
   * cycle resumes.
   */
  private void scheduleRefresh(long delay) {
    handler.removeCallbacks(refreshRunnable);
    postRunnableDelayed(refreshRunnable, delay);
  }

  /**
   * Drives both the header badge and the drawer toggle color from the count: red and visible while
   * anything is unread.
   */
  private void updateNotificationBadge() {
    notificationBadge.setVisibility(unreadNotificationCount > 0 ? View.VISIBLE : View.GONE);
    drawerToggle.setIndicatorColor(unreadNotificationCount > 0 ? Color.RED : Color.TRANSPARENT);
  }

  /**
   * The current language is pre-checked by its index in Language.getList(). If it is not in the
   * list, indexOf gives -1 and nothing is checked. Picking an item applies it at once through
   * onLanguageSelected.
   */
  private void showLanguagePicker() {
    AlertDialog.Builder builder = Dialogs.newDialogBuilder(getContext());
    ArrayAdapter<Language> adapter =
        new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_multichoice, Language.getList());
    Language language = Language.fromValue(LocaleUtils.getCurrentLanguage());
    builder.setSingleChoiceItems(adapter, Language.getList().indexOf(language), this::onLanguageSelected);
    builder.setNegativeButton(R.string.cancel, MainActivity::onLanguageDialogCancelled);
    builder.show();
  }

  /**
   * Page 1 is the only page that shows the master switch; on other pages it is hidden.
   */
  private void updateMasterSwitch() {
    mMasterSwitch.setVisibility(mViewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
    if (mViewPager.getCurrentItem() == 1) {
      SwitchHelper.update(this, mMasterSwitch);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Fills the @Inject fields, which are null before this line and are used just below.
    getAppComponent().inject(this);

    setContentView(R.layout.container_drawer_navigation);

    FacebookSdk.setIsDebugEnabled(true);
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

    // Workers are cancelled only when the stored flag asks for it, and the flag is then cleared so
    // the next launch skips this.
    if (SettingStore.isCancelAllWorkers()) {
      lifecycleTracker.cancelAll();
      SettingStore.setCancelAllWorkers(false);
    }

    // Matched by cancelLoadInAppPurchases in onDestroy.
    lifecycleTracker.scheduleLoadInAppPurchases();

    // Without a stored booster mode, ads are shut down. With one, ad consent is set to whether the
    // mode equals 2, and then ads are initialized.
    if (SettingStore.hasSchedulerBoosterMode()) {
      AdsManager.setConsent(SettingStore.getSchedulerBoosterMode() == 2);
      AdsManager.initialize(getApplicationContext());
    } else {
      AdsManager.shutdown(getApplicationContext());
    }

    ArrayAdapter<CharSequence> adapter =
        ArrayAdapter.createFromResource(
            this, R.array.labels_post_filter, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mToolbarSpinner.setAdapter(adapter);

    // The installation ID is sent to the server only when a user ID is known. A failed ID lookup
    // is only logged.
    FirebaseInstallations.getInstance()
        .getId()
        .addOnCompleteListener(
            new OnCompleteListener<String>() {
              @Override
              public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                  String firebaseInstallationId = task.getResult();
                  Log.d("Firebase Installation ID", firebaseInstallationId);
                  if (MyApplication.getCurrentUserId() != null) {
                    Api.getApiService()
                        .updateInstallationId(
                            new UpdateInstallationIdRequest(
                                firebaseInstallationId, MyApplication.getCurrentUserId()))
                        .enqueue(
                            new ApiCallback<Void>(getContext()) {
                              public void handleInstallationId(Void response) {
                                super.onApiSuccess(response);
                              }

                              @Override
                              public void onApiFailure(boolean networkError, String error) {
                                super.onApiFailure(networkError, error);
                              }

                              @Override
                              public void onApiSuccess(Void data) {
                                handleInstallationId(data);
                              }
                            });
                  }

                } else {
                  Log.e("Firebase Installation ID", "Failed to get installation ID", task.getException());
                }
              }
            });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The check covers an activity destroyed before onContentViewReady created disposables.
    if (disposables != null) {
      disposables.dispose();
    }
    lifecycleTracker.cancelLoadInAppPurchases();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 16 only logs whether the first permission was granted; other codes are left to
    // the base class.
    if (requestCode == 16) {
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Logger.i(
            "Write External Storage", "Permission Granted, Now you can use local drive .");
      } else {
        Logger.i(
            "Write External Storage", "Permission Denied, You cannot use local drive .");
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen: subscriptions reload, update state and banner ads are
    // re-evaluated, and any pending referral code is applied.
    lifecycleTracker.scheduleLoadSubscriptions();
    updateMasterSwitchOnResume();
    getHelper().onResume();
    handleAppUpdateState();
    // While the ViewGroups feature is on, the ad container stays hidden; otherwise a banner is
    // shown in it.
    if (ViewGroups.isFeatureEnabled()) {
      mAdLayout.setVisibility(View.GONE);
    } else {
      getHelper().showBanner(mAdLayout);
    }
    PromotionManager.getInstance().applyReferralCode();
  }

  @Override
  protected void onContentViewReady() {
    super.onContentViewReady();

    // Created before anything that can add a disposable, such as performLogout.
    disposables = new CompositeDisposable();

    setActionBarOptions(true, true, false);

    FcmService.fetchToken(preferencesHelper, dataRepository);

    getPresenter()
        .registerActions(
            ACTION_NOTIFICATION_READ,
            ACTION_SUBSCRIPTION_UPDATED,
            ACTION_SUBSCRIPTION_EXPIRED,
            ACTION_UNAUTHORIZED,
            ACTION_RECOVERY_PHONE_UPDATED);

    // Launcher for the Play update flows started in startUpdateFlow and onInstallStateChange.
    activityResultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartIntentSenderForResult(), MainActivity::finishResult);

    // Order matters. The drawer toggle exists before the header is bound, the header fields exist
    // before their setup helpers run, and the pager is set up before updateMasterSwitch reads its
    // current page.
    setupDrawer();
    bindNavHeaderViews();
    setupViewPager();

    SwitchHelper.init(this, mMasterSwitch);

    updateMasterSwitch();

    // Comes before anything that needs the helper, such as promo claims and logSubscriptionEvent
    // in onBroadcast.
    initSubscriptionHelper();

    getHelper().loadBanner(mAdLayout);

    handlePremiumPromo();

    // When launch returns true, the notification permission is requested if notifications are off;
    // otherwise the default channels are created.
    if (OnBoardingActivity.launch(getContext(), false)) {
      if (!NotificationUtils.areNotificationsEnabled2(getContext())) {
        NotificationUtils.requestPostPermission(getActivity());
      } else {
        NotificationUtils.createDefaultChannels(getContext());
      }
    }

    loadEmails();
    setupReferralSection();
    // Fetches once now, then polls every 120 s through refreshRunnable.
    fetchNotifications();
    scheduleNotificationRefresh();

    // Only one of the next two blocks runs. Without the welcome popup, the rating prompt appears
    // after half a second. With it, the welcome dialog is shown instead.
    if (!SettingStore.isWelcomePopupEnabled()) {
      postRunnableDelayed(this::showUpdateSnackbarSafely, RATING_PROMPT_DELAY);
    }

    if (SettingStore.isWelcomePopupEnabled()) {
      Dialogs.showResDialogWithCallbacks(
          getContext(),
          R.string.welcomeMessageTitle,
          R.string.welcomeMessage,
          R.string.noThanks,
          R.string.claimYourFreeWeek,
          false,
          new Dialogs.ChoiceCallback() {
            @Override
            public void onPositive() {
              SettingStore.setWelcomePopupEnabled(false);
            }

            // Routes through navigationItemListener, so this choice acts like tapping customer
            // support when subscribed, or the upgrade item otherwise.
            @Override
            public void onNegative() {
              if (SubscriptionManager2.getInstance().isActive()) {
                navigationItemListener.onNavigationItemSelected(
                    mNavigationView.getMenu().findItem(R.id.nav_customer_support));
              } else {
                navigationItemListener.onNavigationItemSelected(
                    mNavigationView.getMenu().findItem(R.id.nav_upgrade_short));
              }
            }
          },
          MainActivity::resetFirstLaunchFlag);
    }
    findViewById(R.id.btnShowAds).setVisibility(View.GONE);
    findViewById(R.id.btnShowAds).setOnClickListener(this::openEvents);
  }

  @Override
  public void onBroadcast(Intent intent, String action) {
    super.onBroadcast(intent, action);
    if (ACTION_NOTIFICATION_READ.equals(action)) {
      // Pulls the next poll forward to 10 s after a notification is read elsewhere.
      scheduleRefresh(QUICK_REFRESH_DELAY);
    } else if (ACTION_SUBSCRIPTION_UPDATED.equals(action)) {
      // Subscribers reload posts filtered to pending, and the banner ad and plan banner are
      // refreshed for the new plan.
      EventBus.getDefault()
          .post(new ReloadPostsEvent(true, true).setFilter(new String[] {"pending"}));
      getHelper().showBanner(mAdLayout);
      updateSubscriptionBanner();

      boolean upon_purchase = intent.getBooleanExtra(EXTRA_UPON_PURCHASE, false);
      subscriptionHelper.logSubscriptionEvent(upon_purchase);
    } else if (ACTION_SUBSCRIPTION_EXPIRED.equals(action)) {
      updateSubscriptionBanner();
    } else if (ACTION_UNAUTHORIZED.equals(action)) {
      // User data is cleared in the database task before the sign-in screen opens with the task
      // cleared.
      LocalDatabaseExecutor.schedule(
          new DatabaseTask() {
            @Override
            public void post() {
              Intent intent = new Intent(getContext(), SignInActivity.class);
              intent.addFlags(
                  Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_CLEAR_TOP
                      | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
            }

            @Override
            public void run() {
              dataRepository.clearUserDataOnLogout();
            }
          });
    } else if (ACTION_RECOVERY_PHONE_UPDATED.equals(action)) {
      // Once a recovery phone is set, the drawer badge and the settings item's action view are
      // removed.
      mNavDrawerBadge.setVisibility(View.GONE);
      mNavigationView.getMenu().findItem(R.id.nav_settings).setActionView(null);
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes the drawer, then returns the pager to page 0, and leaves the activity only
    // from page 0 with the drawer closed.
    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
      mDrawerLayout.closeDrawer(GravityCompat.START);
      return;
    }
    if (mViewPager.getCurrentItem() != 0) {
      mViewPager.setCurrentItem(0);
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so coming back from the background re-checks updates and
    // functionalities and, for signed-in users, reloads the profile.
    checkAppUpdate(null);
    checkFunctionalities();
    if (!MyApplication.isGuestUser()) {
      fetchProfile(String.valueOf(MyApplication.getCurrentUserId()));
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Receives events only while registered, which startUpdateFlow does for flexible flows; a
   * finished download shows the restart snackbar.
   */
  @Override
  public void onStateUpdate(InstallState installState) {
    if (installState.installStatus() == InstallStatus.DOWNLOADING) {
      installState.bytesDownloaded();
      installState.totalBytesToDownload();
    }
    else if (installState.installStatus() == InstallStatus.DOWNLOADED) {
      showUpdateSnackbar();
    }
  }
}
