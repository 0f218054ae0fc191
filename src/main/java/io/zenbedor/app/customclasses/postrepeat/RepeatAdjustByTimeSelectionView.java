/*
 * Abstract base for selection rows that are LinearLayoutCompat views handling adapter item
 * selection; subclasses supply the selection callbacks, and iconImageView is filled by
 * RepeatAdjustByTimeSelectionView_ViewBinding.
 */
package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

public abstract class RepeatAdjustByTimeSelectionView extends LinearLayoutCompat implements AdapterView.OnItemSelectedListener {

    @BindView(2131362650)
    ImageView iconImageView;

    protected RepeatAdjustByTimeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
