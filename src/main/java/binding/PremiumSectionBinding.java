package binding;

import android.view.LayoutInflater;
import android.view.View;

import io.zenbedor.app.R;

/**
 * Holds R.layout.premium_section, the plan-name row that heads each section of the premium
 * feature table.
 */
public final class PremiumSectionBinding {

    private final View rootView;

    private PremiumSectionBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static PremiumSectionBinding inflate(LayoutInflater inflater) {
        return new PremiumSectionBinding(inflater.inflate(R.layout.premium_section, null, false));
    }
}
