package io.zenbedor.app.customclasses.postrepeat;

import Q1.d_2;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class RepeatAdjustByTimeSelectionView_ViewBinding implements Unbinder {
    public RepeatAdjustByTimeSelectionView_ViewBinding(RepeatAdjustByTimeSelectionView target, View source) {
        ImageView iconImageView = (ImageView) d_2.e(source, 2131362650, "field 'iconImageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
