/*
 * Panel that inflates its layout into itself and offers two actions: one opens a web page in the
 * browser, the other starts ProfileSettingsActivity.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.PermissionUtils2;

import io.zenbedor.app.ui.profile.ProfileSettingsActivity;

public class SearchViewNotFoundView extends FrameLayout {

    public SearchViewNotFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(2131558764, this, true);

        // Binding after inflation lets SearchViewNotFoundView_ViewBinding attach the two click
        // handlers to the inflated children.
        ButterKnife.bind(this);
    }

    @OnClick
    public void onLearnMoreClick() {
        PermissionUtils2.openUrlInBrowser(getContext(), "https://video.example/watch/learn-more");
    }

    @OnClick
    public void onSettingsClick() {
        // The activity is started from this view's own context.
        getContext().startActivity(new Intent(getContext(), ProfileSettingsActivity.class));
    }
}
