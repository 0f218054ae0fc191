package ui.listeners;

import android.view.View;

import app.ui.picker.SelectorField;

/**
 * Events of a selector field; implement the ones needed.
 */
public interface ItemEventListener {

    default void onActionSelected(SelectorField selector, View view, String id) {
    }

    default void onActionToggled(SelectorField selector, View view, boolean opened, String query) {
    }

    default void onActionClick(SelectorField selector, View view) {
    }

    default void onActionText(SelectorField selector, View view, String text) {
    }
}
