/*
 * Shows a PIN as a row of single-character boxes, while the typing itself goes into a hidden
 * EditText placed below them. The constructor reads styled attributes, with Integer.MAX_VALUE
 * meaning "not set", then setUp fills in default sizes and builds the digit row and the hidden
 * field. Every text change in the hidden field reaches onTextChanged, which reports it to the
 * optional callback and copies each character into its box. Clicking the view focuses the hidden
 * field and opens the keyboard, and the boxes are enabled only while that field has focus.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.styles.StyleableAttrIds;
import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class PinView extends LinearLayout implements TextWatcher {

    /**
     * Sets both the number of boxes and the length cap on the hidden field, so the two always
     * match; the default is 4 when no attribute is given.
     */
    private int digitCount = 4;
    /**
     * Integer.MAX_VALUE means unset: setUp replaces an unset width with 56dp and an unset margin
     * with 8dp, an unset height becomes WRAP_CONTENT, and unset text size, colour or background
     * leave the box's own default.
     */
    private int digitWidth = Integer.MAX_VALUE;
    private int digitHeight = Integer.MAX_VALUE;
    private int digitMargin = Integer.MAX_VALUE;

    private int digitTextSize = Integer.MAX_VALUE;
    private int digitTextColor = Integer.MAX_VALUE;
    private int digitBackground = Integer.MAX_VALUE;

    private AppCompatEditText editView;
    private LinearLayout digitsLayout;
    private LayoutParams editViewParams;
    private LayoutParams digitViewParams;
    private PinViewCallback callback;
    /**
     * Holds the AppCompatTextView boxes in display order; box i shows character i of the PIN.
     */
    private ArrayList digitViews;

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Any attribute that is missing keeps the MAX_VALUE sentinel, which later code checks
            // before applying a value.
            TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.PinView);

            digitCount = arr.getInteger(3, 4);

            digitTextColor = arr.getColor(6, Integer.MAX_VALUE);
            digitBackground = arr.getResourceId(2, Integer.MAX_VALUE);
            digitTextSize = arr.getDimensionPixelSize(7, Integer.MAX_VALUE);
            digitWidth = arr.getDimensionPixelSize(8, Integer.MAX_VALUE);
            digitHeight = arr.getDimensionPixelSize(4, Integer.MAX_VALUE);
            digitMargin = arr.getDimensionPixelSize(5, Integer.MAX_VALUE);

            // When the first background attribute is absent, a second attribute is tried before
            // the background is left unset.
            if (digitBackground == Integer.MAX_VALUE) {
                digitBackground = arr.getResourceId(1, Integer.MAX_VALUE);
            }
            arr.recycle();
        }

        // The lambda runs only on click, after setUp has created editView, so building the views
        // after this line is fine.
        setOnClickListener(view -> requestInputFocus(view));

        setUp(attrs);
    }


    private void requestInputFocus(View v) {
        editView.requestFocus();
        KeyboardUtils.showKeyboard(editView);
    }

    /**
     * Each box's enabled state follows the hidden field's focus, which lets state-dependent
     * backgrounds react to focus.
     */
    private void setDigitsEnabled(View v, boolean hasFocus) {
        for (Iterator iterator = digitViews.iterator(); iterator.hasNext(); ) {
            ((AppCompatTextView) iterator.next()).setEnabled(hasFocus);
        }

    }

    private AppCompatTextView createDigitView() {
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setMaxEms(1);

        if (digitBackground != Integer.MAX_VALUE) {
            textView.setBackgroundResource(digitBackground);
        }

        if (digitTextColor != Integer.MAX_VALUE) {
            textView.setTextColor(digitTextColor);
        }

        if (digitTextSize != Integer.MAX_VALUE) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) digitTextSize);
        }

        textView.setLayoutParams(getPINViewLayoutParams());
        return textView;
    }

    /**
     * Builds the hidden input: it has a transparent background and text and no cursor, and it uses
     * a number keyboard. The LengthFilter stops typing past digitCount characters, so
     * onTextChanged never indexes past the last box.
     */
    private AppCompatEditText getEditView() {
        AppCompatEditText editText = new AppCompatEditText(getContext());
        editText.setGravity(Gravity.CENTER);

        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setMaxEms(digitCount);

        editText.setFocusable(true);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editText.setLayoutParams(getEditViewLayoutParams());

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digitCount)});
        return editText;
    }

    private LayoutParams getEditViewLayoutParams() {
        if (editViewParams != null) {
            return editViewParams;
        }

        // Cached after the first call; width is MATCH_PARENT and height is 1 px, so the field
        // takes focus and input but is barely visible.
        LinearLayout.LayoutParams params = editViewParams = new LayoutParams(-1, 1);
        return params;
    }

    private LayoutParams getPINViewLayoutParams() {
        if (digitViewParams != null) {
            return digitViewParams;
        }

        // Every box shares this single cached instance. A margin goes on both sides, so at density
        // 2.0 the 8dp default gives 16 px per side and 32 px between neighbours.
        LayoutParams params = digitViewParams = new LayoutParams(digitWidth, digitHeight != Integer.MAX_VALUE ? digitHeight : -2);
        params.leftMargin = params.rightMargin = digitMargin;

        return params;
    }

    private void setUp(AttributeSet attrs) {

        // Has to run before createDigitView, because the first call caches the shared layout
        // params with whatever width and margin are set at that moment.
        if(digitWidth == Integer.MAX_VALUE){
            digitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        }

        if(digitMargin == Integer.MAX_VALUE){
            digitMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        }

        setClickable(true);
        setOrientation(LinearLayout.VERTICAL);

        digitsLayout = new LinearLayout(getContext());
        digitsLayout.setOrientation(LinearLayout.HORIZONTAL);
        digitsLayout.setGravity(Gravity.CENTER);
        digitViews = new ArrayList();

        for (int i = 0; i < digitCount; i++) {
            digitViews.add(createDigitView());
        }

        for (Iterator iterator = digitViews.iterator(); iterator.hasNext(); ) {
            digitsLayout.addView((AppCompatTextView) iterator.next());
        }

        // With vertical orientation the digit row sits on top and the 1 px hidden field lies under
        // it.
        addView(digitsLayout, new LinearLayout.LayoutParams(-1, -2));
        editView = getEditView();
        editView.addTextChangedListener(this);
        editView.setOnFocusChangeListener((v, hasFocus) -> setDigitsEnabled(v, hasFocus));
        addView(editView);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void focusInput() {
        editView.requestFocus();
        KeyboardUtils.showKeyboard(editView);
    }

    public String getPin() {
        return editView.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String pin = s.toString();

            // onPinChanged fires on every edit, deletions included; onPinComplete also fires right
            // after it when the length equals digitCount.
            if(callback != null){
                callback.onPinChanged(this, pin);
                if(pin.length() == digitCount){
                    callback.onPinComplete(this, pin);
                }
            }
            int pinLength = pin.length();

            // Pads with spaces up to the number of boxes so that cleared positions go blank.
            // Example: with 4 boxes and the PIN "12", the boxes show '1', '2', ' ', ' '.
            for(;pinLength < digitViews.size(); pinLength++){
                pin += " ";
            }

            for(int i = 0; i < pin.length(); i++ ){
                AppCompatTextView digitView = (AppCompatTextView) digitViews.get(i);
                digitView.setText(String.valueOf(pin.charAt(i)));
            }

        }catch (Exception e){
            // An exception thrown by the callback or by the box updates is printed and swallowed,
            // and any boxes not yet updated keep their old text.
            e.printStackTrace();
        }
    }

    /**
     * Applies the same Drawable to every box, but the stored digitBackground does not change.
     */
    public void setDigitBackground(Drawable drawable){
        for(int i = 0; i < digitViews.size(); i++){
            AppCompatTextView digitView = (AppCompatTextView) digitViews.get(i);
            digitView.setBackground(drawable);
        }
    }

    public void setDigitBackgroundResId(int resId){
        if(resId != digitBackground){
            digitBackground = resId;
        }
        for(int i = 0; i < digitViews.size(); i++){
            AppCompatTextView digitView = (AppCompatTextView) digitViews.get(i);
            digitView.setBackgroundResource(digitBackground);
        }
    }

    public void setDigitTextColor(int color){
        if(color != digitTextColor){
            digitTextColor = color;
        }
        for(int i = 0; i < digitViews.size(); i++){
            AppCompatTextView digitView = (AppCompatTextView) digitViews.get(i);
            digitView.setTextColor(digitTextColor);
        }
    }

    /**
     * The size is in raw pixels, not sp.
     */
    public void setDigitTextSize(float size){
        for(int i = 0; i < digitViews.size(); i++){
            AppCompatTextView digitView = (AppCompatTextView) digitViews.get(i);
            digitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setPin(String pin){
        // Goes through the hidden field, so it triggers onTextChanged, which updates the boxes and
        // fires the callbacks just like typing.
        editView.setText(pin);
    }

    public void setPinViewCallback(PinViewCallback pinViewCallback) {
        this.callback = pinViewCallback;
    }

    /**
     * onPinComplete is only ever delivered after an onPinChanged carrying the same PIN.
     */
    public interface PinViewCallback{
        void onPinChanged(PinView view, String pin);
        void onPinComplete(PinView view, String pin);
    }
}
