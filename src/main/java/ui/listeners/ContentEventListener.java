package ui.listeners;

import android.view.View;

import app.ui.picker.ItemPickerField;

/**
 * Events of an item picker field; implement the ones needed.
 */
public interface ContentEventListener {

    default void onPressed(ItemPickerField picker, View view) {
    }

    default void onReleased(ItemPickerField picker, View view) {
    }

    default void onToggled(ItemPickerField picker, View view, boolean opening, String text) {
    }

    default void onTextEntered(ItemPickerField picker, View view, String text) {
    }

    default void onTextChanged3(ItemPickerField picker, View view, String text) {
    }

    default void onAddRequested(ItemPickerField picker, View view, String text) {
    }
}
