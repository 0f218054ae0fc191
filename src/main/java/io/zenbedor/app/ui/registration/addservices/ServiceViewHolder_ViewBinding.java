/*
 * Looks up the service icon in the given item view and stores it in ServiceViewHolder.serviceIcon,
 * throwing if the id is missing or not an ImageView. unbind clears the target and then the field.
 */
package io.zenbedor.app.ui.registration.addservices;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class ServiceViewHolder_ViewBinding implements Unbinder {
  private ServiceViewHolder target;

  public ServiceViewHolder_ViewBinding(ServiceViewHolder target, View source) {
    this.target = target;

    target.serviceIcon = Utils.findRequiredViewAsType(source, R.id.serviceIcon, "field 'serviceIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServiceViewHolder target = this.target;
    // Throws on a repeated unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceIcon = null;
  }
}
