/*
 * Connects the activity's two FrameLayout fields to views found by resource id under the given
 * root, and clears them again in unbind. Each lookup throws if its view is missing or has another
 * type, so the layout must contain both. A second unbind throws because target is already null.
 */
package io.zenbedor.app.ui.schedule.scheduleinstagram;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

public class ScheduleInstagramActivity_ViewBinding implements Unbinder {
    private ScheduleInstagramActivity target;

    public ScheduleInstagramActivity_ViewBinding(ScheduleInstagramActivity target, View source) {
        this.target = target;

        target.mAdLayout = Utils.findRequiredViewAsType(source, 2131361971, "field 'mAdLayout'", FrameLayout.class);
        target.contentFrame = Utils.findRequiredViewAsType(source, 2131362260, "field 'contentFrame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ScheduleInstagramActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAdLayout = null;
        target.contentFrame = null;
    }
}
