/*
 * Connects GroupsTypesListActivity to its inflated layout: the constructor finds the ad container
 * and seven service tiles by id, stores the ad container and the SMS tile into the activity's
 * fields, and gives every tile a debouncing click listener that forwards to the matching activity
 * handler. Each tile is also kept in a private field here so unbind can detach its listener later.
 * unbind may be called once; it clears the activity's fields and the listeners and drops its own
 * references.
 */
package io.zenbedor.app.ui.group.grouptypes;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class GroupsTypesListActivity_ViewBinding implements Unbinder {
  private GroupsTypesListActivity target;

  private View smsView;

  private View wabView;

  private View whatsappView;

  private View emailView;

  private View telegramView;

  private View messengerView;

  private View instagramView;

  /**
   * target is final because the anonymous listeners capture it; they call the activity directly
   * rather than through this.target.
   */
  public GroupsTypesListActivity_ViewBinding(final GroupsTypesListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, using the description string in the message.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.mAdLayout, "field 'mAdLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mServiceSmsView, "field 'mServiceSmsView' and method 'onSMSClick'");
    target.mServiceSmsView = view;
    smsView = view;
    // DebouncingOnClickListener drops a second click that arrives before its reset runs, so a
    // quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSMSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceWabView, "method 'onWabClick'");
    wabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceWhatsappView, "method 'onWhatsappClick'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatsappClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceEmailView, "method 'onEmailClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceTelegramView, "method 'onTelegramClick'");
    telegramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelegramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceMessengerView, "method 'onMessengerClick'");
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessengerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mServiceInstagramView, "method 'onInstagramClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupsTypesListActivity target = this.target;
    // A second unbind fails here instead of dereferencing the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
    target.mServiceSmsView = null;

    // Listeners must be cleared explicitly: they hold the activity captured in the constructor, so
    // nulling this.target alone would leave the views still calling it.
    smsView.setOnClickListener(null);
    smsView = null;
    wabView.setOnClickListener(null);
    wabView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    telegramView.setOnClickListener(null);
    telegramView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
  }
}
