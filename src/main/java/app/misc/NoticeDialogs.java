/*
 * Shows a fixed notice with no title; it closes only through its single button, whose callback
 * does nothing.
 */
package app.misc;

import android.content.Context;

import io.zenbedor.app.R;

public abstract class NoticeDialogs {

    private static void doNothing() {}

    public static boolean showNotice(final Context context) {
        Dialogs.showMessageDialog(context, null,
            context.getString(R.string.whatsapp_unavailable),
            context.getString(2131951871),
                false,
                () -> NoticeDialogs.doNothing() );
        // Returns true on every call, whether or not the dialog could be shown.
        return true;
    }
}
