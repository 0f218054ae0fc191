/*
 * Binds AboutActivity's views for ButterKnife. The constructor looks up each required view in
 * source by id, casts it to the field's type and stores it on the target. It also gives the
 * facebook, instagram and youtube images click listeners that call the matching activity methods.
 * unbind nulls every bound field and removes those three listeners, and it may be called only
 * once.
 */
package io.zenbedor.app.ui.about;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private AboutActivity target;

  /**
   * Holds the facebook image's view so unbind can detach its listener.
   */
  private View view2131362503;

  /**
   * Holds the instagram image's view so unbind can detach its listener.
   */
  private View view2131362678;

  /**
   * Holds the youtube image's view so unbind can detach its listener.
   */
  private View view2131363621;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rateButton = Utils.findRequiredViewAsType(source, R.id.rateButton, "field 'rateButton'", RelativeLayout.class);
    target.termsAndConditionsButton = Utils.findRequiredViewAsType(source, R.id.termsAndConditionsButton, "field 'termsAndConditionsButton'", RelativeLayout.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", RelativeLayout.class);
    target.privacyButton = Utils.findRequiredViewAsType(source, R.id.privacyButton, "field 'privacyButton'", RelativeLayout.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.versionView, "field 'versionView'", TextView.class);
    target.refundButton = Utils.findRequiredViewAsType(source, R.id.refundButton, "field 'refundButton'", RelativeLayout.class);
    target.affiliateMarketingButton = Utils.findRequiredViewAsType(source, R.id.affiliateMarketingButton, "field 'affiliateMarketingButton'", RelativeLayout.class);
    target.mSendLogsButton = Utils.findRequiredViewAsType(source, R.id.send_logs, "field 'mSendLogsButton'", RelativeLayout.class);
    target.mClearLogsButton = Utils.findRequiredViewAsType(source, R.id.clear_logs, "field 'mClearLogsButton'", RelativeLayout.class);
    target.mViewLogsButton = Utils.findRequiredViewAsType(source, R.id.view_logs, "field 'mViewLogsButton'", RelativeLayout.class);
    // The description names both the field and the click method, for the error raised when the
    // view is absent.
    view = Utils.findRequiredView(source, R.id.facebookButton, "field 'facebookButton' and method 'facebookFunction'");
    target.facebookButton = Utils.castView(view, R.id.facebookButton, "field 'facebookButton'", AppCompatImageView.class);
    view2131362503 = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables itself on the
    // main thread, so a double tap opens the link once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookFunction();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramButton, "field 'instagramButton' and method 'instagramFunction'");
    target.instagramButton = Utils.castView(view, R.id.instagramButton, "field 'instagramButton'", AppCompatImageView.class);
    view2131362678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramFunction();
      }
    });
    view = Utils.findRequiredView(source, R.id.youtubeButton, "field 'youtubeButton' and method 'youtubeFunction'");
    target.youtubeButton = Utils.castView(view, R.id.youtubeButton, "field 'youtubeButton'", AppCompatImageView.class);
    view2131363621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.youtubeFunction();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views that are no longer bound.
    target.toolbar = null;
    target.title = null;
    target.rateButton = null;
    target.termsAndConditionsButton = null;
    target.shareButton = null;
    target.privacyButton = null;
    target.versionView = null;
    target.refundButton = null;
    target.affiliateMarketingButton = null;
    target.mSendLogsButton = null;
    target.mClearLogsButton = null;
    target.mViewLogsButton = null;
    target.facebookButton = null;
    target.instagramButton = null;
    target.youtubeButton = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // listeners.
    view2131362503.setOnClickListener(null);
    view2131362503 = null;
    view2131362678.setOnClickListener(null);
    view2131362678 = null;
    view2131363621.setOnClickListener(null);
    view2131363621 = null;
  }
}
