package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import io.zenbedor.app.R;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

/**
 * Butterknife binding for NotificationCountView; it reads count_tv from source as a TextView.
 */
public class NotificationCountView_ViewBinding implements Unbinder {

  public NotificationCountView_ViewBinding(NotificationCountView target, View source) {
    TextView countTextView = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTextView'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
