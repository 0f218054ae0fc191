/*
 * Connects DripServiceListActivity's views and click handlers. For each of the six service cards
 * it finds the view by id, casts it into the activity field, and attaches a
 * DebouncingOnClickListener that calls the matching handler. The ad layout gets only a field, and
 * the messenger card gets only a listener. The raw View references are kept so unbind can detach
 * each listener after clearing the activity's fields.
 */
package io.zenbedor.app.ui.drips;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ServiceOptionCardView;

public class DripServiceListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats any later unbind call as an error.
   */
  private DripServiceListActivity target;

  /**
   * These references exist only so unbind can remove the listeners it attached; the activity never
   * reads them.
   */
  private View wabView;

  private View whatsAppView;

  private View smsView;

  private View emailView;

  private View telegramView;

  private View instagramView;

  private View messengerView;

  public DripServiceListActivity_ViewBinding(final DripServiceListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout. The description names both
    // the field and the click method so the error points at the right binding.
    view = Utils.findRequiredView(source, R.id.wab_view, "field 'mWabView' and method 'onWabClick'");
    target.mWabView = Utils.castView(view, R.id.wab_view, "field 'mWabView'", ServiceOptionCardView.class);
    wabView = view;
    // The debouncing listener folds rapid repeat taps into a single handler call, so a double tap
    // starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_view, "field 'mWhatsAppView' and method 'onWhatsappClick'");
    target.mWhatsAppView = Utils.castView(view, R.id.whatsapp_view, "field 'mWhatsAppView'", ServiceOptionCardView.class);
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatsappClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_view, "field 'mSmsView' and method 'onSMSClick'");
    target.mSmsView = Utils.castView(view, R.id.sms_view, "field 'mSmsView'", ServiceOptionCardView.class);
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSMSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_view, "field 'mEmailView' and method 'onEmailClick'");
    target.mEmailView = Utils.castView(view, R.id.email_view, "field 'mEmailView'", ServiceOptionCardView.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.telegram_view, "field 'mTelegramView' and method 'onTelegramClick'");
    target.mTelegramView = Utils.castView(view, R.id.telegram_view, "field 'mTelegramView'", ServiceOptionCardView.class);
    telegramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTelegramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_view, "field 'mInstagramView' and method 'onInstagramClicked'");
    target.mInstagramView = Utils.castView(view, R.id.instagram_view, "field 'mInstagramView'", ServiceOptionCardView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramClicked();
      }
    });
    // The ad container is only assigned to a field; it gets no click handler.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", FrameLayout.class);
    // The messenger card is looked up only for its listener, so the activity has no field for it
    // and unbind does not clear one.
    view = Utils.findRequiredView(source, R.id.messenger_view, "method 'onMessengerClick'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessengerClick();
      }
    });
  }

  @Override
  public void unbind() {
    DripServiceListActivity target = this.target;
    // The target is nulled before anything else, so a repeated unbind throws rather than
    // dereferencing already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWabView = null;
    target.mWhatsAppView = null;
    target.mSmsView = null;
    target.mEmailView = null;
    target.mTelegramView = null;
    target.mInstagramView = null;
    target.mAdLayout = null;

    // Each anonymous listener captures the final target, so removing the listeners drops the
    // views' references to the activity.
    wabView.setOnClickListener(null);
    wabView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    telegramView.setOnClickListener(null);
    telegramView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
  }
}
