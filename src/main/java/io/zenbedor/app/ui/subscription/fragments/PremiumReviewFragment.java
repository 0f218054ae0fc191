/*
 * Shows one customer review inside a fragment. newInstance stores the Review in the argument
 * bundle, readArguments reads it back into review, and onViewReady fills the name, text, date,
 * rating and avatar views from it. The link button opens the review's link with an ACTION_VIEW
 * intent. Both onViewReady and onLinkClick do nothing while review is null, which is the case when
 * the bundle held no review.
 */
package io.zenbedor.app.ui.subscription.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import io.zenbedor.app.R;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import app.util2.LocaleUtils;

import io.zenbedor.app.data.reloaded.entities.Language;
import io.zenbedor.app.model.reloaded.subscription.Review;

import app.image.CircleTransform;

import app.base.BaseFragment;

public class PremiumReviewFragment extends BaseFragment {

    /**
     * The review travels as a Parcelable under EXTRA_REVIEW, the same key readArguments reads.
     */
    public static PremiumReviewFragment newInstance(Review review) {
        final Bundle args = new Bundle();
        args.putParcelable("EXTRA_REVIEW", review);
        final PremiumReviewFragment fragment = new PremiumReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Review review;
    @BindView(R.id.image)
    AppCompatImageView mImageView;
    @BindView(R.id.name)
    AppCompatTextView mNameView;
    @BindView(R.id.text)
    AppCompatTextView mTextView;
    @BindView(R.id.date)
    AppCompatTextView mDateView;
    @BindView(R.id.link)
    AppCompatImageButton mLinkButton;
    @BindView(R.id.rating)
    AppCompatRatingBar mRatingBar;

    @Override
    public int getLayoutResId() {
        return 2131558746;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (review == null) {
            return;
        }
        mNameView.setText(review.getName());
        mTextView.setText(review.getReview_en());
        mDateView.setText(review.getDate());
        // The rating is held as a string and must parse as a float: "4.5" gives four and a half
        // stars, while text that does not parse makes parseFloat throw.
        mRatingBar.setRating(Float.parseFloat(review.getRating()));

        // With no image URL the avatar is hidden rather than left showing an earlier image. With
        // one, the image is loaded, fitted and center-cropped to the view, and drawn through
        // CircleTransform, with the same drawable used while loading and on error.
        if (review.getImage() != null) {
            mImageView.setVisibility(View.VISIBLE);
            Picasso.get().load(review.getImage())
                    .transform(new CircleTransform(requireContext()))
                    .placeholder(2131231198)
                    .error(2131231198)
                    .fit()
                    .centerCrop()
                    .into(mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        // The English text set above is the default. It is replaced only when the current language
        // maps to ES_SPAIN or PT_PORTUGAL, so every other language keeps English.
        Language language = Language.fromValue(LocaleUtils.getCurrentLanguage());
        if (Language.ES_SPAIN == language) {
            mTextView.setText(review.getReview_es());
        } else if (Language.PT_PORTUGAL == language) {
            mTextView.setText(review.getReview_pt());
        }
    }

    @OnClick(R.id.link)
    public void onLinkClick() {
        // A missing review or a missing link makes the tap do nothing instead of parsing a null
        // URI.
        String url = review == null ? null : review.getLink();
        if (url == null) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // getParcelable returns null when the key is absent, which leaves review null and the
        // views unfilled.
        review = arguments.getParcelable("EXTRA_REVIEW");
    }
}
