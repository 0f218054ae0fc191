/*
 * Connects the subscription screen's views to fields of a SubscribeActivity and later releases
 * them. The constructor looks up each view id inside the given source view and stores it, cast to
 * the expected widget type, in the activity's matching field. unbind sets every one of those
 * fields back to null. The binding holds the activity in target between the two calls, and unbind
 * can run only once per binding, because a second call finds target null and throws.
 */
package io.zenbedor.app.ui.subscription;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class SubscribeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private SubscribeActivity target;

  /**
   * All lookups run here at once, so the activity's fields are usable as soon as this returns;
   * source must be a view hierarchy that contains every id used below.
   */
  public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing from source
    // or the view is not of the given class, so a layout change that drops or retypes any one of
    // these views breaks binding for the whole screen.
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.action_close, "field 'mCloseButton'", AppCompatImageView.class);
    target.mSubscribeButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe, "field 'mSubscribeButton'", AppCompatButton.class);
    target.mSubscribeYearlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_yearly, "field 'mSubscribeYearlyButton'", AppCompatButton.class);
    target.mTrialLearnMoreButton = Utils.findRequiredViewAsType(source, R.id.action_learn_more_about_trial, "field 'mTrialLearnMoreButton'", AppCompatButton.class);
    target.mFreeTrialView = Utils.findRequiredViewAsType(source, R.id.free_trial, "field 'mFreeTrialView'", AppCompatTextView.class);
    target.mTableView = Utils.findRequiredViewAsType(source, R.id.table, "field 'mTableView'", LinearLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressView.class);
    // The business, pro and pro plus plan entries are bound as text views, not buttons, whatever
    // their field names say; the class passed here must match the widget in the layout.
    target.mSubscribeBusinessMonthlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_business_monthly, "field 'mSubscribeBusinessMonthlyButton'", AppCompatTextView.class);
    target.mSubscribeBusinessYearlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_business_yearly, "field 'mSubscribeBusinessYearlyButton'", AppCompatTextView.class);
    target.mSubscribeProMonthlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_pro_monthly, "field 'mSubscribeProMonthlyButton'", AppCompatTextView.class);
    target.mSubscribeProYearlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_pro_yearly, "field 'mSubscribeProYearlyButton'", AppCompatTextView.class);
    target.mSubscribeProPlusMonthlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_pro_plus_monthly, "field 'mSubscribeProPlusMonthlyButton'", AppCompatTextView.class);
    target.mSubscribeProPlusYearlyButton = Utils.findRequiredViewAsType(source, R.id.action_subscribe_pro_plus_yearly, "field 'mSubscribeProPlusYearlyButton'", AppCompatTextView.class);
    target.mProPlusHeaderTextView = Utils.findRequiredViewAsType(source, R.id.pro_plus_header, "field 'mProPlusHeaderTextView'", AppCompatTextView.class);
    target.mHighlightFreeView = Utils.findRequiredViewAsType(source, R.id.highlight_free, "field 'mHighlightFreeView'", FrameLayout.class);
    target.mHighlightProView = Utils.findRequiredViewAsType(source, R.id.highlight_pro, "field 'mHighlightProView'", FrameLayout.class);
    target.mHighlightProPlusView = Utils.findRequiredViewAsType(source, R.id.highlight_pro_plus, "field 'mHighlightProPlusView'", FrameLayout.class);
    target.mHighlightBizView = Utils.findRequiredViewAsType(source, R.id.highlight_biz, "field 'mHighlightBizView'", FrameLayout.class);
    target.mScrollArrowView = Utils.findRequiredViewAsType(source, R.id.scroll_arrow, "field 'mScrollArrowView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be cleared before the activity's fields are reset.
    SubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind hit the check above.
    this.target = null;

    // The activity must not read these fields after unbind, since every one is null from here on.
    target.mCloseButton = null;
    target.mSubscribeButton = null;
    target.mSubscribeYearlyButton = null;
    target.mTrialLearnMoreButton = null;
    target.mFreeTrialView = null;
    target.mTableView = null;
    target.mProgressView = null;
    target.mSubscribeBusinessMonthlyButton = null;
    target.mSubscribeBusinessYearlyButton = null;
    target.mSubscribeProMonthlyButton = null;
    target.mSubscribeProYearlyButton = null;
    target.mSubscribeProPlusMonthlyButton = null;
    target.mSubscribeProPlusYearlyButton = null;
    target.mProPlusHeaderTextView = null;
    target.mHighlightFreeView = null;
    target.mHighlightProView = null;
    target.mHighlightProPlusView = null;
    target.mHighlightBizView = null;
    target.mScrollArrowView = null;
  }
}
