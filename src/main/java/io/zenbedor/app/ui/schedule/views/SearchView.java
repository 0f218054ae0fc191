package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import io.zenbedor.app.R;

/**
 * A search field laid over the toolbar. It stays hidden until showSearch opens it with a circular
 * reveal; closeSearch (or Back while the keyboard is up) hides it again.
 */
public class SearchView extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    private final SearchEditText editText;
    private boolean searchOpen;
    private boolean shouldHideOnKeyboardClose = true;
    private int requestCode;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new SearchEditText(context, null);
        editText.setHint(R.string.search);
        editText.setSingleLine(true);
        editText.setSearchView(this);
        addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setVisibility(GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public boolean getShouldHideOnKeyboardClose() {
        return shouldHideOnKeyboardClose;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void showSearch(boolean animate) {
        searchOpen = true;
        if (animate) {
            CircularRevealAnimator.showWithReveal(this, 0, ANIMATION_DURATION, getContext(), editText, false, null);
        } else {
            setVisibility(VISIBLE);
            editText.requestFocus();
        }
    }

    public void closeSearch(boolean animate) {
        searchOpen = false;
        if (animate) {
            CircularRevealAnimator.hideWithReveal(this, 0, ANIMATION_DURATION, getContext(), editText, false, this, null);
        } else {
            editText.clearFocus();
            setVisibility(GONE);
        }
    }

    public interface SearchListener {
    }
}
