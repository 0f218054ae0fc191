/*
 * Builds and shows Material alert dialogs from plain strings or string resource IDs, and wires
 * their buttons to the two callback interfaces. Each show method creates an AlertDialog from
 * newDialogBuilder, sets an optional title and message, and adds buttons whose listeners dismiss
 * the dialog before calling back. One flag per dialog controls cancelability. Exceptions thrown by
 * show are caught, so the caller goes on even when the dialog cannot be displayed.
 */
package app.misc;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.zenbedor.app.R;

public abstract class Dialogs {

    /**
     * Single notification fired after a dialog closes through a particular button or cancel path.
     */
    public interface DialogCallback {
        void onDismiss();
    }

    /**
     * Receives the positive or negative choice; the show methods call it without a null check, so
     * it must be supplied.
     */
    public interface ChoiceCallback {
        void onPositive();
        void onNegative();
    }

    /**
     * Shows a one-button message. explicitDismissButton adds a cancel button and lets back press
     * or outside taps close the dialog; without it, only the main button closes it.
     */
    public static void showMessageDialog(final Context context,
                                         final String title,
                                         final String message,
                                         final String buttonText,
                                         final boolean explicitDismissButton,
                                         final DialogCallback callback) {
        final AlertDialog.Builder builder = newDialogBuilder(context);
        final AlertDialog alertDialog = builder.create();

        // A null title and an empty title are treated alike, leaving the dialog untitled; the
        // message below follows the same rule.
        if (!(title == null || title.equals(""))) {
            alertDialog.setTitle(title);
        }

        if (!(message == null || message.equals(""))) {
            alertDialog.setMessage(message);
        }

        // The callback is optional here and runs only after the dialog is dismissed.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) callback.onDismiss();
                }
        );

        if (explicitDismissButton) alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        // Closing by back press or an outside tap does not call the callback.
        alertDialog.setCancelable(explicitDismissButton);
        alertDialog.setCanceledOnTouchOutside(explicitDismissButton);

        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every show method in this class gets its builder here, so changing the builder type changes
     * all of them.
     */
    public static AlertDialog.Builder newDialogBuilder(final Context context) {
        return new MaterialAlertDialogBuilder(context);
    }

    public static AlertDialog.Builder newThemedDialogBuilder(final Context context, int theme) {
        return new MaterialAlertDialogBuilder(context, theme);
    }

    public static Dialog showSimpleDialog(final Context context,
                                                final String title,
                                                final String message,
                                                final String positiveText,
                                                final String negativeText,
                                                final boolean cancellable,
                                                final ChoiceCallback callback) {
        return showDialogWithCallbacks(context, title, message, positiveText, negativeText, cancellable, callback, null);
    }

    /**
     * Shows a two-choice dialog and returns it, so callers can close it later. Title and message
     * are skipped only when null, whereas showMessageDialog also skips empty strings.
     */
    public static Dialog showDialogWithCallbacks(final Context context,
                                                final String title,
                                                final String message,
                                                final String positiveText,
                                                final String negativeText,
                                                final boolean cancellable,
                                                final ChoiceCallback callback,
                                                final DialogCallback callback2) {
        final AlertDialog.Builder builder = newDialogBuilder(context);
        final AlertDialog alertDialog = builder.create();

        if (title != null) alertDialog.setTitle(title);
        if (message != null) alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (dialog, which) -> {
            dialog.dismiss();
            // callback must be non-null, since it is invoked without a check.
            callback.onNegative();
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (dialog, which) -> {
            dialog.dismiss();
            callback.onPositive();
        });

        // The neutral third button appears only when cancellable is set. It notifies the optional
        // callback2, while back press or outside taps close the dialog without notifying anyone.
        if (cancellable) alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(2131951871),
                (dialog, which) -> {
            dialog.dismiss();
            if (callback2 != null) callback2.onDismiss();
        });
        alertDialog.setCancelable(cancellable);
        alertDialog.setCanceledOnTouchOutside(cancellable);
        // A failure in show is caught, and the dialog is still returned to the caller.
        try {
            alertDialog.show();
        } catch (Exception e) {

        }
        return alertDialog;
    }

    /**
     * Resource-ID variant with one main button. Title and message IDs may be null to leave them
     * out, but positiveNegativeTexts and cb must be non-null, since they are resolved and called
     * unconditionally.
     */
    public static void showOneButtonDialog(final Context context, final Integer title, final Integer message,
                                           final Integer positiveNegativeTexts, final boolean cancelable, final DialogCallback cb) {
        final AlertDialog.Builder builder = newDialogBuilder(context);
        final AlertDialog alertDialog = builder.create();

        if (title != null) alertDialog.setTitle(context.getString(title));
        if (message != null) alertDialog.setMessage(context.getString(message));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveNegativeTexts), (dialog, which) -> {
            dialog.dismiss();
            cb.onDismiss();
        });

        if (cancelable) alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with no dismiss callback.
     */
    public static void showResDialog(final Context context,
                                     final Integer title,
                                     final Integer message,
                                     final Integer positiveText,
                                     final Integer negativeText,
                                     final boolean cancellable,
                                     final ChoiceCallback callback) {
        showResDialogWithCallbacks(context, title, message, positiveText, negativeText, cancellable, callback, null);
    }

    /**
     * Resource-ID variant of showDialogWithCallbacks; positiveText and negativeText must be
     * non-null IDs because they go to getString directly.
     */
    public static void showResDialogWithCallbacks(final Context context,
                                                  final Integer title,
                                                  final Integer message,
                                                  final Integer positiveText,
                                                  final Integer negativeText,
                                                  final boolean cancellable,
                                                  final ChoiceCallback callback,
                                                  final DialogCallback cb) {
        final AlertDialog.Builder builder = newDialogBuilder(context);
        final AlertDialog alertDialog = builder.create();

        if (title != null) alertDialog.setTitle(context.getString(title));
        if (message != null) alertDialog.setMessage(context.getString(message));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText), (dialog, which) -> {
            dialog.dismiss();
            callback.onNegative();
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText), (dialog, which) -> {
            dialog.dismiss();
            callback.onPositive();
        });
        // When cancellable is set, back press, outside taps and the neutral button all go through
        // cancel, so cb hears about each of these exits.
        if (cancellable) alertDialog.setOnCancelListener(dialog -> {
            if (cb != null) cb.onDismiss();
        });
        if (cancellable) alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                context.getString(2131951871), (dialog, which) -> dialog.cancel());
        alertDialog.setCancelable(cancellable);
        alertDialog.setCanceledOnTouchOutside(cancellable);
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
