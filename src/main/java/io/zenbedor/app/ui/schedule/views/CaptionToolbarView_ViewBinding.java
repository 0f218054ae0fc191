/*
 * Connects CaptionToolbarView's annotated fields and click methods to views found in the inflated
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the target. For the three clickable buttons it also keeps the view and installs a
 * debouncing listener that calls the matching handler. unbind reverses this once, clearing the
 * target's fields and the listeners.
 */
package io.zenbedor.app.ui.schedule.views;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.customclasses.SchedulePostTemplateView;

public class CaptionToolbarView_ViewBinding implements Unbinder {
    private CaptionToolbarView target;
    private View clearCaptionView;
    private View attachLocationView;
    private View magicWandView;

    public CaptionToolbarView_ViewBinding(CaptionToolbarView target, View view) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout, so a layout without this
        // button fails while binding rather than on click.
        View clearCaptionButton = Utils.findRequiredView(view, 2131362196, "field 'mClearCaptionButton' and method 'onClearCaptionClick'");
        target.mClearCaptionButton = (AppCompatImageView) Utils.castView(clearCaptionButton, 2131362196, "field 'mClearCaptionButton'", AppCompatImageView.class);
        this.clearCaptionView = clearCaptionButton;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a double tap runs the handler only once.
        clearCaptionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearCaptionClick();
            }
        });
        View attachLocationButton = Utils.findRequiredView(view, 2131362029, "field 'mAttachLocationButton' and method 'onAttachLocationClick'");
        target.mAttachLocationButton = (AppCompatImageView) Utils.castView(attachLocationButton, 2131362029, "field 'mAttachLocationButton'", AppCompatImageView.class);
        this.attachLocationView = attachLocationButton;
        attachLocationButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAttachLocationClick();
            }
        });
        // The placeholder button gets no listener here; CaptionToolbarView sets its click listener
        // in initViews.
        target.mAddPlaceholderButton = (AppCompatImageView) Utils.findRequiredViewAsType(view, 2131361987, "field 'mAddPlaceholderButton'", AppCompatImageView.class);
        View magicWandButton = Utils.findRequiredView(view, 2131362742, "field 'mMagicWandButton' and method 'onMagicWandClick'");
        target.mMagicWandButton = (AppCompatImageView) Utils.castView(magicWandButton, 2131362742, "field 'mMagicWandButton'", AppCompatImageView.class);
        this.magicWandView = magicWandButton;
        magicWandButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMagicWandClick(view);
            }
        });
        target.mPostTemplateView = (SchedulePostTemplateView) Utils.findRequiredViewAsType(view, 2131362999, "field 'mPostTemplateView'", SchedulePostTemplateView.class);
        target.mCharacterLimitCreditsView = (AppCompatTextView) Utils.findRequiredViewAsType(view, 2131362160, "field 'mCharacterLimitCreditsView'", AppCompatTextView.class);
        target.mCharacterLimitCreditsParentView = (LinearLayout) Utils.findRequiredViewAsType(view, 2131362159, "field 'mCharacterLimitCreditsParentView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CaptionToolbarView captionToolbarView = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (captionToolbarView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        captionToolbarView.mClearCaptionButton = null;
        captionToolbarView.mAttachLocationButton = null;
        captionToolbarView.mAddPlaceholderButton = null;
        captionToolbarView.mMagicWandButton = null;
        captionToolbarView.mPostTemplateView = null;
        captionToolbarView.mCharacterLimitCreditsView = null;
        captionToolbarView.mCharacterLimitCreditsParentView = null;
        // The stored button references are needed here because the target's fields have just been
        // set to null.
        this.clearCaptionView.setOnClickListener(null);
        this.clearCaptionView = null;
        this.attachLocationView.setOnClickListener(null);
        this.attachLocationView = null;
        this.magicWandView.setOnClickListener(null);
        this.magicWandView = null;
    }
}
