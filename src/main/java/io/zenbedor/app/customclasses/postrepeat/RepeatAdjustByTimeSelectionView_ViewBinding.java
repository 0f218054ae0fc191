/*
 * ButterKnife binder that assigns the required icon view from source to the target's iconImageView
 * and clears that field again in unbind().
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class RepeatAdjustByTimeSelectionView_ViewBinding implements Unbinder {
    private RepeatAdjustByTimeSelectionView target;

    public RepeatAdjustByTimeSelectionView_ViewBinding(RepeatAdjustByTimeSelectionView target, View source) {
        this.target = target;

        target.iconImageView = Utils.findRequiredViewAsType(source, 2131362650, "field 'iconImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        RepeatAdjustByTimeSelectionView target = this.target;
        // Clearing target before the field makes unbind single-use: a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconImageView = null;
    }
}
