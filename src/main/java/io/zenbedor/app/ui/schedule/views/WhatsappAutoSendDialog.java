package io.zenbedor.app.ui.schedule.views;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The notice a form keeps about the messaging app sending on its own; built with the form's
 * context.
 */
public class WhatsappAutoSendDialog extends AlertDialog.Builder {
    public WhatsappAutoSendDialog(Context context) {
        super(context);
    }
}
