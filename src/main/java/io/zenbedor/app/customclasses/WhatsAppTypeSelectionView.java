package io.zenbedor.app.customclasses;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Abstract base for a LinearLayout that also handles spinner item-selection callbacks.
 */
public abstract class WhatsAppTypeSelectionView extends LinearLayout implements AdapterView.OnItemSelectedListener {

    protected WhatsAppTypeSelectionView(Context context) {
        super(context);
    }
}
