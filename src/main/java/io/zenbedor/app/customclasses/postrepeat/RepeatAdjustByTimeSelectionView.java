package io.zenbedor.app.customclasses.postrepeat;

import android.widget.AdapterView;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Base for views that react to item selections through AdapterView.OnItemSelectedListener.
 */
public abstract class RepeatAdjustByTimeSelectionView extends LinearLayoutCompat implements AdapterView.OnItemSelectedListener {

    protected RepeatAdjustByTimeSelectionView() {
        super(null, null);
    }
}
