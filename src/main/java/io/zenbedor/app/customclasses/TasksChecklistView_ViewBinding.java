package io.zenbedor.app.customclasses;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the checklist's children and wires the click handlers. Every listener is a
 * DebouncingOnClickListener, so rapid repeated taps are collapsed.
 */
public class TasksChecklistView_ViewBinding implements Unbinder {
    private TasksChecklistView target;
    /**
     * Each view that gets a listener is kept here so unbind can detach it.
     */
    private View expandClickView;
    private View accessibilityClickView;
    private View autoStartClickView;
    private View batteryClickView;
    private View notificationAccessClickView;
    private View notificationSettingsClickView;
    private View popupWindowsClickView;
    private View screenLockClickView;
    private View topClickView;

    public TasksChecklistView_ViewBinding(TasksChecklistView target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing. castView then throws if the view is not
        // the expected type. Either failure happens at bind time.
        View view = Utils.findRequiredView(
                source,
                2131363499,
                "field 'mTopView' and method 'onExpandClick'"
        );
        target.mTopView = Utils.castView(
                view,
                2131363499,
                "field 'mTopView'",
                LinearLayout.class
        );
        // Both the top row and the expand button call onExpandClick, so tapping either toggles the
        // list.
        topClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExpandClick();
            }
        });
        // These views have no click handler and are only looked up and cast.
        target.mTasksView = Utils.findRequiredViewAsType(
                source,
                2131363427,
                "field 'mTasksView'",
                LinearLayout.class
        );
        target.mTitleView = Utils.findRequiredViewAsType(
                source,
                2131363498,
                "field 'mTitleView'",
                AppCompatTextView.class
        );
        target.mFooterMsgView = Utils.findRequiredViewAsType(
                source,
                2131362551,
                "field 'mFooterMsgView'",
                AppCompatTextView.class
        );
        view = Utils.findRequiredView(
                source,
                2131362493,
                "field 'mExpandButton' and method 'onExpandClick'"
        );
        target.mExpandButton = Utils.castView(
                view,
                2131362493,
                "field 'mExpandButton'",
                AppCompatImageButton.class
        );
        expandClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExpandClick();
            }
        });
        view = Utils.findRequiredView(
                source,
                2131362055,
                "field 'mAutoStartButton' and method 'onAutoStartClick'"
        );
        target.mAutoStartButton = Utils.castView(
                view,
                2131362055,
                "field 'mAutoStartButton'",
                AppCompatCheckedTextView.class
        );
        autoStartClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAutoStartClick();
            }
        });
        view = Utils.findRequiredView(
                source,
                2131361816,
                "field 'mAccessibilityButton' and method 'onAccessibilityClick'"
        );
        target.mAccessibilityButton = Utils.castView(
                view,
                2131361816,
                "field 'mAccessibilityButton'",
                AppCompatCheckedTextView.class
        );
        accessibilityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccessibilityClick();
            }
        });
        view = Utils.findRequiredView(
                source,
                2131363233,
                "field 'mScreenLockButton' and method 'onScreenLockClick'"
        );
        target.mScreenLockButton = Utils.castView(
                view,
                2131363233,
                "field 'mScreenLockButton'",
                AppCompatCheckedTextView.class
        );
        screenLockClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScreenLockClick();
            }
        });
        view = Utils.findRequiredView(
                source,
                2131362912,
                "field 'mNotificationSettingsButton' and method 'onNotificationSettingsClick'"
        );
        target.mNotificationSettingsButton = Utils.castView(
                view,
                2131362912,
                "field 'mNotificationSettingsButton'",
                AppCompatCheckedTextView.class
        );
        notificationSettingsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationSettingsClick();
            }
        });
        view = Utils.findRequiredView(
                source,
                2131362071,
                "field 'mBatteryOptimizationButton' and method 'onBatteryOptimizationClick'"
        );
        target.mBatteryOptimizationButton = Utils.castView(
                view,
                2131362071,
                "field 'mBatteryOptimizationButton'",
                AppCompatCheckedTextView.class
        );
        batteryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBatteryOptimizationClick();
            }
        });
        view = Utils.findRequiredView(
                source,
                2131362905,
                "field 'mNotificationAccessButton' and method 'onNotificationAccessClick'"
        );
        target.mNotificationAccessButton = Utils.castView(
                view,
                2131362905,
                "field 'mNotificationAccessButton'",
                AppCompatCheckedTextView.class
        );
        notificationAccessClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationAccessClick();
            }
        });
        // The popup-windows row has no field in the view; only its click is wired. The source
        // parameter is reassigned here, so any lookup added after this line would search inside
        // this row instead of the root.
        source = Utils.findRequiredView(
                source,
                2131362989,
                "method 'onPopupWindowsClick'"
        );
        popupWindowsClickView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopupWindowsClick();
            }
        });
    }

    /**
     * Clears target first, so a second call throws. Then it nulls every bound field and detaches
     * all nine listeners, each of which captures the target.
     */
    @Override
    public void unbind() {
        TasksChecklistView obj = target;
        if (obj == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        obj.mTopView = null;
        obj.mTasksView = null;
        obj.mTitleView = null;
        obj.mFooterMsgView = null;
        obj.mExpandButton = null;
        obj.mAutoStartButton = null;
        obj.mAccessibilityButton = null;
        obj.mScreenLockButton = null;
        obj.mNotificationSettingsButton = null;
        obj.mBatteryOptimizationButton = null;
        obj.mNotificationAccessButton = null;
        // Every listener view was assigned in the constructor, so none is null on the first
        // unbind.
        topClickView.setOnClickListener(null);
        topClickView = null;
        expandClickView.setOnClickListener(null);
        expandClickView = null;
        autoStartClickView.setOnClickListener(null);
        autoStartClickView = null;
        accessibilityClickView.setOnClickListener(null);
        accessibilityClickView = null;
        screenLockClickView.setOnClickListener(null);
        screenLockClickView = null;
        notificationSettingsClickView.setOnClickListener(null);
        notificationSettingsClickView = null;
        batteryClickView.setOnClickListener(null);
        batteryClickView = null;
        notificationAccessClickView.setOnClickListener(null);
        notificationAccessClickView = null;
        popupWindowsClickView.setOnClickListener(null);
        popupWindowsClickView = null;
    }
}
