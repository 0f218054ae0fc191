/*
 * ButterKnife binding for the fragment. The constructor looks up each of its ten @BindView fields
 * in the inflated view and assigns it. unbind clears the same fields so the fragment keeps no view
 * references, and it can run only once.
 */
package io.zenbedor.app.ui.schedule.schedulefacebook;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;

public class ScheduleFbFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a second unbind is detected.
     */
    private ScheduleFbFragment target;

    public ScheduleFbFragment_ViewBinding(ScheduleFbFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is missing from the layout
        // or has the wrong type, so a layout mismatch fails at bind time.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.alertSwitch = Utils.findRequiredViewAsType(source, R.id.alert_switch, "field 'alertSwitch'", SwitchCompat.class);
        target.reminderNoteView = Utils.findRequiredViewAsType(source, R.id.note_view, "field 'reminderNoteView'", LinearLayout.class);
        target.captionEditText = Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
        target.fileAttachmentView = Utils.findRequiredViewAsType(source, R.id.more_option, "field 'fileAttachmentView'", FileAttachmentView.class);
        target.attachLayout = Utils.findRequiredViewAsType(source, R.id.attachment_image_holder_layout, "field 'attachLayout'", RelativeLayout.class);
        target.attachmentChipView = Utils.findRequiredViewAsType(source, R.id.attachment_image_holder, "field 'attachmentChipView'", ChipsView.class);
        target.mCountingLetter = Utils.findRequiredViewAsType(source, R.id.countingLetter, "field 'mCountingLetter'", TextView.class);
        target.note_ask_me = Utils.findRequiredViewAsType(source, R.id.note_ask_me, "field 'note_ask_me'", TextView.class);
        target.postScheduleView = Utils.findRequiredViewAsType(source, R.id.post_schedule_view, "field 'postScheduleView'", PostScheduleView.class);
    }

    @Override
    public void unbind() {
        ScheduleFbFragment target = this.target;
        // A second unbind throws instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.alertSwitch = null;
        target.reminderNoteView = null;
        target.captionEditText = null;
        target.fileAttachmentView = null;
        target.attachLayout = null;
        target.attachmentChipView = null;
        target.mCountingLetter = null;
        target.note_ask_me = null;
        target.postScheduleView = null;
    }
}
