/*
 * Abstract AlertDialog builder that only calls the superclass constructor and declares a message
 * TextView field annotated for ButterKnife binding.
 */
package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import io.zenbedor.app.R;

public abstract class DualWhatsAppWarningDialog extends AlertDialog.Builder {
    @BindView(R.id.dialog_dual_wa_warning_txt)
    TextView mMsgTextView;

    protected DualWhatsAppWarningDialog(Context context) {
        super(context);
    }
}
