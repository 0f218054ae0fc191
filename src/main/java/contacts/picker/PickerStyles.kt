package contacts.picker

/** How each contact's picture is shown: a plain icon, the initials, or the contact's photo. */
sealed class SelectionMode {
    object Single : SelectionMode()
    object Initials : SelectionMode()
    object Photo : SelectionMode()
}

/** Grid rows carry a small tick on the picture, linear rows a large tick. */
sealed class ListStyle {
    object Grid : ListStyle()
    object Linear : ListStyle()
}

/** Default lets a tap select a contact. */
sealed class EmptyState {
    object Default : EmptyState()
}
