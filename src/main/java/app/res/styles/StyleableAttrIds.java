package app.res.styles;

import io.zenbedor.app.R;

/**
 * The attribute sets the app's custom views read with obtainStyledAttributes. A view reads each
 * attribute by its position in the set, so the order of every set is fixed.
 */
public final class StyleableAttrIds {

    private StyleableAttrIds() {
    }

    public static final int[] datePickerView = {R.attr.dateFormat, R.attr.maxToday};

    public static final int[] TimePickerView = {R.attr.timeFormat};

    public static final int[] appInputLayout = {R.attr.errorGravity, R.attr.keepBackgroundTint, R.attr.errorPaddingEnabled};

    /** Position 0 is not read by PinView. */
    public static final int[] PinView = {android.R.attr.inputType, R.attr.pinBackground, R.attr.digitBackground,
            R.attr.digitCount, R.attr.digitHeight, R.attr.digitMargin, R.attr.digitTextColor, R.attr.digitTextSize,
            R.attr.digitWidth};

    public static final int[] ProgressView = {R.attr.buttonBackground, R.attr.buttonOnTop, R.attr.buttonTextColor,
            R.attr.customView, R.attr.contentGravity, R.attr.messageColor, R.attr.imageHeight, R.attr.imageWidth,
            R.attr.loadingType, R.attr.indicatorGravity, R.attr.indicatorWidth, R.attr.initialState, R.attr.tintColor};

    /** SelectedTextView */
    public static final int[] attrIdSet176 = {R.attr.selectedEnabled, R.attr.selectedColor, R.attr.inset,
            R.attr.insetBottom, R.attr.insetRight, R.attr.insetTop, R.attr.insetLeft};

    /** MultipleTriangleView */
    public static final int[] attrIdSet141 = {R.attr.triangleBackgroundColor, R.attr.triangleColor,
            R.attr.cornerDirection, R.attr.triangleCount, R.attr.triangleSpacing, R.attr.triangleOrientation};

    /** FrameLinearLayout */
    public static final int[] attrIdSet085 = {R.attr.frameColor, R.attr.inset, R.attr.insetBottom, R.attr.insetRight,
            R.attr.insetLeft, R.attr.insetTop};

    /** FileAttachmentView */
    public static final int[] attrIdSet071 = {R.attr.mainBackgroundColor, R.attr.subBackgroundColor};

    public static final int[] addAttachmentCompleteView = {R.attr.titleVisible, R.attr.hint};

    public static final int[] addContactCompleteView = {R.attr.hint, R.attr.verticalPadding, R.attr.selectButtonIcon,
            R.attr.selectButtonTitle, R.attr.csvButtonVisible, R.attr.enterButtonVisible, R.attr.listsButtonVisible,
            R.attr.phonebookButtonVisible, R.attr.selectButtonVisible, R.attr.titleVisible, R.attr.toolbarMode,
            R.attr.title};

    public static final int[] iconButtonAttrs = {R.attr.icon, R.attr.title, R.attr.highlighted};

    public static final int[] NumberPickerPreference = {R.attr.summary, R.attr.stepSize, R.attr.maxValue,
            R.attr.minValue, R.attr.wrapSelector};

    public static final int[] PremiumPlanTermView = {R.attr.backgroundRes, R.attr.cardForegroundColor,
            R.attr.textColor, R.attr.strokeColor, R.attr.termType};

    public static final int[] serviceTypeAttrs = {R.attr.serviceType};

    public static final int[] scheduleTypeCompleteView = {R.attr.recipientMode, R.attr.titleVisible,
            R.attr.showScheduleTo, R.attr.useRadioGroup, R.attr.title};

    public static final int[] ServiceOptionCardView = {R.attr.icon, R.attr.subtitle, R.attr.title};

    public static final int[] TasksChecklistView = {R.attr.accessibilityEnabled, R.attr.autoStartEnabled,
            R.attr.batteryOptimizationEnabled, R.attr.expanded, R.attr.compact, R.attr.footerEnabled,
            R.attr.notificationAccessEnabled, R.attr.notificationSettingsEnabled, R.attr.powerSaverEnabled,
            R.attr.screenLockEnabled, R.attr.title};

    /** TermsOfUseAndPrivacyPolicyView */
    public static final int[] attrIdSet201 = {R.attr.checkBoxColor, R.attr.linkTextColor, R.attr.textColor};

    /** DateTimeView */
    public static final int[] attrIdSet062 = {R.attr.titleVisible, R.attr.hideSeveralTimes, R.attr.titleText};

    public static final int[] postScheduleViewAttrs = {R.attr.titleVisible, R.attr.simpleMode, R.attr.titleText};
}
