/*
 * Generated ButterKnife binder for AddContactCompleteView. The constructor finds each required
 * view by id and casts it to the field's type, failing with a message that names the field when a
 * view is missing or of the wrong type. The select, phonebook, lists, CSV, enter and floating
 * buttons get debounced click listeners that call the matching handler on the target. The title
 * views, input field and toolbar are only assigned. unbind reverses all this once: it nulls the
 * fields, removes the six listeners, and throws IllegalStateException if called again.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.zenbedor.app.libs.design.IconifiedEditText;

public class AddContactCompleteView_ViewBinding implements Unbinder {
  private AddContactCompleteView target;

  /**
   * Each of the six clickable views is kept in its own field so unbind can remove its listener
   * after the target's fields are nulled.
   */
  private View selectButtonView;

  private View phonebookButtonView;

  private View listsButtonView;

  private View csvButtonView;

  private View enterButtonView;

  private View fabView;

  public AddContactCompleteView_ViewBinding(AddContactCompleteView target, View source) {
    // Kept so unbind can detect a second call; the anonymous listeners capture the constructor
    // parameter instead.
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source,   2131363482, "field 'mTitleView'", AppCompatTextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source,   2131363480, "field 'mTitleLayout'", LinearLayout.class);
    // The view is looked up once, then both cast into the field and given the listener; the
    // description string names the field and the method for the error message.
    view = Utils.findRequiredView(source,   2131363261, "field 'mSelectButton' and method 'onSelectClick'");
    target.mSelectButton = Utils.castView(view,   2131363261, "field 'mSelectButton'", IconButton.class);
    selectButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // re-enable it posts after a click, so a fast double tap calls onSelectClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick();
      }
    });
    view = Utils.findRequiredView(source,   2131362980, "field 'mPhonebookButton' and method 'onPhonebookClick'");
    target.mPhonebookButton = Utils.castView(view,   2131362980, "field 'mPhonebookButton'", IconButton.class);
    phonebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhonebookClick();
      }
    });
    view = Utils.findRequiredView(source,   2131362731, "field 'mListsButton' and method 'onListsClick'");
    target.mListsButton = Utils.castView(view,   2131362731, "field 'mListsButton'", IconButton.class);
    listsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListsClick();
      }
    });
    view = Utils.findRequiredView(source,   2131362281, "field 'mCsvButton' and method 'onCsvClick'");
    target.mCsvButton = Utils.castView(view,   2131362281, "field 'mCsvButton'", IconButton.class);
    csvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCsvClick();
      }
    });
    view = Utils.findRequiredView(source,   2131362434, "field 'mEnterButton' and method 'onEnterClick'");
    target.mEnterButton = Utils.castView(view,   2131362434, "field 'mEnterButton'", IconButton.class);
    enterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterClick();
      }
    });
    // The input field gets no click binding; its icon taps go to the listener set in
    // AddContactCompleteView.initViews.
    target.mInputView = Utils.findRequiredViewAsType(source,   2131362677, "field 'mInputView'", IconifiedEditText.class);
    view = Utils.findRequiredView(source,   2131362495, "field 'mFab' and method 'onFabButton'");
    target.mFab = Utils.castView(view,   2131362495, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabButton();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source,   2131363490, "field 'mToolbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddContactCompleteView target = this.target;
    // A null target means unbind has already run, so a second call fails rather than touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTitleLayout = null;
    target.mSelectButton = null;
    target.mPhonebookButton = null;
    target.mListsButton = null;
    target.mCsvButton = null;
    target.mEnterButton = null;
    target.mInputView = null;
    target.mFab = null;
    target.mToolbar = null;

    // Listeners are removed through the saved views because the target's fields were nulled just
    // above.
    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
    phonebookButtonView.setOnClickListener(null);
    phonebookButtonView = null;
    listsButtonView.setOnClickListener(null);
    listsButtonView = null;
    csvButtonView.setOnClickListener(null);
    csvButtonView = null;
    enterButtonView.setOnClickListener(null);
    enterButtonView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
