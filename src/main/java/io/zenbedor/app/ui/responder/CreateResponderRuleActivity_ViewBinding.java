/*
 * Fills CreateResponderRuleActivity's view fields from its inflated layout and attaches the one
 * click handler it needs. The constructor resolves each view under source by id and stops with an
 * exception at the first missing or wrongly typed view. It also puts a debounced click listener on
 * the incoming-message filter header that calls onIncomingMessageHeaderClick. unbind reverses all
 * of this: it nulls every field and detaches the listener, and it may run only once per instance.
 */
package io.zenbedor.app.ui.responder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.SelectResponderRuleTextView;
import io.zenbedor.app.customclasses.TasksChecklistView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.libs.design.IconifiedEditText;
import io.zenbedor.app.libs.design.ProgressView;

/**
 * @see CreateResponderRuleActivity
 */
public class CreateResponderRuleActivity_ViewBinding implements Unbinder {
  /**
   * The "target" class which owns the view bindings.
   *
   * @see CreateResponderRuleActivity
   */
  private CreateResponderRuleActivity target;

  /**
   * source View which this method is "bound" to.
   *
   * @see View.OnClickListener#onClick(View)
   */
  private View headerView;

  /**
   * The activity's fields are assigned directly, so they cannot be private. The constructor has to
   * run after the layout containing all these ids has been inflated under source, the root view
   * that every lookup searches.
   */
  public CreateResponderRuleActivity_ViewBinding(CreateResponderRuleActivity target, View source) {
    this.target = target;

    // The quoted description ends up in the exception message when a lookup fails. A layout that
    // lacks any one of these ids therefore stops binding at that field and names it.
    target.mProgressView = Utils.findRequiredViewAsType(source, 2131363046, "field 'mProgressView'",
        ProgressView.class);
    target.mToggleSwitch = Utils.findRequiredViewAsType(source, 2131363486, "field 'mToggleSwitch'",
        SwitchCompat.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, 2131363480, "field 'mTitleLayout'",
        TextInputLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, 2131363482, "field 'mTitleView'",
        TextInputEditText.class);
    // This lookup uses no type check, so a view of any class with this id is accepted.
    target.mContentView = Utils.findRequiredView(source, 2131362261, "field 'mContentView'");
    target.mSubjectLayout = Utils.findRequiredViewAsType(source, 2131363389, "field 'mSubjectLayout'",
        TextInputLayout.class);
    target.mSubjectView = Utils.findRequiredViewAsType(source, 2131363390, "field 'mSubjectView'",
        TextInputEditText.class);
    target.mCaptionView = Utils.findRequiredViewAsType(source, 2131362804, "field 'mCaptionView'",
        TextInputEditText.class);
    target.mCaptionLayout = Utils.findRequiredViewAsType(source, 2131362799, "field 'mCaptionLayout'",
        TextInputLayout.class);
    target.mAddContactView = Utils.findRequiredViewAsType(source, 2131361976, "field 'mAddContactView'",
        LinearLayout.class);
    target.mContactChipsView = Utils.findRequiredViewAsType(source, 2131362242, "field 'mContactChipsView'",
        ChipsView.class);
    target.mAddContactCompleteView = Utils.findRequiredViewAsType(source, 2131361975, "field 'mAddContactCompleteView'",
        AddContactCompleteView.class);
    target.mContactRadioGroup = Utils.findRequiredViewAsType(source, 2131362248, "field 'mContactRadioGroup'",
        FlowRadioGroup.class);
    target.mContactEveryoneRadioButton = Utils.findRequiredViewAsType(source, 2131362243, "field 'mContactEveryoneRadioButton'",
        AppCompatRadioButton.class);
    target.mContactSelectedListRadioButton = Utils.findRequiredViewAsType(source, 2131362249, "field 'mContactSelectedListRadioButton'",
        AppCompatRadioButton.class);
    target.mContactExcludeListRadioButton = Utils.findRequiredViewAsType(source, 2131362244, "field 'mContactExcludeListRadioButton'",
        AppCompatRadioButton.class);
    target.mSelectResponderRuleTextView = Utils.findRequiredViewAsType(source, 2131363265, "field 'mSelectResponderRuleTextView'",
        SelectResponderRuleTextView.class);
    target.mFilterChipsView = Utils.findRequiredViewAsType(source, 2131362528, "field 'mFilterChipsView'",
        ChipsView.class);
    // One view serves as both a field and a click target, which is why the description names both.
    // It is looked up once here and reused below.
    View view = Utils.findRequiredView(source, 2131362531, "field 'mFilterIncomingMessageHeaderView' and method 'onIncomingMessageHeaderClick'");
    // castView only checks the view already found against LinearLayout; it does not search the
    // hierarchy a second time.
    target.mFilterIncomingMessageHeaderView = Utils.castView(view, 2131362531, "field 'mFilterIncomingMessageHeaderView'",
        LinearLayout.class);
    // The view is kept in headerView so that unbind can remove the listener from the same view it
    // was set on.
    headerView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the previous click has
    // finished on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the anonymous class, not
        // this.target. Clearing this.target in unbind therefore does not stop the callback; only
        // removing the listener does.
        target.onIncomingMessageHeaderClick();
      }
    });
    // The field is typed as EditText even though its name says button, so the view with this id
    // must be an EditText or a subclass of it.
    target.mFilterIncomingMessageButton = Utils.findRequiredViewAsType(source, 2131362529, "field 'mFilterIncomingMessageButton'",
        EditText.class);
    target.mFilterIncomingMessageContentView = Utils.findRequiredViewAsType(source, 2131362530, "field 'mFilterIncomingMessageContentView'",
        LinearLayout.class);
    target.mFilterIncomingMessageInputView = Utils.findRequiredViewAsType(source, 2131362532, "field 'mFilterIncomingMessageInputView'",
        IconifiedEditText.class);
    target.mFilterKeywordRadioGroup = Utils.findRequiredViewAsType(source, 2131362524, "field 'mFilterKeywordRadioGroup'",
        FlowRadioGroup.class);
    target.mFilterKeywordIncludeRadioButton = Utils.findRequiredViewAsType(source, 2131362523, "field 'mFilterKeywordIncludeRadioButton'",
        AppCompatRadioButton.class);
    target.mFilterKeywordExcludeRadioButton = Utils.findRequiredViewAsType(source, 2131362522, "field 'mFilterKeywordExcludeRadioButton'",
        AppCompatRadioButton.class);
    target.mFilterMessageRadioGroup = Utils.findRequiredViewAsType(source, 2131362526, "field 'mFilterMessageRadioGroup'",
        FlowRadioGroup.class);
    target.mFilterMessageExactRadioButton = Utils.findRequiredViewAsType(source, 2131362525, "field 'mFilterMessageExactRadioButton'",
        AppCompatRadioButton.class);
    target.mFilterMessageSimilarRadioButton = Utils.findRequiredViewAsType(source, 2131362527, "field 'mFilterMessageSimilarRadioButton'",
        AppCompatRadioButton.class);
    target.mTasksChecklistView = Utils.findRequiredViewAsType(source, 2131363425, "field 'mTasksChecklistView'",
        TasksChecklistView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, 2131361971, "field 'mAdLayout'",
        FrameLayout.class);
    target.mRecipientCreditsView = Utils.findRequiredViewAsType(source, 2131363063, "field 'mRecipientCreditsView'",
        AppCompatTextView.class);
    target.mRecipientSubCounterView = Utils.findRequiredViewAsType(source, 2131363068, "field 'mRecipientSubCounterView'",
        AppCompatTextView.class);
    target.mCharacterLimitCreditsView = Utils.findRequiredViewAsType(source, 2131362160, "field 'mCharacterLimitCreditsView'",
        AppCompatTextView.class);
    target.mDualMessengerCopyView = Utils.findRequiredViewAsType(source, 2131362394, "field 'mDualMessengerCopyView'",
        TextInputEditText.class);
    target.mDualMessengerCopyInputLayout = Utils.findRequiredViewAsType(source, 2131362395, "field 'mDualMessengerCopyInputLayout'",
        TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // The binding is copied into a local first, so the fields can still be cleared after
    // this.target has been set to null.
    CreateResponderRuleActivity target = this.target;
    if (target == null) {
      // A repeated unbind on the same instance throws instead of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    // After this point every view field in the activity is null, so any code that touches these
    // fields after unbind will throw NullPointerException. The views are also no longer held by
    // the activity.
    target.mProgressView = null;
    target.mToggleSwitch = null;
    target.mTitleLayout = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mSubjectLayout = null;
    target.mSubjectView = null;
    target.mCaptionView = null;
    target.mCaptionLayout = null;
    target.mAddContactView = null;
    target.mContactChipsView = null;
    target.mAddContactCompleteView = null;
    target.mContactRadioGroup = null;
    target.mContactEveryoneRadioButton = null;
    target.mContactSelectedListRadioButton = null;
    target.mContactExcludeListRadioButton = null;
    target.mSelectResponderRuleTextView = null;
    target.mFilterChipsView = null;
    target.mFilterIncomingMessageHeaderView = null;
    target.mFilterIncomingMessageButton = null;
    target.mFilterIncomingMessageContentView = null;
    target.mFilterIncomingMessageInputView = null;
    target.mFilterKeywordRadioGroup = null;
    target.mFilterKeywordIncludeRadioButton = null;
    target.mFilterKeywordExcludeRadioButton = null;
    target.mFilterMessageRadioGroup = null;
    target.mFilterMessageExactRadioButton = null;
    target.mFilterMessageSimilarRadioButton = null;
    target.mTasksChecklistView = null;
    target.mAdLayout = null;
    target.mRecipientCreditsView = null;
    target.mRecipientSubCounterView = null;
    target.mCharacterLimitCreditsView = null;
    target.mDualMessengerCopyView = null;
    target.mDualMessengerCopyInputLayout = null;

    // This step uses headerView rather than the activity, and headerView is still set here.
    // Detaching the listener keeps the captured activity from receiving clicks after unbind.
    headerView.setOnClickListener(null);
    headerView = null;
  }
}
