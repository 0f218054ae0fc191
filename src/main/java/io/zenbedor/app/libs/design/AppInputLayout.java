/*
 * Extends the Material text input layout to restyle its error line and to control the edit text's
 * background color filter. The constructor reads three styled attributes and then runs
 * applyErrorViewLayout, which reaches the private error TextView by reflection to set its gravity
 * and stretch it to full width; setErrorEnabled(true) runs it again. drawableStateChanged and
 * setError both capture the background's color filter before calling super and, when
 * keepBackgroundTint is false, put that filter back afterward. setError can also add bottom
 * padding while an error is shown.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.graphics.drawable.DrawableCompat;

import app.res.styles.StyleableAttrIds;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public class AppInputLayout extends TextInputLayout {

    private TextView errorView;
    /**
     * Gravity for the error text; -1 turns off every error view change, and attribute index 0
     * replaces this default.
     */
    private int errorGravity = Gravity.CENTER_HORIZONTAL;
    private boolean errorPaddingEnabled = false;
    private boolean keepBackgroundTint = true;

    public AppInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    private void applyErrorViewLayout(){

        if(errorGravity == -1)return;

        try {

            // The error view is private in TextInputLayout, so it is read by reflection
            Field field  = TextInputLayout.class.getDeclaredField("mErrorView");
            field.setAccessible(true);

            this.errorView = (TextView) field.get(this);

            // Null while the error view does not exist yet; nothing is changed then, and
            // setErrorEnabled(true) tries again.
            if(this.errorView == null)return;

            errorView.setGravity(errorGravity);

            // Any failure here, such as a missing field or another params type, falls into the
            // catch and leaves the error view as it was.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorView.getLayoutParams();
            if(params != null){
                // Full width lets the gravity position the text across the whole row instead of
                // inside a wrapped box.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = errorGravity;
            }

        } catch (Exception ignored) {}
    }

    private void applyBackgroundColorFilter(ColorFilter colorFilter){
        if(getEditText() != null && getEditText().getBackground() != null){
            getEditText().getBackground().setColorFilter(colorFilter);
        }
    }

    private ColorFilter getBackgroundDefaultColorFilter(){
        return (getEditText() != null && getEditText().getBackground() != null)
                ? DrawableCompat.getColorFilter(getEditText().getBackground())
                : null;
    }

    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) ((float) dp * density + 0.5);
    }

    public void readAttributes(@Nullable AttributeSet attributeSet,
                               @StyleRes int defStyle){

        if(attributeSet != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    StyleableAttrIds.appInputLayout, defStyle, 0);

            // Each value replaces its field default only when the attribute is present; index 0
            // feeds errorGravity, 2 errorPaddingEnabled and 1 keepBackgroundTint.
            if(typedArray.hasValue(0)){
                errorGravity = typedArray.getInt(0, 0);
            }

            if(typedArray.hasValue(2)){
                errorPaddingEnabled = typedArray.getBoolean(2, true);
            }

            if(typedArray.hasValue(1)){
                keepBackgroundTint = typedArray.getBoolean(1, true);
            }

            typedArray.recycle();
        }

        // Runs even when attrs is null, so the default centered gravity still applies.
        applyErrorViewLayout();
    }

    @Override
    protected void drawableStateChanged() {
        // Read before super so the filter in effect before the state change is the one restored.
        ColorFilter colorFilter = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        // React to state change.
        if (!keepBackgroundTint) {
            applyBackgroundColorFilter(colorFilter);
        }
    }

    @Override
    public void setError(@Nullable CharSequence errorText) {

        ColorFilter colorFilter = getBackgroundDefaultColorFilter();
        super.setError(errorText);

        if (!keepBackgroundTint) {
            applyBackgroundColorFilter(colorFilter);
        }

        if(errorPaddingEnabled) {
            if (!TextUtils.isEmpty(errorText)) {
                // setPadding also zeroes the other three sides, so any start, top or end padding
                // is dropped while this flag is on.
                setPadding(0, 0, 0, dpToPx(10));
            } else {
                setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        if(enabled)applyErrorViewLayout();
    }
}
