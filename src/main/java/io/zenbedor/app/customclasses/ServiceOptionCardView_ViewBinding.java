package io.zenbedor.app.customclasses;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Finds the card's children by id in the inflated layout and assigns them to the view's
 * package-private fields.
 */
public class ServiceOptionCardView_ViewBinding implements Unbinder {
    private ServiceOptionCardView target;

    public ServiceOptionCardView_ViewBinding(ServiceOptionCardView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // mismatched layout fails at bind time.
        target.mTitleView = Utils.findRequiredViewAsType(
                source,
                2131363482,
                "field 'mTitleView'",
                TextView.class
        );
        target.mSubtitleView = Utils.findRequiredViewAsType(
                source,
                2131363398,
                "field 'mSubtitleView'",
                TextView.class
        );
        target.mImageView = Utils.findRequiredViewAsType(
                source,
                2131362657,
                "field 'mImageView'",
                ImageView.class
        );
    }

    @Override
    public void unbind() {
        ServiceOptionCardView obj = target;
        // unbind may run only once. The second call throws.
        if (obj == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        obj.mTitleView = null;
        obj.mSubtitleView = null;
        obj.mImageView = null;
    }
}
