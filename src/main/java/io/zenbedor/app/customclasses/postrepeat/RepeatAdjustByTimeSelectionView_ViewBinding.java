package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class RepeatAdjustByTimeSelectionView_ViewBinding implements Unbinder {
    public RepeatAdjustByTimeSelectionView_ViewBinding(RepeatAdjustByTimeSelectionView target, View source) {
        ImageView iconImageView = (ImageView) Utils.findRequiredViewAsType(source, 2131362650, "field 'iconImageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
