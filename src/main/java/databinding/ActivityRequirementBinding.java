package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import io.zenbedor.app.R;

/**
 * Holds typed references to R.layout.activity_requirement: the list RequirementActivity fills
 * with one card per requirement.
 */
public final class ActivityRequirementBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout container;

    private ActivityRequirementBinding(@NonNull View rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRequirementBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_requirement, null, false);
        return new ActivityRequirementBinding(root, root.findViewById(R.id.container));
    }
}
