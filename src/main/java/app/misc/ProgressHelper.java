package app.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One progress dialog per activity: obtain returns the same helper for the same context, so a
 * dismiss from anywhere hides what another caller showed. Contexts that are not a running activity
 * show nothing.
 */
public class ProgressHelper {
    private static final Map<Context, ProgressHelper> helpers = new WeakHashMap<>();
    private final Context context;
    private ProgressDialog dialog;

    private ProgressHelper(Context context) {
        this.context = context;
    }

    public static synchronized ProgressHelper obtain(Context context) {
        Iterator<Map.Entry<Context, ProgressHelper>> it = helpers.entrySet().iterator();
        while (it.hasNext()) {
            Context key = it.next().getKey();
            if (key != context && key instanceof Activity && ((Activity) key).isDestroyed()) {
                it.remove();
            }
        }
        ProgressHelper helper = helpers.get(context);
        if (helper == null) {
            helper = new ProgressHelper(context);
            helpers.put(context, helper);
        }
        return helper;
    }

    public void show() {
        showMessageText(null);
    }

    public void showLoading() {
        showMessageText(null);
    }

    public void showMessageRes(int message) {
        showMessageText(context.getString(message));
    }

    public void showMessageText(String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
