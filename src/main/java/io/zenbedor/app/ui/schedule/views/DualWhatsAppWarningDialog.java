package io.zenbedor.app.ui.schedule.views;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Abstract builder. Instances come only from subclasses, through the protected constructor.
 */
public abstract class DualWhatsAppWarningDialog extends AlertDialog.Builder {
    protected DualWhatsAppWarningDialog(Context context) {
        super(context);
    }
}
