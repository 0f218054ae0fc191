/*
 * An abstract LinearLayout that holds a spinner bound by ButterKnife and declares item-selection
 * listening, leaving the listener methods and any layout setup to subclasses.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import io.zenbedor.app.R;

public abstract class WhatsAppTypeSelectionView extends LinearLayout implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;

    protected WhatsAppTypeSelectionView(Context context) {
        super(context);
    }
}
