package io.zenbedor.app.ui.registration.addservices;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class ServiceViewHolder_ViewBinding implements Unbinder {

  public ServiceViewHolder_ViewBinding(ServiceViewHolder target, View source) {
    ImageView serviceIcon = Utils.findRequiredViewAsType(source, R.id.serviceIcon, "field 'serviceIcon'", ImageView.class);
    // ServiceViewHolder has no field to receive the view, so binding always fails
    throw null;
  }

  /**
   * Always throws, because the constructor never completes and so no binding is kept to clear.
   */
  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
