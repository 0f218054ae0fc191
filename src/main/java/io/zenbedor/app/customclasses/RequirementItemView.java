/*
 * Shows one setup requirement as a card. The constructor stores the kind and an optional guide
 * step, inflates and binds the layout, then fills the title, the description, up to three buttons
 * and an optional page carousel from the step. The primary button calls performAction, which opens
 * the settings screen, dialog or permission request for that kind and unchecks the card.
 * refreshChecked later reads the current system or preference state and checks the card when the
 * requirement is met. For kinds 2 and 7, a delayed confirm dialog through PermissionDialogCallback
 * stores the user's yes in a preference that refreshChecked reads.
 */
package io.zenbedor.app.customclasses;

import app.misc.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util2.NotificationUtils;
import app.util2.PermissionUtils2;
import app.util2.Prefs;

import io.zenbedor.app.libs._bitbucket.pageindicatorview.PageIndicatorView;
import io.zenbedor.app.ui.profile.ProfileSettingsActivity;

import app.base.InputDialogs;
import app.guide.Guide;
import app.guide.GuideProvider;
import app.guide.GuideStep;
import app.prefs.SettingStore;
import device.SubscriptionGate;
import oem.DeviceCheck;
import oem.PowerSaverHelper;
import adapters.PageAdapter;
import callbacks.ActionCallback;

public class RequirementItemView extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in initView; the constructor calls initView before any method
     * reads these fields.
     */
    @BindView(2131362142)
    MaterialCardView mCardView;
    @BindView(2131363482)
    AppCompatTextView mTitleView;
    @BindView(2131363460)
    AppCompatTextView mTextView;
    @BindView(2131363580)
    ViewPager mViewPager;
    @BindView(2131363581)
    PageIndicatorView mViewPageIndicator;
    @BindView(2131361866)
    Button mActionButton;
    @BindView(2131361851)
    Button mAction2Button;
    @BindView(2131361852)
    Button mAction3Button;

    /**
     * Step supplied by the caller; when it is null, bindRequirement looks one up by type in the
     * guide returned by GuideProvider.forDevice().
     */
    private GuideStep requirement;
    // requirement kind; selects the guide step, the action and the checked state
    private int type;
    /**
     * Used only to build the page adapter; when it is null, the carousel is not set up even if the
     * step has pages.
     */
    private FragmentManager fragmentManager;


    /**
     * Order matters: initView must bind the views before bindRequirement writes to them. setType
     * must run before bindRequirement, because a null requirement makes it fall back to
     * resolveRequirement, which switches on type. The public setters called later do not rebind
     * the card.
     */
    public RequirementItemView(Context context, int type, GuideStep requirement, FragmentManager fragmentManager) {
        super(context);

        this.fragmentManager = fragmentManager;
        initView();
        setType(type);
        setRequirement(requirement);
        bindRequirement();

    }

    /**
     * Maps kinds 0 to 9 to the matching Guide getter. Any other kind yields null, and
     * bindRequirement then leaves the inflated layout's texts and buttons as they are.
     */
    private GuideStep resolveRequirement(final Guide guide) {
        switch (type) {
            case 0:
                return guide.getMainStep();

            case 1:
                return guide.getBatteryStep();

            case 2:
                return guide.getAutoStartStep();

            case 3:
                return guide.getOverlayStep();

            case 4:
                return guide.getNotificationStep();

            case 5:
                return guide.getPasswordStep();

            case 6:
                return guide.getPowerSaverStep();

            case 7:
                return guide.getOtherPermissionsStep();

            case 8:
                return guide.getProfileStep();

            case 9:
                return guide.getLockPopStep();

            default:
                return null;
        }
    }

    private void initView() {
        // Attaches the inflated layout as this view's child, so the bound fields point into it.
        LayoutInflater.from(getContext()).inflate(2131558752, this, true);
        ButterKnife.bind(this, this);
        // Replaces the layout's pager id with a fresh one, so several cards on one screen do not
        // carry the same pager id.
        mViewPager.setId(View.generateViewId());
        isInEditMode();
    }

    private void enablePowerSavingPref() {
        Prefs.setBooleanPref(getContext(), "pref_app_power_saving_management", true);
    }

    private void enablePermissionsPref() {
        Prefs.setBooleanPref(getContext(), "pref_app_other_permissions", true);
    }

    private void onActionClicked(View view) {
        performAction();
    }

    private void onAction3Clicked(View view) {
        openOverlaySettings();
    }

    private void openFirstLink(final GuideStep step, View view) {
        PermissionUtils2.openUrlInBrowser(getContext(), step.getFirstLink());
    }

    private void openSecondLink(final GuideStep step, View view) {
        PermissionUtils2.openUrlInBrowser(getContext(), step.getSecondLink());
    }


    /**
     * Title, message and two button labels come from string resources, and only the positive
     * choice runs callback, through PermissionDialogCallback. Any exception while showing the
     * dialog is caught and dropped, and the preference stays unset.
     */
    private void showConfirmDialog(final ActionCallback callback) {

        try {
            Dialogs.showSimpleDialog(getContext(), getContext().getString(2131951678), getContext().getString(2131951677), getContext().getString(2131953330), getContext().getString(2131952841), false, new PermissionDialogCallback(this, callback));
        } catch (Exception e) {

        }

    }


    private void bindRequirement() {
        GuideStep step = requirement;
        if (requirement == null) {
            step = resolveRequirement(GuideProvider.forDevice());
        }
        if (step != null) {
            mTextView.setText(step.getDescriptionRes());
            mTitleView.setText(step.getTitleRes());
            // The primary button appears only when the step has an action text; a text resource of
            // 0 hides it.
            mActionButton.setVisibility(step.getActionTextRes() != 0 ? VISIBLE : GONE);
            if (step.getActionTextRes() != 0) {
                mActionButton.setText(step.getActionTextRes());
                mActionButton.setOnClickListener(v -> onActionClicked(v));
            }
            // A third-button text takes precedence over the first link. With a text, a click goes
            // to openOverlaySettings. Without one, the button shows only if a first link exists,
            // opens that link in the browser, and keeps the layout's own label.
            if (step.getAction3TextRes() != 0) {
                mAction3Button.setVisibility(VISIBLE);
                mAction3Button.setText(step.getAction3TextRes());
                mAction3Button.setOnClickListener(v -> onAction3Clicked(v));
            } else {
                mAction3Button.setVisibility(step.getFirstLink() != null ? VISIBLE : GONE);
                if (step.getFirstLink() != null) {
                    final GuideStep linkStep = step;
                    mAction3Button.setOnClickListener(v -> openFirstLink(linkStep, v));
                }
            }
            // Visibility follows the second-button text, but the click handler is attached only
            // when the step has a second link, which it opens in the browser.
            mAction2Button.setVisibility(step.getAction2TextRes() != 0 ? VISIBLE : GONE);
            if (step.getAction2TextRes() != 0) {
                mAction2Button.setText(step.getAction2TextRes());
            }
            if (step.getSecondLink() != null) {
                final GuideStep linkStep = step;
                mAction2Button.setOnClickListener(v -> openSecondLink(linkStep, v));
            }
            // Pages are set up only at run time, not in the layout editor preview.
            if (!isInEditMode()) {
                if (step.getArrayRes() == 0) {
                    mViewPager.setVisibility(GONE);
                    mViewPageIndicator.setVisibility(GONE);
                } else {
                    final String[] pages = getContext().getResources().getStringArray(step.getArrayRes());
                    if (pages.length == 0) {
                        mViewPager.setVisibility(GONE);
                        mViewPageIndicator.setVisibility(GONE);
                    } else if (fragmentManager != null) {
                        mViewPager.setVisibility(VISIBLE);
                        // Example: a three-string array shows the pager with a linked indicator,
                        // while a one-string array shows the pager with the indicator hidden.
                        if (pages.length > 1) {
                            mViewPageIndicator.setViewPager(mViewPager);
                            mViewPageIndicator.setVisibility(VISIBLE);
                        } else {
                            mViewPageIndicator.setVisibility(GONE);
                        }
                        mViewPager.setAdapter(new PageAdapter(fragmentManager, pages));
                        // bindRequirement is called only from the constructor, so this listener is
                        // added once; it moves the indicator only when there is more than one
                        // page.
                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (pages.length > 1) {
                                    mViewPageIndicator.setSelection(position);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Posted instead of shown at once, so the dialog appears 1.5 s after performAction has
     * requested the settings screen or permission flow it starts.
     */
    private void showConfirmDialogDelayed(final ActionCallback callback) {
        postDelayed(() -> showConfirmDialog(callback), 1500);
    }

    /**
     * Dispatches on type through one else-if chain, so each call starts at most one flow. Kind 6
     * on a device without power-saver support, and kinds outside 0 to 9, only uncheck the card.
     */
    public void performAction() {
        if (type == 6 && PowerSaverHelper.isPowerSaverSupported()) {
            PowerSaverHelper.showPowerSaverPrompt(getContext());
        } else if (type == 5) {
            InputDialogs.showInputDialog(getContext(), getContext().getString(2131953139), getContext().getString(2131953140), getContext().getString(2131952894), null, new InputDialogs.InputCallback() {
                @Override
                public void bindEditText(TextInputEditText editText) {
                    // Fills the field with the stored lock password as hidden text; bindLayout
                    // adds a show/hide toggle.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editText.setText(SettingStore.getDeviceLockPassword());
                    editText.requestFocus();
                }

                @Override
                public void bindLayout(TextInputLayout layout) {
                    layout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
                }

                @Override
                public boolean validate(androidx.appcompat.app.AlertDialog dialog, InputDialogs.InputViews views) {
                    String password = String.valueOf(views.editText.getText());
                    // An empty entry shows an error and leaves the dialog open. A non-empty entry
                    // is saved, the dialog is closed and refreshChecked recomputes the card.
                    if (TextUtils.isEmpty(password)) {
                        views.layout.setError(getContext().getString(2131951894));
                    } else {
                        SettingStore.setDeviceLockPassword(password);
                        dialog.dismiss();

                        refreshChecked();
                    }
                    return true;
                }
            });
        } else if (type == 1) {
            PermissionUtils2.requestPermissionFlow(getContext());
        } else if (type == 2) {
            // Only on OEMs flagged for power saving or auto-start, and only while the preference
            // is still false, a confirm dialog is queued whose yes sets the preference that
            // refreshChecked reads for kind 2. The permission flow starts either way.
            if ((DeviceCheck.isPowerSavingOem() || DeviceCheck.isAutoStartOem()) && !Prefs.getBooleanPref(getContext(), "pref_app_power_saving_management", false)) {
                showConfirmDialogDelayed(this::enablePowerSavingPref);
            }
            PermissionUtils2.requestPermissionFlowWithOptions(getContext(), true);
        } else if (type == 0) {
            PermissionUtils2.openAccessibilitySettings(getContext());
        } else if (type == 4) {

            // Tries the runtime post-notification request first, but only from an Activity, with
            // notifications off and no channels. If any condition fails, or the request reports
            // that it did not start, it falls back to the system notification settings.
            boolean switchInitiated = false;
            if (getContext() instanceof Activity) {
                if (!NotificationUtils.areNotificationsEnabled2(getContext())) {
                    Activity activity = (Activity) getContext();
                    if (!NotificationUtils.hasChannels(activity)) {
                        switchInitiated = NotificationUtils.requestPostPermission(activity);
                    }
                }
            }
            if (!switchInitiated) {
                PermissionUtils2.openNotificationSettings(getContext());
            }
        } else if (type == 3) {
            PermissionUtils2.openOverlayPermissionSettings(getContext());
        } else if (type == 7) {
            // Same confirm-until-set dialog as kind 2, here for the other-permissions preference.
            // App details open only when the popup permission check fails.
            if (!Prefs.getBooleanPref(getContext(), "pref_app_other_permissions", false)) {
                showConfirmDialogDelayed(this::enablePermissionsPref);
            }
            if (!PermissionUtils2.checkPopupPermission(getContext())) {
                PermissionUtils2.openAppDetailsSettings(getContext(), true);
            }
        } else if (type == 8) {
            getContext().startActivity(new Intent(getContext(), ProfileSettingsActivity.class));
        } else if (type == 9) {
            PermissionUtils2.openLockPopSettings(getContext());
        }

        // Every call ends unchecked, even while an asynchronous dialog or settings screen is still
        // open; the card is checked again only when refreshChecked runs.
        setChecked(false);
    }

    /**
     * Target of the third button when the step gives it a text; only kind 5 acts here, opening the
     * system password settings, and other kinds return without action.
     */
    public void openOverlaySettings() {
        if (type == 5) {
            PermissionUtils2.openPasswordSettings(getContext());
        }
    }

    /**
     * Recomputes the check from live state for each kind, and kinds 8, 9 and unlisted kinds stay
     * unchecked. Example: kind 5 is met when no secure lock screen is set or a token is stored.
     * Kind 2 reads the confirm preference on flagged OEMs and otherwise the battery-optimization
     * exemption, like kind 1.
     */
    public void refreshChecked() {
        boolean checked = false;
        if (type == 6) {
            checked = SubscriptionGate.INSTANCE.isSubscribed(getContext());
        } else if (type == 5) {
            if (!PermissionUtils2.isKeyguardSecure(getContext()) || PermissionUtils2.hasStoredToken()) {
                checked = true;
            }
        } else if (type == 1) {
            checked = !PermissionUtils2.isBatteryOptimizationEnabled(getContext());
        } else if (type == 2) {
            if (DeviceCheck.isAutoStartOem() || DeviceCheck.isPowerSavingOem()) {
            checked = Prefs.getBooleanPref(getContext(), "pref_app_power_saving_management", false);
            } else {
                checked = !PermissionUtils2.isBatteryOptimizationEnabled(getContext());
            }
        } else if (type == 0) {
            checked = PermissionUtils2.isAccessibilityServiceEnabled(getContext());
        } else if (type == 4) {
            checked = NotificationUtils.areNotificationsEnabled2(getContext());
        } else if (type == 3) {
            checked = PermissionUtils2.canDrawOverlays(getContext());
        } else if (type == 7) {
            checked = Prefs.getBooleanPref(getContext(), "pref_app_other_permissions", false);
        }

        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        mCardView.setChecked(checked);
    }

    /**
     * Only stores the value; the card was already bound in the constructor, so a later call
     * changes what later reads of the field see, not what is shown.
     */
    public void setRequirement(GuideStep requirement) {
        this.requirement = requirement;
    }

    public void setType(int type) {
        this.type = type;
    }
}
