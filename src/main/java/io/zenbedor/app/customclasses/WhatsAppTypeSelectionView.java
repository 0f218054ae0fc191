package io.zenbedor.app.customclasses;

import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Abstract base for a LinearLayout that also handles spinner item-selection callbacks.
 */
public abstract class WhatsAppTypeSelectionView extends LinearLayout implements AdapterView.OnItemSelectedListener {

    protected WhatsAppTypeSelectionView() {
        super(null);
    }
}
