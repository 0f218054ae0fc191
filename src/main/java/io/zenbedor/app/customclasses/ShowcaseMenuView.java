package io.zenbedor.app.customclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.prefs.ShowcaseStore;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One-shot overlay. Tapping the close button or the background hides it.
 */
public class ShowcaseMenuView extends FrameLayout {
    @BindView(2131361866)
    AppCompatButton mActionButton;
    @BindView(2131362061)
    FrameLayout mBackgroundView;
    @BindView(2131362206)
    AppCompatImageButton mCloseButton;
    @BindView(2131362821)
    AppCompatTextView mMessageView;

    private void onCloseClick(View source) {
        hide();
    }

    private void onBackgroundClick(View source) {
        hide();
    }

    public ShowcaseMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(2131558769, this, true);
        ButterKnife.bind(this);
        // Listeners are set after binding because the bound fields are null before
        // ButterKnife.bind.
        mCloseButton.setOnClickListener(this::onCloseClick);
        mBackgroundView.setOnClickListener(this::onBackgroundClick);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setCallback(Callback2 callback) {

    }

    /**
     * Shows only while the store flag is set, and clears the flag at once. Later calls leave the
     * view as it is until the flag is set again.
     */
    public void showIfNeeded() {
        if (ShowcaseStore.isRequirementsMenuItemShown()) {
            setVisibility(VISIBLE);
            ShowcaseStore.setRequirementsMenuItemShown(false);
        }
    }

    public interface Callback2 {
    }
}
