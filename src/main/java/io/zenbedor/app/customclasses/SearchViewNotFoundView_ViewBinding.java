/*
 * Connects the two clickable children of SearchViewNotFoundView to its click methods, and removes
 * those listeners again in unbind.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

public class SearchViewNotFoundView_ViewBinding implements Unbinder {
  private SearchViewNotFoundView target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View view2131363298;

  private View view2131362706;

  public SearchViewNotFoundView_ViewBinding(final SearchViewNotFoundView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131363298, "method 'onSettingsClick'");
    view2131363298 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, 2131362706, "method 'onLearnMoreClick'");
    view2131362706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the target and the listener references are cleared here, because the view has no bound
    // fields. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131363298.setOnClickListener(null);
    view2131363298 = null;
    view2131362706.setOnClickListener(null);
    view2131362706 = null;
  }
}
