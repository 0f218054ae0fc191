/*
 * Connects PremiumActivity's view fields to views in a source layout and releases them again. The
 * constructor looks each up by resource id, checks it is present and of the declared type, and
 * writes it straight into the activity's field, which therefore cannot be private. unbind nulls
 * the same fields so the activity stops holding the views. They cover the scrolling page, review
 * pager and progress indicator; a card, checkable label and term views per plan; discount and
 * trial texts; the promo code input; and a conflict panel with its message and two buttons.
 */
package io.zenbedor.app.ui.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.PremiumPlanTermView;
import io.zenbedor.app.libs.design.IconifiedEditText;
import io.zenbedor.app.libs.design.ProgressView;

public class PremiumActivity_ViewBinding implements Unbinder {
    private PremiumActivity target;

    /**
     * Each lookup throws if its view is missing or of another type, naming the quoted field in the
     * message, so a layout lacking one of these ids fails here rather than later.
     */
    public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, 2131363239, "field 'mScrollView'", ScrollView.class);
        target.mTableView = Utils.findRequiredViewAsType(source, 2131363410, "field 'mTableView'", LinearLayout.class);
        target.mReviewsPager = Utils.findRequiredViewAsType(source, 2131363190, "field 'mReviewsPager'", ViewPager.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, 2131363046, "field 'mProgressView'", ProgressView.class);
        target.mFreeCardView = Utils.findRequiredViewAsType(source, 2131362560, "field 'mFreeCardView'", MaterialCardView.class);
        target.mProCardView = Utils.findRequiredViewAsType(source, 2131363014, "field 'mProCardView'", MaterialCardView.class);
        target.mMaxCardView = Utils.findRequiredViewAsType(source, 2131362770, "field 'mMaxCardView'", MaterialCardView.class);
        // Pro and max each get a monthly and a yearly term view; the free plan has a card and
        // label but no term views.
        target.mProMonthlyView = Utils.findRequiredViewAsType(source, 2131363017, "field 'mProMonthlyView'", PremiumPlanTermView.class);
        target.mProYearlyView = Utils.findRequiredViewAsType(source, 2131363027, "field 'mProYearlyView'", PremiumPlanTermView.class);
        target.mMaxMonthlyView = Utils.findRequiredViewAsType(source, 2131362774, "field 'mMaxMonthlyView'", PremiumPlanTermView.class);
        target.mMaxYearlyView = Utils.findRequiredViewAsType(source, 2131362783, "field 'mMaxYearlyView'", PremiumPlanTermView.class);
        target.mFreeCheckableView = Utils.findRequiredViewAsType(source, 2131362564, "field 'mFreeCheckableView'", CheckableLabel.class);
        target.mProCheckableView = Utils.findRequiredViewAsType(source, 2131363024, "field 'mProCheckableView'", CheckableLabel.class);
        target.mMaxCheckableView = Utils.findRequiredViewAsType(source, 2131362776, "field 'mMaxCheckableView'", CheckableLabel.class);
        // Discount texts exist only for pro and max, and the trial disclaimer only for max.
        target.mProDiscountView = Utils.findRequiredViewAsType(source, 2131363015, "field 'mProDiscountView'", AppCompatTextView.class);
        target.mMaxDiscountView = Utils.findRequiredViewAsType(source, 2131362771, "field 'mMaxDiscountView'", AppCompatTextView.class);
        target.mMaxFreeTrialDisclaimerView = Utils.findRequiredViewAsType(source, 2131362772, "field 'mMaxFreeTrialDisclaimerView'", AppCompatTextView.class);
        target.mPromoCodeView = Utils.findRequiredViewAsType(source, 2131363047, "field 'mPromoCodeView'", IconifiedEditText.class);
        // Fetched without a type check because its field takes any View; its message and buttons
        // are typed below.
        target.mConflictView = Utils.findRequiredView(source, 2131362235, "field 'mConflictView'");
        target.mConflictMsgView = Utils.findRequiredViewAsType(source, 2131362234, "field 'mConflictMsgView'", TextView.class);
        target.mConflictActionButton = Utils.findRequiredViewAsType(source, 2131362232, "field 'mConflictActionButton'", Button.class);
        target.mConflictDismissButton = Utils.findRequiredViewAsType(source, 2131362233, "field 'mConflictDismissButton'", Button.class);
    }

    @Override
    public void unbind() {
        PremiumActivity target = this.target;
        // Reading and clearing target before the fields makes a second unbind throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so a new binding must be added to
        // both lists.
        target.mScrollView = null;
        target.mTableView = null;
        target.mReviewsPager = null;
        target.mProgressView = null;
        target.mFreeCardView = null;
        target.mProCardView = null;
        target.mMaxCardView = null;
        target.mProMonthlyView = null;
        target.mProYearlyView = null;
        target.mMaxMonthlyView = null;
        target.mMaxYearlyView = null;
        target.mFreeCheckableView = null;
        target.mProCheckableView = null;
        target.mMaxCheckableView = null;
        target.mProDiscountView = null;
        target.mMaxDiscountView = null;
        target.mMaxFreeTrialDisclaimerView = null;
        target.mPromoCodeView = null;
        target.mConflictView = null;
        target.mConflictMsgView = null;
        target.mConflictActionButton = null;
        target.mConflictDismissButton = null;
    }
}
