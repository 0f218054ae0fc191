/*
 * Generated ButterKnife binder for AddAttachmentCompleteView. It looks up the title text, title
 * layout and floating button by id, fails if any is absent, and sends debounced clicks on the
 * button to onFabButton. unbind clears those fields and the click listener and may run only once;
 * a second call throws IllegalStateException.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddAttachmentCompleteView_ViewBinding implements Unbinder {
  private AddAttachmentCompleteView target;

  /**
   * Kept so that unbind can detach the click listener after the target's mFab field has been
   * nulled.
   */
  private View fabView;

  public AddAttachmentCompleteView_ViewBinding(AddAttachmentCompleteView target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source,   2131363482, "field 'mTitleView'", AppCompatTextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source,   2131363480, "field 'mTitleLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source,   2131362495, "field 'mFab' and method 'onFabButton'");
    target.mFab = Utils.castView(view,   2131362495, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddAttachmentCompleteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTitleLayout = null;
    target.mFab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
