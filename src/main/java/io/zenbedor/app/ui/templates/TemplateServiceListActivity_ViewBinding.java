/*
 * Connects the service-picker layout to TemplateServiceListActivity. The constructor looks up
 * seven required views, stores five card views and the ad container in the activity's fields, and
 * gives each of the seven clickable views a listener that calls the matching activity handler. The
 * clickable views are also kept here so that unbind can detach their listeners later. Unbind may
 * run only once after construction; a second call throws.
 */
package io.zenbedor.app.ui.templates;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ServiceOptionCardView;

public class TemplateServiceListActivity_ViewBinding implements Unbinder {
  private TemplateServiceListActivity target;

  /**
   * Each click-view field holds its view only until unbind, which needs it to remove the listener;
   * the messenger and instagram views exist only here, since the activity has no fields for them.
   */
  private View wabClickView;

  private View whatsAppClickView;

  private View smsClickView;

  private View emailClickView;

  private View telegramClickView;

  private View messengerClickView;

  private View instagramClickView;

  public TemplateServiceListActivity_ViewBinding(final TemplateServiceListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with IllegalStateException when the id is absent from source, and the
    // description string names the field and method in that error; castView fails the same way
    // when the view is not a ServiceOptionCardView.
    view = Utils.findRequiredView(source, R.id.wab_view, "field 'mWabView' and method 'onWabClick'");
    target.mWabView = Utils.castView(view, R.id.wab_view, "field 'mWabView'", ServiceOptionCardView.class);
    wabClickView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap does not run onWabClick twice; the other six listeners work the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp_view, "field 'mWhatsAppView' and method 'onWhatsappClick'");
    target.mWhatsAppView = Utils.castView(view, R.id.whatsapp_view, "field 'mWhatsAppView'", ServiceOptionCardView.class);
    whatsAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatsappClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_view, "field 'mSmsView' and method 'onSMSClick'");
    target.mSmsView = Utils.castView(view, R.id.sms_view, "field 'mSmsView'", ServiceOptionCardView.class);
    smsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSMSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_view, "field 'mEmailView' and method 'onEmailClick'");
    target.mEmailView = Utils.castView(view, R.id.email_view, "field 'mEmailView'", ServiceOptionCardView.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.telegram_view, "field 'mTelegramView' and method 'onTelegramClick'");
    target.mTelegramView = Utils.castView(view, R.id.telegram_view, "field 'mTelegramView'", ServiceOptionCardView.class);
    telegramClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTelegramClick();
      }
    });
    // The ad container gets a field but no click listener, so it is not kept for unbind.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", FrameLayout.class);
    // Only the listener is bound here: the container view is looked up and kept for unbind, but
    // the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.messenger_container, "method 'onMessengerClick'");
    messengerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessengerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_container, "method 'onInstagramClicked'");
    instagramClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes any second unbind hit the null
    // check and throw, rather than clearing fields twice.
    TemplateServiceListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWabView = null;
    target.mWhatsAppView = null;
    target.mSmsView = null;
    target.mEmailView = null;
    target.mTelegramView = null;
    target.mAdLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity after unbind.
    wabClickView.setOnClickListener(null);
    wabClickView = null;

    whatsAppClickView.setOnClickListener(null);
    whatsAppClickView = null;

    smsClickView.setOnClickListener(null);
    smsClickView = null;

    emailClickView.setOnClickListener(null);
    emailClickView = null;

    telegramClickView.setOnClickListener(null);
    telegramClickView = null;

    messengerClickView.setOnClickListener(null);
    messengerClickView = null;

    instagramClickView.setOnClickListener(null);
    instagramClickView = null;
  }
}
