/*
 * Binds ResponderRuleListActivity's content container and master switch by id in the constructor,
 * and clears both in unbind. unbind throws if it is called a second time on the same instance.
 */
package io.zenbedor.app.ui.responder;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

public class ResponderRuleListActivity_ViewBinding implements Unbinder {
  private ResponderRuleListActivity target;

  public ResponderRuleListActivity_ViewBinding(ResponderRuleListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has a different
    // class, so binding fails before the activity can use either field.
    target.mContentView = Utils.findRequiredViewAsType(source, 2131362261, "field 'mContentView'", FrameLayout.class);
    target.mMasterSwitch = Utils.findRequiredViewAsType(source, 2131362746, "field 'mMasterSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ResponderRuleListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Setting target to null first is what makes a repeated unbind reach the check above.
    this.target = null;

    target.mContentView = null;
    target.mMasterSwitch = null;
  }
}
