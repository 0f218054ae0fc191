/*
 * Edit text that shows its start icon while empty and its end icon, a clear icon by default, while
 * it holds text, and routes taps on those icons to an IconTouchListener. It registers itself as
 * its own touch listener, focus listener and text watcher through super, and overrides
 * setOnTouchListener and setOnFocusChangeListener to keep outside listeners, which it calls after
 * its own handling. Text changes and focus changes both recompute which icon is shown; with focus
 * toggling on, an unfocused field shows only the start icon. Editor actions move focus down on
 * Next and hide the keyboard on Search.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;

import app.util.KeyboardUtils;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Locale;

public class IconifiedEditText extends TextInputEditText implements View.OnTouchListener, View.OnFocusChangeListener, EditTextChangeWatcher.TextChangeCallback {

    /**
     * When true, a shown icon is kept on a later hide request; it has no effect until the next
     * show-or-hide call.
     */
    private boolean endIconAlwaysVisible = false;
    private boolean startIconAlwaysVisible = false;

    /**
     * Icons captured at setup; the visible slots are set to these or to null.
     */
    private Drawable endIcon, startIcon;

    /**
     * When true, icons follow the text only while focused; when false, they follow the text at all
     * times.
     */
    private boolean toggleVisibilityOnFocus;

    public static interface IconKeyboardListener {


    }

    /**
     * Each value is the index of that side in the array from getCompoundDrawablesRelative, ordered
     * start, top, end, bottom.
     */
    public static enum IconSide {

        START(0),

        END(2);

        final int value;

        IconSide(int value){
            this.value = value;
        }

    }

    /**
     * Every callback is empty, so subclasses override only what they need; press fires on
     * ACTION_DOWN inside an icon, release on any other action there, and click on ACTION_UP right
     * after the release.
     */
    public static abstract class IconTouchListener {

        protected void onEndIconClick(IconifiedEditText editor){

        }

        protected void onEndIconPress(IconifiedEditText editor){

        }

        protected void onEndIconRelease(IconifiedEditText editor){

        }

        protected void onStartIconClick(IconifiedEditText editor){

        }

        protected void onStartIconPress(IconifiedEditText editor){

        }

        protected void onStartIconRelease(IconifiedEditText editor){

        }

    }

    /**
     * An icon listener that also hears the text: onTextEdited after each change that leaves text,
     * onTextReset when the field becomes empty, and onIconClick for a click on either icon.
     */
    public static abstract class IconifiedTextListener extends IconTouchListener {

        @Override
        protected void onEndIconClick(IconifiedEditText editor) {
            onIconClick(editor);
        }

        @Override
        protected void onStartIconClick(IconifiedEditText editor) {
            onIconClick(editor);
        }

        protected void onIconClick(IconifiedEditText editor) {
        }

        protected void onTextEdited(IconifiedEditText editor) {
        }

        protected void onTextReset(IconifiedEditText editor) {
        }
    }

    /**
     * Default listener: a click on the end icon empties the text, and the resulting text change
     * hides the end icon and shows the start icon.
     */
    private final IconTouchListener clearTextListener = new IconTouchListener() {

        @Override
        public void onEndIconClick(IconifiedEditText editor) {
            editor.setText("");
        }

        @Override
        public void onStartIconClick(IconifiedEditText editor) {
        }

    };

    /**
     * Replaced by setListener; if set to null, touches on an icon are still consumed but reach no
     * callback.
     */
    private IconTouchListener iconListener = clearTextListener;

    private View.OnTouchListener externalTouchListener;

    private View.OnFocusChangeListener externalFocusListener;

    /**
     * Reads the icon now shown in the start slot, or null when it is hidden.
     */
    private Drawable getDisplayedLeftIconDrawable(){
        return getCompoundDrawablesRelative()[IconSide.START.value];
    }

    private Drawable getDisplayedRightIconDrawable(){
        return getCompoundDrawablesRelative()[IconSide.END.value];
    }

    public IconifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle){
        // super is used because the overrides below only store outside listeners and would not
        // register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new EditTextChangeWatcher(this, this));
        // Each icon is captured before its visibility is set, so an end icon given in XML is
        // cached before it is removed from view.
        initEndIcon();
        setDrawableEndVisible(false);
        initStartIcon();
        setDrawableStartVisible(true);
        setOnEditorActionListener(this::onEditorAction);
    }

    private void initEndIcon() {
        // The end drawable given in XML is kept; without one the platform clear icon is used.
        endIcon = getCompoundDrawablesRelative()[IconSide.END.value];

        if(endIcon == null){
            endIcon = ResourcesCompat.getDrawable(getContext().getResources(),
                    android.R.drawable.ic_menu_close_clear_cancel, null);
        }

        if(endIcon != null) {

            // setCompoundDrawablesRelative draws at the drawable's own bounds, so they are set to
            // its intrinsic size here.
            endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());

            // The field grows to fit the icon: top and bottom padding of 12 with a 24-pixel icon
            // need a minimum height of 48.
            int height = getPaddingTop() + endIcon.getIntrinsicHeight() + getPaddingBottom();

            if (getSuggestedMinimumHeight() < height) {
                setMinimumHeight(height);
            }
        }
    }

    private void initStartIcon() {
        startIcon = getCompoundDrawablesRelative()[IconSide.START.value];
        if(startIcon != null){

            startIcon.setBounds(0, 0, startIcon.getIntrinsicWidth(), startIcon.getIntrinsicHeight());

            int height = getPaddingTop() + startIcon.getIntrinsicHeight() + getPaddingBottom();

            if (getSuggestedMinimumHeight() < height) {
                setMinimumHeight(height);
            }
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if(actionId == EditorInfo.IME_ACTION_NEXT){

            View view = v.focusSearch(View.FOCUS_DOWN);

            // Returns false when focus moves, so default handling still runs, and true only when a
            // view below exists but refuses focus; with no view below it returns false.
            return view != null && !view.requestFocus(View.FOCUS_FORWARD);

        }
        else if(actionId == EditorInfo.IME_ACTION_SEARCH){
            KeyboardUtils.hideKeyboard(this);
            return true;
        }

        // Any other action is left to the default handling.
        return false;
    }

    @Override
    public void onTextChanged2(EditText editText, String text) {
        // Icons change while focused, or at any time when focus toggling is off.
        if(isFocused() || !toggleVisibilityOnFocus){
            // End icon while text exists and start icon while empty, so only one shows unless an
            // always-visible flag keeps the other.
            setDrawableEndVisible(!TextUtils.isEmpty(text));
            setDrawableStartVisible(TextUtils.isEmpty(text));
        }
        // Only an IconifiedTextListener hears text events; an empty result counts as a reset,
        // anything else as an edit.
        if (iconListener instanceof IconifiedTextListener) {
            if (TextUtils.isEmpty(text)) {
                ((IconifiedTextListener) iconListener).onTextReset(this);
            } else {
                ((IconifiedTextListener) iconListener).onTextEdited(this);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // With toggling on, gaining focus brings back the text-based icons and losing it shows
        // only the start icon.
        if(toggleVisibilityOnFocus){
            if(hasFocus){
                setDrawableEndVisible(!TextUtils.isEmpty(getText()));
                setDrawableStartVisible(TextUtils.isEmpty(getText()));
            }else{
                setDrawableEndVisible(false);
                setDrawableStartVisible(true);
            }
        }
        else {
            setDrawableEndVisible(!TextUtils.isEmpty(getText()));
            setDrawableStartVisible(TextUtils.isEmpty(getText()));
        }

        // The outside focus listener runs after the icons are updated.
        if(externalFocusListener != null){
            externalFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {

            // Same back-key handling as FocusableEditText: dropping and restoring focusable clears
            // focus while keeping the field tappable.
            setFocusable(false);
            setFocusable(true);
            setFocusableInTouchMode(true);

        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Both icons can be set as [start:end] (pressed & visible)
        // However, both icons will not be visible at the same time

        if(getDisplayedRightIconDrawable() != null) {

            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            int start, end;

            // Direction comes from the default locale, not the view's layout direction; 0 means
            // left to right, where the end icon's hit area runs from width minus right padding
            // minus icon width to the full width: 400, 16 and 24 give 360 to 400.
            if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0){
                start = getWidth() - getPaddingRight()
                        - getDisplayedRightIconDrawable().getIntrinsicWidth();
                end = getWidth();
            }else{
                start = 0;
                end = getPaddingLeft() + getDisplayedRightIconDrawable().getIntrinsicWidth();
            }

            // The vertical range is the view's full height, so any touch in that column counts.
            if (eventX >= start && eventX <= end && eventY >= 0 && eventY <= getBottom() - getTop()) {

                // ACTION_DOWN is a press; every other action in the area, moves included, is a
                // release, and ACTION_UP is also a click after the release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (iconListener != null && isEnabled()){
                        iconListener.onEndIconPress(this);
                    }
                } else {
                    if (iconListener != null && isEnabled()){
                        iconListener.onEndIconRelease(this);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(iconListener != null && isEnabled()){
                        iconListener.onEndIconClick(this);
                    }

                }
                // Events in the icon area are consumed, so the outside touch listener never sees
                // them.
                return true;
            }
        }

        // Checked after the end icon, so the end icon wins where the two areas overlap.
        if(getDisplayedLeftIconDrawable() != null) {

            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            int start, end;

            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0) {
                start = 0;
                end = getPaddingLeft() + getDisplayedLeftIconDrawable().getIntrinsicWidth();
            } else {
                start = getWidth() - getPaddingRight()
                        - getDisplayedLeftIconDrawable().getIntrinsicWidth();
                end = getWidth();
            }

            if (eventX >= start && eventX <= end && eventY >= 0 && eventY <= getBottom() - getTop()) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (iconListener != null && isEnabled()){
                        iconListener.onStartIconPress(this);
                    }
                } else {
                    if (iconListener != null && isEnabled()){
                        iconListener.onStartIconRelease(this);
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(iconListener != null && isEnabled()){
                        iconListener.onStartIconClick(this);
                    }

                }
                return true;
            }

        }

        // Touches outside both icon areas go to the outside listener, or are left unhandled.
        if(externalTouchListener != null){
            return externalTouchListener.onTouch(v, event);
        }

        return false;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Re-reads the end icon after each change through this method, falling back to the
        // platform clear icon when the end slot is empty.
        initEndIcon();
    }

    public void setDrawableEndAlwaysVisible(boolean drawableEndAlwaysVisible) {
        this.endIconAlwaysVisible = drawableEndAlwaysVisible;
    }

    protected void setDrawableEndVisible(boolean visible) {
        if(endIcon == null)return;

        Drawable[] drawables = getCompoundDrawablesRelative();

        // Acts only when the wanted state differs from what is shown, and keeps the other three
        // slots as they are.
        boolean displayed = (getDisplayedRightIconDrawable() != null);

        if(visible != displayed){

            // With the always-visible flag, a hide request sets the same icon again instead of
            // removing it.
            Drawable dr = (visible || endIconAlwaysVisible) ? endIcon : null;

            super.setCompoundDrawablesRelative(drawables[0], drawables[1],
                    dr, drawables[3]);
        }
    }

    public void setDrawableStartAlwaysVisible(boolean drawableStartAlwaysVisible) {
        this.startIconAlwaysVisible = drawableStartAlwaysVisible;
    }

    protected void setDrawableStartVisible(boolean visible) {
        // Does nothing when no start icon was given, since no default start icon is supplied.
        if(startIcon == null)return;

        Drawable[] drawables = getCompoundDrawablesRelative();

        boolean displayed = (getDisplayedLeftIconDrawable() != null);

        if(visible != displayed){

            Drawable dr = (visible || startIconAlwaysVisible) ? startIcon : null;

            super.setCompoundDrawablesRelative(dr, drawables[1],
                    drawables[2], drawables[3]);
        }
    }

    public void setListener(IconTouchListener listener) {
        this.iconListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Stores the listener instead of registering it, since this view is already its own focus
        // listener and forwards to it.
        this.externalFocusListener = onFocusChangeListener;
    }

    public void setOnKeyboardListener(IconKeyboardListener onKeyboardListener) {

    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        this.externalTouchListener = listener;
    }

    public void setToggleVisibilityOnFocusChange(boolean toggleVisibilityOnFocus) {
        // Takes effect on the next focus or text change; the current icons are not recomputed.
        this.toggleVisibilityOnFocus = toggleVisibilityOnFocus;
    }

}
