/*
 * Connects a PollViewHolder's annotated fields to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each id under source and assigns it to the matching
 * field; Butterknife's findRequiredViewAsType throws when an id is absent or has the wrong type,
 * and the quoted field name goes into that error. unbind clears the target reference first, so a
 * second call throws, then nulls every field so the holder no longer holds the views.
 */
package io.zenbedor.app.ui.schedule.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;

public class PollViewHolder_ViewBinding implements Unbinder {
    private PollViewHolder target;

    public PollViewHolder_ViewBinding(PollViewHolder target, View source) {
        this.target = target;

        target.mPollContentView = Utils.findRequiredViewAsType(source, R.id.poll_content, "field 'mPollContentView'", LinearLayout.class);
        target.mOptionsContentView = Utils.findRequiredViewAsType(source, R.id.options_content, "field 'mOptionsContentView'", LinearLayout.class);
        target.mPollTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mPollTitleView'", AppCompatTextView.class);
        target.mQuestionView = Utils.findRequiredViewAsType(source, R.id.edit_question, "field 'mQuestionView'", TextInputEditText.class);
        target.mQuestionLayout = Utils.findRequiredViewAsType(source, R.id.lay_question, "field 'mQuestionLayout'", TextInputLayout.class);
        target.mAddOptionButton = Utils.findRequiredViewAsType(source, R.id.btn_add_option, "field 'mAddOptionButton'", MaterialButton.class);
        target.mMultipleAnswersSwitch = Utils.findRequiredViewAsType(source, R.id.switch_allow_multi, "field 'mMultipleAnswersSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        PollViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPollContentView = null;
        target.mOptionsContentView = null;
        target.mPollTitleView = null;
        target.mQuestionView = null;
        target.mQuestionLayout = null;
        target.mAddOptionButton = null;
        target.mMultipleAnswersSwitch = null;
    }
}
