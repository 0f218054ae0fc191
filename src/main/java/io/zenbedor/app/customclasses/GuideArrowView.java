/*
 * Shows a guide arrow with an optional icon, title and text. The layout is inflated and bound at
 * construction, and each setter fills one part and hides it when given nothing to show.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;

public class GuideArrowView extends FrameLayout {
    @BindView(R.id.guide_arrow_view)
    View mGuideArrowView;
    @BindView(R.id.guide_arrow_image_view)
    AppCompatImageView mGuideArrowImageView;
    @BindView(R.id.guide_arrow_title_view)
    AppCompatTextView mGuideArrowTitleView;
    @BindView(R.id.guide_arrow_text_view)
    AppCompatTextView mGuideArrowTextView;

    private int iconResource = 0;

    public GuideArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    private void setUpViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guide_arrow_layout, this, true);
        ButterKnife.bind(this);
    }

    public void setIcon(final int iconResource) {
        mGuideArrowImageView.setImageResource(iconResource);
        // Only a zero id changes visibility, to GONE; a nonzero id does not make the image visible
        // again once an earlier call has hidden it.
        if (iconResource == 0)
            mGuideArrowImageView.setVisibility(View.GONE);
    }

    public void setText(String text) {
        mGuideArrowTextView.setText(text);
        // TextUtils.isEmpty counts both null and a zero-length string as empty, so either one
        // hides the text view; setTitle follows the same rule.
        if (TextUtils.isEmpty(text))
            mGuideArrowTextView.setVisibility(View.GONE);
    }

    public void setTitle(String text) {
        mGuideArrowTitleView.setText(text);
        if (TextUtils.isEmpty(text))
            mGuideArrowTitleView.setVisibility(View.GONE);
    }
}
