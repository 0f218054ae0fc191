package ui.listeners;

import android.view.MenuItem;
import android.view.View;

import app.ui.picker.SearchableDropdown;

public interface MenuItemListener {

    void onMenuItemSelected(SearchableDropdown dropdown, View view, MenuItem item);
}
