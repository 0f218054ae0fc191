package overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.zenbedor.app.R;
import io.zenbedor.app.scheduler.drawover.ConfirmSelectionService;

/**
 * The floating button ConfirmSelectionService draws over other apps. It shows the package being
 * chosen; tapping it confirms the selection through the service.
 */
public class ForwardTask {
    private final Context context;
    private final WindowManager windowManager;
    private View view;
    private String packageName;

    public ForwardTask(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (view != null) {
            return;
        }
        view = LayoutInflater.from(context).inflate(R.layout.overlay_confirm_selection, null);
        view.findViewById(R.id.overlay_confirm).setOnClickListener(v -> {
            Intent intent = new Intent(context, ConfirmSelectionService.class);
            intent.putExtra("confirmSelection", true);
            context.startService(intent);
        });
        showPackageName();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(view, params);
    }

    public void dismiss() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        showPackageName();
    }

    private void showPackageName() {
        if (view != null) {
            ((TextView) view.findViewById(R.id.overlay_package)).setText(packageName);
        }
    }
}
