/*
 * Inflates the help-center layout into a vertical LinearLayoutCompat with centered content; the
 * class declares no fields, so binding sets nothing here.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;

import io.zenbedor.app.R;

public class VisitHelpCenterView extends LinearLayoutCompat {

    public VisitHelpCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // With attachToRoot set to true, the inflated views become children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_visit_help_center, this, true);
        ButterKnife.bind(this);

        isInEditMode();

    }
}
