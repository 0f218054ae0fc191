package contacts.settings

import contacts.picker.ContactPickerConfig
import contacts.picker.EmptyState
import contacts.picker.ListStyle
import contacts.picker.SelectionMode

/**
 * The contact picker's settings: ContactPicker stores the caller's config here before it starts
 * the picker, and the picker and its adapter read it back.
 */
object PickerSettings {
    private var config = ContactPickerConfig()

    @JvmStatic
    fun setConfig(config: ContactPickerConfig) {
        this.config = config
    }

    @JvmStatic
    fun getImageType(): SelectionMode = config.selectionMode

    @JvmStatic
    fun getTickMode(): ListStyle = config.listStyle

    val windowColor: Int? = null

    val debugMode = false

    val selectionState get() = SelectionState(config.permissionTitle, config.permissionRationale, config.emptyStateStyle)

    val selectionTickView get() = config.listStyle

    val textColor: Int? = null

    val imageMode get() = config.selectionMode

    /** The permission dialog's title and message, and whether a tap selects a contact. */
    class SelectionState(val title: String, val message: String, val emptyState: EmptyState)
}
