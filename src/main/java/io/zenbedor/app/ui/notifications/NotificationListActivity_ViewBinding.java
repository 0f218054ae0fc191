/*
 * Connects NotificationListActivity's content container field to the matching view in its layout,
 * and releases it on unbind.
 */
package io.zenbedor.app.ui.notifications;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class NotificationListActivity_ViewBinding implements Unbinder {
  private NotificationListActivity target;

  public NotificationListActivity_ViewBinding(NotificationListActivity target,
      View source) {
    this.target = target;

    // Throws if the layout has no such id or the view is not a FrameLayout.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mContentView, "field 'mContentView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NotificationListActivity target = this.target;
    // A second unbind throws, and target is cleared before the view reference is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
  }
}
