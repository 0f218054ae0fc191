/*
 * Connects a SchedulerPagerFragment to its inflated layout and undoes that connection later. The
 * constructor looks up each view by id under source and assigns the typed views to the fragment's
 * fields. It also attaches debounced click listeners that forward to the fragment's schedule
 * handlers. The eight clicked views are kept in this object so unbind can detach their listeners.
 * unbind clears both the fragment's fields and those listeners, and may run only once per binding.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;

import io.zenbedor.app.libs.design.ProgressView;

public class SchedulerPagerFragment_ViewBinding implements Unbinder {
  private SchedulerPagerFragment target;

  /**
   * This field and the seven view fields below are kept only so unbind can remove the click
   * listeners. Four of these views are never exposed on the fragment, so this object holds the
   * only reference to them.
   */
  private View smsFabView;

  private View whatsappFabView;

  private View messengerFabView;

  private View instagramFabView;

  private View phoneFabView;

  private View emailFabView;

  private View whatsappBusinessFabView;

  private View telegramFabView;

  public SchedulerPagerFragment_ViewBinding(final SchedulerPagerFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so every lookup, cast, listener setup and save into its
    // field must happen before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws if no view with this id exists under source or if it has the
    // wrong type. A layout missing any of these views fails here, while the fragment's views are
    // still being bound.
    target.mContentView = Utils.findRequiredViewAsType(source, 2131362261, "field 'mContentView'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, 2131363580, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, 2131363409, "field 'mTabLayout'", TabLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, 2131363046, "field 'mProgressView'", ProgressView.class);
    target.mMenuFab = Utils.findRequiredViewAsType(source, 2131361982, "field 'mMenuFab'", FloatingActionMenu.class);
    // This view is needed both as a typed field and as a click target. It is found once as a plain
    // View, then cast into mSmsFab, and the same instance gets the listener.
    view = Utils.findRequiredView(source, 2131361990, "field 'mSmsFab' and method 'onClickScheduleSMS'");
    target.mSmsFab = Utils.castView(view, 2131361990, "field 'mSmsFab'", FloatingActionButton.class);
    smsFabView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // starts only one schedule action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClickScheduleSMS takes no argument, while the WhatsApp, Messenger, Instagram, WhatsApp
        // Business and Telegram handlers receive the clicked view.
        target.onClickScheduleSMS();
      }
    });
    view = Utils.findRequiredView(source, 2131361996, "field 'mWhatsappFab' and method 'onClickScheduleWhatsApp'");
    target.mWhatsappFab = Utils.castView(view, 2131361996, "field 'mWhatsappFab'", FloatingActionButton.class);
    whatsappFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScheduleWhatsApp(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131361984, "field 'mMessengerFab' and method 'onClickScheduleMessenger'");
    target.mMessengerFab = Utils.castView(view, 2131361984, "field 'mMessengerFab'", FloatingActionButton.class);
    messengerFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScheduleMessenger(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131361981, "field 'mInstagramFab' and method 'onClickScheduleInstagram'");
    target.mInstagramFab = Utils.castView(view, 2131361981, "field 'mInstagramFab'", FloatingActionButton.class);
    instagramFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScheduleInstagram(clicked);
      }
    });
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.mGuideArrowView = Utils.findRequiredView(source, 2131362600, "field 'mGuideArrowView'");
    // The phone, email, WhatsApp Business and Telegram views are only click targets: the fragment
    // gets their handlers but no field for the view.
    view = Utils.findRequiredView(source, 2131361986, "method 'onClickSchedulePhone'");
    phoneFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSchedulePhone();
      }
    });
    view = Utils.findRequiredView(source, 2131361978, "method 'onClickScheduleEmail'");
    emailFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScheduleEmail();
      }
    });
    view = Utils.findRequiredView(source, 2131361995, "method 'onClickScheduleWhatsAppBusiness'");
    whatsappBusinessFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScheduleWhatsAppBusiness(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131361991, "method 'onClickScheduleTelegram'");
    telegramFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScheduleTelegram(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SchedulerPagerFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so a repeated call is rejected even if a later step
    // in this call throws.
    this.target = null;

    target.mContentView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mProgressView = null;
    target.mMenuFab = null;
    target.mSmsFab = null;
    target.mWhatsappFab = null;
    target.mMessengerFab = null;
    target.mInstagramFab = null;
    target.mGuideArrowView = null;

    // Removing each listener drops the anonymous listener, which holds the fragment. Without this,
    // the views would keep the fragment reachable after unbind.
    smsFabView.setOnClickListener(null);
    smsFabView = null;
    whatsappFabView.setOnClickListener(null);
    whatsappFabView = null;
    messengerFabView.setOnClickListener(null);
    messengerFabView = null;
    instagramFabView.setOnClickListener(null);
    instagramFabView = null;
    phoneFabView.setOnClickListener(null);
    phoneFabView = null;
    emailFabView.setOnClickListener(null);
    emailFabView = null;
    whatsappBusinessFabView.setOnClickListener(null);
    whatsappBusinessFabView = null;
    telegramFabView.setOnClickListener(null);
    telegramFabView = null;
  }
}
