package io.zenbedor.app.customclasses;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Finds the four child views by id. Each lookup throws if the id is missing or the view is of a
 * different type, so a layout change fails here rather than later.
 */
public class ShowcaseMenuView_ViewBinding implements Unbinder {
    private ShowcaseMenuView target;

    public ShowcaseMenuView_ViewBinding(ShowcaseMenuView target, View source) {
        this.target = target;
        target.mMessageView = Utils.findRequiredViewAsType(
                source,
                2131362821,
                "field 'mMessageView'",
                AppCompatTextView.class
        );
        target.mActionButton = Utils.findRequiredViewAsType(
                source,
                2131361866,
                "field 'mActionButton'",
                AppCompatButton.class
        );
        target.mCloseButton = Utils.findRequiredViewAsType(
                source,
                2131362206,
                "field 'mCloseButton'",
                AppCompatImageButton.class
        );
        target.mBackgroundView = Utils.findRequiredViewAsType(
                source,
                2131362061,
                "field 'mBackgroundView'",
                FrameLayout.class
        );
    }

    @Override
    public void unbind() {
        // The target is taken and nulled before the fields are cleared. A second unbind then
        // throws instead of silently doing nothing. After this, the view's four fields are null.
        ShowcaseMenuView obj = target;
        if (obj == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        obj.mMessageView = null;
        obj.mActionButton = null;
        obj.mCloseButton = null;
        obj.mBackgroundView = null;
    }
}
