package io.zenbedor.app.customclasses;

import app.util.DateUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.broadcast.BroadcastHelper;
import app.help.HelpContent;
import app.help.HelpContentProvider;
import app.notification.NotificationAccessHelper;
import device.PowerSaverHelper;
import app.res.styles.StyleableAttrIds;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils2;
import app.util2.Prefs;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

/**
 * Checklist of device settings. The title shows how many visible tasks are done. For example, with
 * title "Tasks", 2 done and 4 enabled, it shows "Tasks  2/4".
 */
public class TasksChecklistView extends FrameLayout implements BroadcastHelper.BroadcastListener {
    private static final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
    @BindView(2131361816)
    AppCompatCheckedTextView mAccessibilityButton;
    @BindView(2131362055)
    AppCompatCheckedTextView mAutoStartButton;
    @BindView(2131362071)
    AppCompatCheckedTextView mBatteryOptimizationButton;
    @BindView(2131362493)
    AppCompatImageButton mExpandButton;
    @BindView(2131362551)
    AppCompatTextView mFooterMsgView;
    @BindView(2131362905)
    AppCompatCheckedTextView mNotificationAccessButton;
    @BindView(2131362912)
    AppCompatCheckedTextView mNotificationSettingsButton;
    @BindView(2131363233)
    AppCompatCheckedTextView mScreenLockButton;
    @BindView(2131363427)
    LinearLayout mTasksView;
    @BindView(2131363498)
    AppCompatTextView mTitleView;
    @BindView(2131363499)
    LinearLayout mTopView;
    private boolean accessibilityEnabled;
    private boolean autoStartEnabled;
    private boolean batteryOptimizationEnabled;
    private int checkedCount;
    private boolean compact;
    private boolean expanded;
    private ExpandListener expandListener;
    private boolean footerEnabled;
    private boolean notificationAccessEnabled;
    private boolean notificationSettingsEnabled;
    private final boolean ready = PermissionUtils2.isReady();
    private boolean screenLockEnabled;
    private int totalCount;
    private String title;

    public TasksChecklistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    /**
     * Defaults: every task is enabled, expanded and compact are off, and the footer is on. The
     * title may stay null here.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.TasksChecklistView);
        try {
            title = a.getString(10);
            expanded = a.getBoolean(3, false);
            autoStartEnabled = a.getBoolean(1, true);
            screenLockEnabled = a.getBoolean(9, true);
            accessibilityEnabled = a.getBoolean(0, true);
            notificationAccessEnabled = a.getBoolean(6, true);
            notificationSettingsEnabled = a.getBoolean(7, true);
            compact = a.getBoolean(4, false);
            batteryOptimizationEnabled = a.getBoolean(2, true);
            footerEnabled = a.getBoolean(5, true);
        } catch (Exception e) {
            a.recycle();
        }
    }

    /**
     * Used for the delayed re-check after opening auto-start settings. Any exception from the
     * preference or permission lookups is swallowed, so the posted callback can't throw on the UI
     * thread. Only the check marks are updated; the title counter is not rewritten.
     */
    private void checkSafely() {
        try {
            updateChecks();
        } catch (Exception _ex) {
        }
    }

    private void onAttached() {}

    /**
     * The compact attribute chooses between two layouts. Both must contain every id the binding
     * requires.
     */
    private void initViews() {
        if (compact) {
            LayoutInflater.from(getContext()).inflate(2131558779, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(2131558778, this, true);
        }
        ButterKnife.bind(this);
        // With no title attribute, the layout's own title text is kept as the prefix for the
        // counter.
        if (title != null) {
            mTitleView.setText(title);
        } else {
            title = DateUtils.nullToEmpty(mTitleView.getText());
        }
        // Labels come from device-specific help content. The auto-start label is replaced only
        // when a hint resource is given; 0 keeps the layout text.
        HelpContent hint = HelpContentProvider.forCurrentDevice();
        mScreenLockButton.setText(hint.getTitleRes());
        mAccessibilityButton.setText(hint.getSummaryRes());
        mNotificationSettingsButton.setText(hint.getImageAltRes());
        mBatteryOptimizationButton.setText(hint.getImageRes());
        if (hint.getHintRes() != 0) {
            mAutoStartButton.setText(hint.getHintRes());
        }
        mScreenLockButton.setVisibility(screenLockEnabled ? VISIBLE : GONE);
        mAccessibilityButton.setVisibility(accessibilityEnabled ? VISIBLE : GONE);
        mNotificationAccessButton.setVisibility(notificationAccessEnabled ? VISIBLE : GONE);
        mNotificationSettingsButton.setVisibility(notificationSettingsEnabled ? VISIBLE : GONE);
        mBatteryOptimizationButton.setVisibility(batteryOptimizationEnabled ? VISIBLE : GONE);
        // Auto-start shows only when it is enabled and supported. countTotal and updateChecks use
        // the same condition, so the counter matches the visible rows.
        mAutoStartButton.setVisibility(autoStartEnabled && PowerSaverHelper.isAutoStartNeeded() ? VISIBLE : GONE);
        mFooterMsgView.setVisibility(footerEnabled ? VISIBLE : GONE);
        // Skipped in the layout editor so the preview doesn't query preferences or permissions.
        if (!isInEditMode()) {
            refresh();
        }
    }

    /**
     * checkedCount restarts at zero so that repeated refreshes don't accumulate. Only enabled
     * tasks are examined and counted.
     */
    private void updateChecks() {
        boolean checked = false;
        checkedCount = 0;
        if (autoStartEnabled && PowerSaverHelper.isAutoStartNeeded()) {
            checked = Prefs.getBooleanPref(getContext(), "pref_app_auto_start", false);
            applyCheckState(mAutoStartButton, checked);
            if (checked) {
                checkedCount++;
            }
        }
        if (screenLockEnabled) {
            // Counts as done when the device has no screen lock, or when the lock can be bypassed.
            checked = !PermissionUtils2.isKeyguardSecure(getContext()) || PermissionUtils2.hasStoredToken();
            applyCheckState(mScreenLockButton, checked);
            if (checked) {
                checkedCount++;
            }
        }
        if (batteryOptimizationEnabled) {
            // Done when the app is not battery-optimized.
            checked = !PermissionUtils2.isBatteryOptimizationEnabled(getContext());
            applyCheckState(mBatteryOptimizationButton, checked);
            if (checked) {
                checkedCount++;
            }
        }
        if (accessibilityEnabled) {
            checked = PermissionUtils2.isAccessibilityServiceEnabled(getContext());
            applyCheckState(mAccessibilityButton, checked);
            if (checked) {
                checkedCount++;
            }
        }
        if (notificationSettingsEnabled) {
            checked = NotificationUtils.areNotificationsEnabled2(getContext());
            applyCheckState(mNotificationSettingsButton, checked);
            if (checked) {
                checkedCount++;
            }
        }
        if (notificationAccessEnabled) {
            checked = NotificationAccessHelper.isEnabled(getContext());
            applyCheckState(mNotificationAccessButton, checked);
            if (checked) {
                checkedCount++;
            }
        }
    }

    /**
     * Must mirror the conditions in updateChecks, or the counter could show more done than total.
     * Screen lock is tested first, so assigning 1 is the same as incrementing from 0.
     */
    private void countTotal() {
        totalCount = 0;
        if (screenLockEnabled) {
            totalCount = 1;
        }
        if (accessibilityEnabled) {
            totalCount++;
        }
        if (notificationAccessEnabled) {
            totalCount++;
        }
        if (batteryOptimizationEnabled) {
            totalCount++;
        }
        if (notificationSettingsEnabled) {
            totalCount++;
        }
        if (autoStartEnabled && PowerSaverHelper.isAutoStartNeeded()) {
            totalCount++;
        }
    }

    // Done tasks are shown checked and struck through.
    private void applyCheckState(AppCompatCheckedTextView button, boolean checked) {
        button.setChecked(checked);
        if (checked) {
            // The span is rebuilt from the current label. The unchecked branch passes a plain
            // string, which drops a strikethrough left by an earlier check.
            Spannable spannable = new SpannableString(button.getText());
            spannable.setSpan(strikethroughSpan, 0, button.getText().length(), 33);
            button.setText(spannable);
        } else {
            button.setText(button.getText().toString());
        }
    }

    private void updateTitle() {
        // Two spaces separate title and counter. trim removes the leading spaces when the title is
        // empty, so "" with 0 of 3 gives "0/3". Locale.ROOT keeps the digits ASCII.
        mTitleView.setText(String.format(Locale.ROOT, "%s  %d/%d", new Object[]{title, checkedCount, totalCount}).trim());
    }

    private void onDetached() {}

    @Override
    public void onBroadcast(Intent _broadcast, String _action) {}

    /**
     * Order matters: countTotal and updateChecks must run before updateTitle reads their counts.
     */
    public void refresh() {
        updateExpandState();
        countTotal();
        updateChecks();
        updateTitle();
    }

    /**
     * Setters return this for chaining and refresh at once, so the views must already be bound.
     */
    public TasksChecklistView setBatteryOptimizationEnabled(boolean enabled) {
        batteryOptimizationEnabled = enabled;
        mBatteryOptimizationButton.setVisibility(enabled ? VISIBLE : GONE);
        refresh();
        return this;
    }

    public TasksChecklistView setExpandListener(ExpandListener callback) {
        expandListener = callback;
        return this;
    }

    public TasksChecklistView setNotificationSettingsEnabled(boolean enabled) {
        notificationSettingsEnabled = enabled;
        mNotificationSettingsButton.setVisibility(enabled ? VISIBLE : GONE);
        refresh();
        return this;
    }

    public TasksChecklistView setScreenLockEnabled(boolean enabled) {
        screenLockEnabled = enabled;
        mScreenLockButton.setVisibility(enabled ? VISIBLE : GONE);
        refresh();
        return this;
    }

    /**
     * When expanded is true, the task list is gone and the arrow has no rotation. When it is
     * false, the list is visible and the arrow is flipped.
     */
    public void updateExpandState() {
        if (expanded) {
            mExpandButton.setRotationX(0f);
            mTasksView.setVisibility(GONE);
        } else {
            mExpandButton.setRotationX(-180f);
            mTasksView.setVisibility(VISIBLE);
        }
    }

    @OnClick
    public void onAccessibilityClick() {
        PermissionUtils2.openAccessibilitySettings(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    @OnClick
    public void onAutoStartClick() {
        PowerSaverHelper.canOpenAutoStartSettings(getContext());
        // Re-reads the check state 200 ms after launching the settings screen, through
        // checkSafely.
        postDelayed(this::checkSafely, (long) 200);
    }

    @OnClick
    public void onBatteryOptimizationClick() {
        PermissionUtils2.openBatteryOptimizationSettings(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetached();
    }

    @OnClick
    public void onExpandClick() {
        // The view updates first. The listener then receives the new state.
        expanded = !expanded;
        updateExpandState();
        if (expandListener != null) {
            expandListener.onExpandChanged(expanded);
        }
    }

    @OnClick
    public void onNotificationAccessClick() {
        NotificationAccessHelper.openSettings(getContext());
    }

    @OnClick
    public void onNotificationSettingsClick() {
        PermissionUtils2.openNotificationSettings(getContext());
    }

    @OnClick
    public void onPopupWindowsClick() {
        PermissionUtils2.openLockPopSettings(getContext());
    }

    @OnClick
    public void onScreenLockClick() {
        PermissionUtils2.openPasswordSettings(getContext());
    }

    public interface ExpandListener {
        void onExpandChanged(boolean expanded);
    }
}
