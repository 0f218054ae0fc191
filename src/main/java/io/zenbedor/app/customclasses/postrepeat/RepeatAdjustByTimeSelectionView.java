package io.zenbedor.app.customclasses.postrepeat;

import android.widget.AdapterView;

import androidx.appcompat.widget.H_2;

/**
 * Base for views that react to item selections through AdapterView.OnItemSelectedListener.
 */
public abstract class RepeatAdjustByTimeSelectionView extends H_2 implements AdapterView.OnItemSelectedListener {

    protected RepeatAdjustByTimeSelectionView() {
        super(null, null);
    }
}
