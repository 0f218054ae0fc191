/*
 * Static builders for three dialogs: a simple text-input dialog, an extended input dialog with
 * optional extra controls, and a progress dialog returned to the caller. The input dialogs use
 * buttons from their own inflated layouts instead of the AlertDialog buttons, so a click closes
 * the dialog only when its handler calls dismiss. Callbacks receive the input layout and edit text
 * before the dialog is shown, then holder objects with the views afterwards. The return of
 * validate decides whether the dialog stays open.
 */
package app.base;

import app.misc.Dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public abstract class InputDialogs {

    /**
     * The hint is applied after bindLayout, so a non-null hint overrides one the callback set;
     * bindEditText runs after that. The progress view is handed over as found, for the callback to
     * use while validating.
     */
    public static void showInputDialog(final Context context, final String title, final String message, final String hint, final String positiveButtonText, final InputCallback cb) {
        AlertDialog.Builder dlgBuilder = Dialogs.newDialogBuilder(context);
        if (title != null) {
            dlgBuilder.setTitle(title);
        }

        dlgBuilder.setMessage(message);
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        TextInputLayout layout = ll.findViewById(R.id.text_input_layout);
        if (cb != null) {
            cb.bindLayout(layout);
        }
        TextInputEditText editText = ll.findViewById(R.id.text_input_edit_text);
        if (hint != null) {
            layout.setHint(hint);
        }
        if (cb != null) {
            cb.bindEditText(editText);
        }
        Button positiveButton = ll.findViewById(R.id.button_positive);
        Button negativeButton = ll.findViewById(R.id.button_cancel);

        if (positiveButtonText != null) {
            positiveButton.setText(positiveButtonText);
        }
        ProgressView progressView = ll.findViewById(R.id.progress_view);
        dlgBuilder.setView(ll);
        dlgBuilder.setOnDismissListener((dialogInterface) -> ignoreDismiss(dialogInterface));
        AlertDialog dialog = dlgBuilder.show();
        InputViews views = new InputViews();
        views.layout = layout;
        views.editText = editText;
        views.positiveButton = positiveButton;
        views.negativeButton = negativeButton;
        views.progressView = progressView;
        // Listeners are attached after show, with the views gathered into one InputViews holder.
        positiveButton.setOnClickListener((v) -> onPositiveClick(cb, dialog, views, v));
        negativeButton.setOnClickListener((v) -> dismissDialog(dialog,v));
    }

    /**
     * Works like showInputDialog, but with its own title and message views and a themed builder.
     * cb.initialize gets the views after show, and its return value is not read. One InputValues
     * object is shared by the neutral and positive handlers of this dialog, letting the callback
     * carry values between them. onDismissListener may be null.
     */
    public static void showExtendedInputDialog(final Context context, final String title, final String message, final String hint, final String positiveButtonText, final ExtendedInputCallback cb, final DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder dlgBuilder = Dialogs.newThemedDialogBuilder(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_extended, null);
        TextView titleView = dialogView.findViewById(R.id.text_dialog_title);
        if (title != null) {
            titleView.setText(title);
        }

        TextView messageView = dialogView.findViewById(R.id.text_dialog_message);
        messageView.setText(message);

        TextInputLayout layout = dialogView.findViewById(R.id.text_input_layout);
        if (cb != null) {
            cb.bindLayout(layout);
        }
        TextInputEditText editText = dialogView.findViewById(R.id.text_input_edit_text);
        if (hint != null) {
            layout.setHint(hint);
        }
        if (cb != null) {
            cb.bindEditText(editText);
        }
        Button positiveButton = dialogView.findViewById(R.id.button_positive);
        Button negativeButton = dialogView.findViewById(R.id.button_cancel);
        Button neutralButton = dialogView.findViewById(R.id.button_neutral);
        if (positiveButtonText != null) {
            positiveButton.setText(positiveButtonText);
        }
        // These start hidden; it is left to the callback to reveal the ones it needs through the
        // views holder.
        positiveButton.setVisibility(View.GONE);
        ProgressView progressView = dialogView.findViewById(R.id.progress_view);
        progressView.setVisibility(View.GONE);
        TextView actionMessageView = dialogView.findViewById(R.id.text_action_message);
        actionMessageView.setVisibility(View.GONE);
        Button extraButton = dialogView.findViewById(R.id.button_extra);
        extraButton.setVisibility(View.GONE);
        ImageView imageView = dialogView.findViewById(R.id.image_message);
        imageView.setVisibility(View.GONE);
        dlgBuilder.setView(dialogView);
        dlgBuilder.setOnDismissListener((dialogInterface) -> notifyDismiss(onDismissListener, dialogInterface));
        final AlertDialog dialog = dlgBuilder.show();
        ExtendedInputViews views = new ExtendedInputViews();
        views.layout = layout;
        views.editText = editText;
        views.positiveButton = positiveButton;
        views.negativeButton = negativeButton;
        views.neutralButton = neutralButton;
        views.progressView = progressView;
        views.messageView = actionMessageView;
        views.extraButton = extraButton;
        views.imageView = imageView;
        final InputValues inputValues = new InputValues();
        neutralButton.setOnClickListener((v) -> onExtraClick(cb, dialog, views, inputValues, v));
        positiveButton.setOnClickListener((v) -> onConfirmClick(cb, dialog, views, inputValues, v));
        negativeButton.setOnClickListener((v) -> dismissOnClick(dialog,v));
        if (cb != null) {
            cb.initialize(dialog, views);
        }

    }

    /**
     * Has no buttons of its own here, so the caller keeps the returned dialog to dismiss it.
     */
    public static AlertDialog showProgressDialog(final Context context, final String title, final String message) {
        AlertDialog.Builder dlgBuilder = Dialogs.newDialogBuilder(context);
        if (title != null) {
            dlgBuilder.setTitle(title);
        }

        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ProgressBar progressBar = ll.findViewById(R.id.progress_bar);
        TextView textView = ll.findViewById(R.id.text_progress_message);
        textView.setText(message);
        dlgBuilder.setView(ll);
        dlgBuilder.setOnDismissListener((dialogInterface) -> ignoreCancel(dialogInterface));
        AlertDialog dialog = dlgBuilder.show();
        return dialog;
    }

    public interface InputCallback {
        void bindLayout(TextInputLayout layout);

        void bindEditText(TextInputEditText editText);

        /**
         * Returning true keeps the dialog open; false lets the positive click dismiss it.
         */
        boolean validate(AlertDialog dialog, InputViews views);
    }

    public interface ExtendedInputCallback {

        void bindLayout(TextInputLayout layout);

        void bindEditText(TextInputEditText editText);

        /**
         * Called once after show with all views; the result is ignored.
         */
        boolean initialize(AlertDialog dialog, ExtendedInputViews views);

        boolean validate(AlertDialog dialog, ExtendedInputViews views, InputValues values);

        /**
         * Called on neutral-button clicks; this never dismisses the dialog, and the result is
         * ignored.
         */
        boolean onExtraClick(AlertDialog dialog, ExtendedInputViews views, InputValues values);
    }

    /**
     * Scratch values shared between one extended dialog's handlers; InputDialogs itself never
     * reads or writes them.
     */
    public static class InputValues {
        public String text;
        public String hint;
    }

    /**
     * Holder passed to InputCallback.validate so it can reach the dialog's controls without
     * looking them up.
     */
    public static class InputViews {
        public TextInputLayout layout;
        public TextInputEditText editText;
        public Button positiveButton;
        public Button negativeButton;
        public ProgressView progressView;
    }

    public static class ExtendedInputViews {
        public TextInputLayout layout;
        public TextInputEditText editText;
        public TextView messageView;
        public Button extraButton;
        public ImageView imageView;
        public Button positiveButton;
        public Button negativeButton;
        public Button neutralButton;
        public ProgressView progressView;

    }

    private static void ignoreDismiss(DialogInterface dialogInterface) {
    }

    /**
     * Closes when there is no callback or validate returns false; true leaves the dialog open.
     */
    private static void onPositiveClick(InputCallback cb, AlertDialog dialog, InputViews views, View v) {
        if (cb == null || !cb.validate(dialog, views)) {
            dialog.dismiss();
        }
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Forwards the dismiss only when a listener was given.
     */
    private static void notifyDismiss(DialogInterface.OnDismissListener listener, DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }

    private static void onExtraClick(ExtendedInputCallback cb, AlertDialog dialog, ExtendedInputViews views, InputValues values, View v) {
        if (cb != null) {
            cb.onExtraClick(dialog, views, values);
        }
    }

    private static void onConfirmClick(ExtendedInputCallback cb, AlertDialog dialog, ExtendedInputViews views, InputValues values, View v) {
        // Same rule as onPositiveClick, with the shared InputValues passed through.
        if (cb == null || !cb.validate(dialog, views, values)) {
            dialog.dismiss();
        }
    }

    private static void dismissOnClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void ignoreCancel(DialogInterface dialogInterface) {
    }
}
