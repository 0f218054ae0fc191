/*
 * Binds the splash logo: the constructor finds the required ImageView in the source view by
 * resource id and stores it in the activity, and unbind clears it.
 */
package io.zenbedor.app.ui.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mSplashLogo = Utils.findRequiredViewAsType(source, 2131363349, "field 'mSplashLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSplashLogo = null;
    }
}
