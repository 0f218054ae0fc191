/*
 * Covers a screen area with either a loading state or a result state. The loading state is a
 * tinted progress bar, an image, or a custom child view, chosen by loadingType. The result state
 * is a centred column with an icon, a message and a retry button. The constructor reads attributes
 * and then initViews builds all the children and applies initialState. Once XML inflation ends,
 * onFinishInflate looks up the custom child and applies the loading type. While the image is
 * shown, a Handler keeps rescheduling a chain of runnables, and stopAnimation clears that chain
 * whenever the loading views are hidden or the view leaves the window.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res.styles.StyleableAttrIds;

import io.zenbedor.app.R;

public class ProgressView extends FrameLayout {
    private ButtonClickListener buttonListener;
    private View customView;
    private ImageView imageView;
    private TintedProgressBar progressIndicator;
    private int iconPadding;
    /**
     * initViews checks this value: 0x2500 hides the content and shows loading, 0xb87 hides the
     * loading views and shows an error. Any other value leaves the bar and image at their default
     * visibility, with the content gone and no animation started.
     */
    private int initialState = 0x2500;
    private int customViewId = -1;
    /**
     * Before readAttributes runs, -1 means unset. For tintColor, messageColor, buttonTextColor and
     * buttonBackground, readAttributes stores Integer.MAX_VALUE when the attribute is absent, and
     * that is the value initViews tests.
     */
    private int tintColor = -1;
    /**
     * Used for both width and height of the indicator, so a given value makes it square.
     */
    private int indicatorWidth = -1;
    private int indicatorGravity = -1;
    private int contentGravity = -1;

    private AppCompatImageView iconView;
    private AppCompatButton retryButton;
    private AppCompatTextView messageView;

    private int messageColor = -1;
    private int buttonTextColor = -1;
    private int buttonBackground = -1;

    private LinearLayout contentLayout;

    private boolean buttonOnTop = false;

    private Handler handler;

    private int imageWidth = -1;
    private int imageHeight = -1;
    // 0: progress bar and image, 1: image only, 2: progress bar only, 3: custom view
    private int loadingType = 0;

    // Animation loop: each step posts the next one after 700 ms
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // After this first step the chain loops pulse, refresh, hide, pulse and never comes
            // back to showRunnable. It has no end of its own; only stopAnimation breaks it.
            handler.postDelayed(pulseRunnable, 700);
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(pulseRunnable, 700);
        }
    };
    /**
     * Each runnable posts just one successor, so each startAnimation call keeps exactly one chain
     * alive.
     */
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(refreshRunnable, 700);
        }
    };
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(hideRunnable, 700);
        }
    };

    public void setButtonText(String text) {
        // Safe to call as soon as the constructor returns, because readAttributes always ends in
        // initViews, which creates the button.
        retryButton.setText(text);
    }

    public void setButtonText(int resId) {
        retryButton.setText(resId);
    }


    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When the constructor returns, the three built-in children exist and the initial state is
        // applied; XML children come later, and onFinishInflate handles them.
        readAttributes(attrs);
    }


    public void hide() {
        setVisibility(View.GONE);
        // Hides the loading views and stops the animation as well, so nothing keeps posting while
        // the view is gone.
        hideProgressViews();
        hideContent();
    }

    public void hideButton() {
        retryButton.setVisibility(View.GONE);
    }

    public AppCompatButton getButton() {
        return retryButton;
    }

    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    public void hideProgressViews() {
        progressIndicator.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        if (customView != null) {
            customView.setVisibility(View.GONE);
        }
        stopAnimation();
    }

    /**
     * Each call ends in initViews, which adds a fresh set of children, so this runs once, from the
     * constructor.
     */
    public void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            //Get Attributes
            TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.ProgressView);
            // Indexes point into StyleableAttrIds.ProgressView; the hasValue checks keep the field
            // defaults for any attribute that is missing.
            if (arr.hasValue(11)) {
                initialState = arr.getInt(11, -1);
            }

            if (arr.hasValue(7)) {
                imageWidth =arr.getDimensionPixelSize(7, -1);
            }

            if (arr.hasValue(6)) {
                imageHeight = arr.getDimensionPixelSize(6, -1);
            }

            if (arr.hasValue(8)) {
                loadingType = arr.getInt(8, 0);
            }

            if(arr.hasValue(3)){
                customViewId = arr.getResourceId(3, -1);
            }

            if (arr.hasValue(10)) {
                indicatorWidth = arr.getDimensionPixelSize(10, -1);
            }

            if(arr.hasValue(9)){
                indicatorGravity = arr.getInt(9, 0);
            }

            if(arr.hasValue(4)){
                contentGravity = arr.getInt(4, 0);
            }


            tintColor = arr.getColor(12, Integer.MAX_VALUE);

            messageColor = arr.getColor(5, Integer.MAX_VALUE);

            buttonTextColor = arr.getColor(2, Integer.MAX_VALUE);

            buttonBackground = arr.getResourceId(0, Integer.MAX_VALUE);

            if (arr.hasValue(1)) {
                buttonOnTop = arr.getBoolean(1, false);
            }
            arr.recycle();
        }

        initViews();
    }

    public boolean isLoading() {
        // Tests only the three loading views, so it can return true while the whole view is GONE.
        if (progressIndicator.getVisibility() == VISIBLE) {
            return true;
        }

        if (imageView != null && imageView.getVisibility() == VISIBLE) {
            return true;
        }

        if (customView != null && customView.getVisibility() == VISIBLE) {
            return true;
        }

        return false;
    }

    public boolean isDisplayed() {
        return getVisibility() == VISIBLE;
    }

    public void initViews() {
        // The no-argument Handler binds to the Looper of the constructing thread, which is where
        // the runnables and stopAnimation take effect.
        handler = new Handler();
        iconPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.progress_icon_padding);
        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        progressIndicator = new TintedProgressBar(getContext(), null, android.R.attr.progressBarStyle);

        if (tintColor != Integer.MAX_VALUE) {
            progressIndicator.setTintColor(tintColor);
        }

        messageView = new AppCompatTextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(messageColor != Integer.MAX_VALUE ? messageColor : Color.BLACK);

        iconView = new AppCompatImageView(getContext());
        // The padding always sits between the icon and the message: it goes on top when the icon
        // is last in the column and on the bottom when it is first.
        iconView.setPadding(0, buttonOnTop ? iconPadding : 0, 0, !buttonOnTop ? iconPadding : 0);

        retryButton = new AppCompatButton(getContext());
        retryButton.setText("Retry");

        if(buttonTextColor != Integer.MAX_VALUE){
            retryButton.setTextColor(buttonTextColor);
        }

        if(buttonBackground != Integer.MAX_VALUE){
            retryButton.setBackgroundResource(buttonBackground);
        }

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        // The button goes first or last, and the icon takes the opposite end, with the message
        // always in the middle.
        if (buttonOnTop) {
            contentLayout.addView(retryButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            contentLayout.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            contentLayout.addView(retryButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        contentLayout.setVisibility(GONE);

        // Children added later draw on top in a FrameLayout, so the content column covers the
        // image, which covers the indicator. XML children are attached after these three, at index
        // 3 and up.
        addView(progressIndicator, new FrameLayout.LayoutParams(indicatorWidth != -1 ? indicatorWidth : LayoutParams.WRAP_CONTENT, indicatorWidth != -1 ? indicatorWidth : LayoutParams.WRAP_CONTENT, indicatorGravity != -1 ? indicatorGravity : Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(imageView, new FrameLayout.LayoutParams(imageWidth == -1 ? LayoutParams.WRAP_CONTENT :imageWidth, imageHeight == -1 ? LayoutParams.WRAP_CONTENT : imageHeight, Gravity.CENTER));
        addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, contentGravity != -1 ? contentGravity : Gravity.CENTER));

        setClickable(true);

        // Runs before any XML children exist, so a custom loading view is never shown here;
        // resolveCustomView handles it.
        if (initialState == 0x2500) {
            hideContent();
            showLoading();
        }else if(initialState == 0xb87) {
            hideProgressViews();
            showError("place text here");
        };
    }

    public void resolveCustomView() {

        // Takes the first child, direct children only, whose id matches the attribute; if none
        // matches, customView stays null and every later use checks for that.
        if(customViewId > -1){
            for(int i = 0; i < getChildCount(); i++){
                if(getChildAt(i).getId() == customViewId){
                    customView = getChildAt(i);
                    break;
                }
            }
        }

        // Type 0 changes nothing here. Types 1 to 3 hide the views that type does not use, and
        // type 1 also starts the image animation.
        if (loadingType == 3) {
            imageView.setVisibility(GONE);
            progressIndicator.setVisibility(GONE);
            if (customView != null) {
                customView.setVisibility(VISIBLE);
            }
        }

        if (loadingType == 2) {
            imageView.setVisibility(GONE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
        }

        if (loadingType == 1) {
            progressIndicator.setVisibility(GONE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
            startAnimation();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        showLoading();
        hideContent();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup has to wait until now, because the XML children are not attached while the
        // constructor runs.
        resolveCustomView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping first matters because every startAnimation posts a new chain; without the stop,
        // each reattach would add another chain running alongside the old one.
        if (imageView.getVisibility() == VISIBLE) {
            stopAnimation();
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the pending posts so the Handler stops rescheduling the chain for a view that is
        // no longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void showButton() {
        retryButton.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        // Does not hide the loading views, so callers hide them first, as initViews does;
        // setImageResource(0) clears the icon.
        contentLayout.setVisibility(View.VISIBLE);
        iconView.setImageResource(0);
        messageView.setText(message);
    }

    public void showLoading() {
        // Type 2 does not hide the image and type 1 does not hide the bar; each branch only shows
        // its own view and hides the custom one.
        if (loadingType == 0 || loadingType == 2) {
            progressIndicator.setVisibility(VISIBLE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
        }

        if (loadingType == 0 || loadingType == 1) {
            imageView.setVisibility(VISIBLE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
            startAnimation();
        }


        if (loadingType == 3) {
            imageView.setVisibility(GONE);
            progressIndicator.setVisibility(GONE);
            if (customView != null) {
                customView.setVisibility(VISIBLE);
            }
            stopAnimation();
        }
    }

    public void startAnimation() {
        // Posts without clearing anything, so two calls in a row run two chains until
        // stopAnimation.
        handler.post(showRunnable);
    }

    public void setButtonIcon(int drawableResId) {
        Drawable buttonDrawable = ContextCompat.getDrawable(getContext(), drawableResId);
        // Puts the icon above the button text, with top padding equal to iconPadding and zero on
        // the other sides.
        retryButton.setCompoundDrawablesWithIntrinsicBounds(null, buttonDrawable, null, null);
        retryButton.setPadding(0, iconPadding, 0, 0);
    }

    public void setButtonOnTop(boolean buttonOnTop) {

        // Only the button moves; the icon's padding side is not updated. Example: icon, message,
        // button becomes button, icon, message after setButtonOnTop(true).
        View buttonView = contentLayout.getChildAt(0);
        boolean isButtonAlreadyOnTop = buttonView == retryButton;
        if(buttonOnTop && isButtonAlreadyOnTop){
            return;
        }else if(!buttonOnTop){
            // With false, the button is removed and added back at the end even when it is already
            // last.
            contentLayout.removeView(retryButton);
            contentLayout.addView(retryButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }else{
            contentLayout.removeView(retryButton);
            contentLayout.addView(retryButton, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCustomView(View customView) {
        // Does not change any visibility; the new view is used by the next showLoading,
        // setLoadingType or hideProgressViews.
        this.customView = customView;
    }

    public void setLoadingType(int loadingType) {
        // Applies visibility at once, even while the view is hidden or the content is showing. A
        // value outside 0–3 only updates the field, and showLoading then shows nothing.
        this.loadingType = loadingType;

        if (this.loadingType == 2) {
            progressIndicator.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
            stopAnimation();
        }

        if (this.loadingType == 1) {
            progressIndicator.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
            stopAnimation();
            startAnimation();
        }

        if (this.loadingType == 3) {
            imageView.setVisibility(GONE);
            progressIndicator.setVisibility(GONE);
            if (customView != null) {
                customView.setVisibility(VISIBLE);
            }
            stopAnimation();
        }

        if (this.loadingType == 0) {
            imageView.setVisibility(VISIBLE);
            progressIndicator.setVisibility(VISIBLE);
            if (customView != null) {
                customView.setVisibility(GONE);
            }
            stopAnimation();
            startAnimation();
        }
    }

    public void setOnButtonClick(ButtonClickListener listener) {
        buttonListener = listener;
        // Replaces any earlier click listener on the button; the view passed to the callback is
        // this ProgressView, not the button.
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonListener.onButtonClick(ProgressView.this);
            }
        });
    }

    public void stopAnimation() {
        // A null token removes every pending runnable and message on this Handler, which means
        // every chain started so far.
        handler.removeCallbacksAndMessages(null);
    }

    public interface ButtonClickListener {
        void onButtonClick(ProgressView view);
    }
}
