/*
 * Finds the toolbar, title and ad container in the activity's root view and assigns them to
 * SignUpActivity, failing if an id is missing or has the wrong type. unbind clears the target
 * reference and then each field.
 */
package io.zenbedor.app.ui.registration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // Unbinding twice throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's toolbar, title and ad container fields are null, so code that
    // touches them must not run until a new binding is made.
    target.toolbar = null;
    target.title = null;
    target.mAdLayout = null;
  }
}
