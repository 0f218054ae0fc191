/*
 * Connects MainSchedulerFragment to its layout: the constructor fills five view fields of the
 * fragment and wires seven scheduling buttons to its click handlers through debouncing listeners.
 * The SMS, phone and email handlers take no argument, while the WhatsApp, WhatsApp Business,
 * Telegram and Messenger handlers receive the clicked view. Each button is kept in a private field
 * so unbind, which may run only once, can remove its listener after the fragment's fields are
 * cleared.
 */
package io.zenbedor.app.ui.home.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionMenu;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class MainSchedulerFragment_ViewBinding implements Unbinder {
  private MainSchedulerFragment target;

  private View scheduleSmsButton;

  private View schedulePhoneButton;

  private View scheduleEmailButton;

  private View scheduleWhatsAppButton;

  private View scheduleWhatsAppBusinessButton;

  private View scheduleTelegramButton;

  private View scheduleMessengerButton;

  /**
   * target is declared final so the anonymous listeners can capture it; they keep calling the
   * fragment until their listener is removed.
   */
  public MainSchedulerFragment_ViewBinding(final MainSchedulerFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes findRequiredViewAsType throw, naming the field
    // from the description string.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'mProgressView'", ProgressView.class);
    target.mMenuFab = Utils.findRequiredViewAsType(source, R.id.menuFab, "field 'mMenuFab'", FloatingActionMenu.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mReloadingMessageView = Utils.findRequiredViewAsType(source, R.id.mReloadingMessageView, "field 'mReloadingMessageView'", AppCompatTextView.class);
    // findRequiredView only checks presence, since the button is kept as a plain View and not
    // assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.scheduleSmsButton, "method 'onClickScheduleSMS'");
    scheduleSmsButton = view;
    // Repeated taps that arrive before the debounce resets are ignored, so one fast double tap
    // calls onClickScheduleSMS once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleSMS();
      }
    });
    view = Utils.findRequiredView(source, R.id.schedulePhoneButton, "method 'onClickSchedulePhone'");
    schedulePhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSchedulePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduleEmailButton, "method 'onClickScheduleEmail'");
    scheduleEmailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduleWhatsAppButton, "method 'onClickScheduleWhatsApp'");
    scheduleWhatsAppButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view p0 is passed on here, unlike in the three handlers above.
        target.onClickScheduleWhatsApp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduleWhatsAppBusinessButton, "method 'onClickScheduleWhatsAppBusiness'");
    scheduleWhatsAppBusinessButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleWhatsAppBusiness(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduleTelegramButton, "method 'onClickScheduleTelegram'");
    scheduleTelegramButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleTelegram(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduleMessengerButton, "method 'onClickScheduleMessenger'");
    scheduleMessengerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScheduleMessenger(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainSchedulerFragment target = this.target;
    // A second call fails fast here; without this check the button fields below, already null,
    // would throw a less clear NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mMenuFab = null;
    target.mSwipeRefreshLayout = null;
    target.mReloadingMessageView = null;

    // Removing each listener is what actually detaches the fragment, since the listeners hold
    // their own captured reference to it; the button field is nulled afterwards, so the order
    // within each pair matters.
    scheduleSmsButton.setOnClickListener(null);
    scheduleSmsButton = null;
    schedulePhoneButton.setOnClickListener(null);
    schedulePhoneButton = null;
    scheduleEmailButton.setOnClickListener(null);
    scheduleEmailButton = null;
    scheduleWhatsAppButton.setOnClickListener(null);
    scheduleWhatsAppButton = null;
    scheduleWhatsAppBusinessButton.setOnClickListener(null);
    scheduleWhatsAppBusinessButton = null;
    scheduleTelegramButton.setOnClickListener(null);
    scheduleTelegramButton = null;
    scheduleMessengerButton.setOnClickListener(null);
    scheduleMessengerButton = null;
  }
}
