/*
 * Shows a single screenshot loaded from a URL. newInstance stores the URL in the arguments bundle
 * under "EXTRA_URL", readArguments copies it into imageUrl, and onViewReady passes it to Picasso
 * to load into the bound image view. imageUrl is set only in readArguments, so that call must come
 * before onViewReady.
 */
package io.zenbedor.app.ui.requirements.fragments;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import app.base.BaseFragment;

public class RequirementScreenshotFragment extends BaseFragment {
    public static RequirementScreenshotFragment newInstance(String url) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);
        final RequirementScreenshotFragment fragment = new RequirementScreenshotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(2131362657)
    AppCompatImageView mImageView;

    private String imageUrl;

    @Override
    public int getLayoutResId() {
        return 2131558571;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // fit() waits until the view has been laid out and scales the image to its size, and
        // centerCrop fills that area, cropping whatever overflows.
        Picasso.get()
                .load(imageUrl)
                .fit()
                .centerCrop()
                .into(mImageView);
    }

    @Override
    public void readArguments(Bundle args) {
        super.readArguments(args);
        // Bundle.getString gives null when the key is absent, for example when the fragment was
        // not built through newInstance.
        imageUrl = args.getString("EXTRA_URL");
    }
}
