/*
 * Edit text that lets an attached SearchView close itself when the back key is released while the
 * keyboard is up, consuming that key before the input method sees it.
 */
package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {

    private SearchView searchView;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // setSearchView must run before key events arrive, since this line reads searchView
        // directly.
        if (searchView.getShouldHideOnKeyboardClose()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (searchView != null && searchView.isSearchOpen()) {
                    searchView.closeSearch(true);
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }
}
