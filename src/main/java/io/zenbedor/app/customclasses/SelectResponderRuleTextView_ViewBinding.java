/*
 * Binds SelectResponderRuleTextView's select button from the inflated view tree and clears it in
 * unbind. A second unbind call throws IllegalStateException, because the target is already null.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

public class SelectResponderRuleTextView_ViewBinding implements Unbinder {
  private SelectResponderRuleTextView target;

  public SelectResponderRuleTextView_ViewBinding(SelectResponderRuleTextView target, View source) {
    this.target = target;

    target.mSelectButton = Utils.findRequiredViewAsType(source, 2131363261, "field 'mSelectButton'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SelectResponderRuleTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectButton = null;
  }
}
