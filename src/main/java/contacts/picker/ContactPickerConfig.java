/*
 * Holds the contact picker's settings in mutable fields: the no-argument constructor sets defaults
 * for selection, list style, empty state and the three message texts, and getters and setters read
 * or change single fields afterwards. Each setter writes only its own field, so no value is
 * derived from or checked against another.
 */
package contacts.picker;

/**
 * Configuration for the contact picker.
 */
public final class ContactPickerConfig {
    private boolean multiSelect;
    private boolean showProgress;
    private boolean showRationale;
    private boolean showPhoneNumbers;
    private int theme;
    private String permissionRationale;
    private String permissionTitle;
    private String selectionLimitMessage;
    private ListStyle listStyle;
    private SelectionMode selectionMode;
    private EmptyState emptyStateStyle;

    /**
     * Boxed so that null can mean the value was never set; the constructor leaves both null, and
     * only the minimum has a setter here.
     */
    private Integer minSelection;
    private Integer maxSelection;

    public ContactPickerConfig() {
        multiSelect = false;
        selectionMode = SelectionMode.Single.INSTANCE;
        listStyle = ListStyle.Grid.INSTANCE;
        emptyStateStyle = EmptyState.Default.INSTANCE;

        // Contains a single %s placeholder.
        selectionLimitMessage = "You can't select more than %s contacts";
        permissionTitle = "Contact Permission Request";
        permissionRationale = "Please allow us to show contacts.";
    }

    public final boolean getMultiSelect() {
        return this.multiSelect;
    }

    public final boolean getShowProgress() {
        return this.showProgress;
    }

    public final SelectionMode getSelectionMode() {
        return this.selectionMode;
    }

    public final boolean getShowRationale() {
        return this.showRationale;
    }

    public final String getPermissionRationale() {
        return this.permissionRationale;
    }

    public final String getPermissionTitle() {
        return this.permissionTitle;
    }

    public final EmptyState getEmptyStateStyle() {
        return this.emptyStateStyle;
    }

    public final ListStyle getListStyle() {
        return this.listStyle;
    }

    public final Integer getMaxSelection() {
        return this.maxSelection;
    }

    public final Integer getMinSelection() {
        return this.minSelection;
    }


    /**
     * Only the flag changes; selectionMode keeps whatever value it had, Single by default.
     */
    public final void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }


    public final void setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
    }

    /**
     * Accepts null, which returns the minimum to its unset state.
     */
    public final void setMinSelection(Integer minSelection) {
        this.minSelection = minSelection;
    }

    public final void setShowPhoneNumbers(boolean showPhoneNumbers) {
        this.showPhoneNumbers = showPhoneNumbers;
    }

    public final void setTheme(int theme) {
        this.theme = theme;
    }
}
