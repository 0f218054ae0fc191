/*
 * Shows a subscription plans screen that compares the free, pro, pro-plus and business tiers,
 * fills in prices from Play Billing product details, and starts purchases with an optional
 * promotion offer. Setup in onContentViewReady reads promotions from the intent, or loads stored
 * ones and listens to PromotionManager. It then queries product details, which applyProductDetails
 * turns into price labels and trial text by pairing each product with a promotion and an offer.
 * Purchases run from the click handlers through subscribeToSku to billingManager.applyPromoCode,
 * and they rely on loadPromotions having created billingManager first.
 */
package io.zenbedor.app.ui.subscription;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import app.misc.Dialogs;
import app.misc.PostTextFormatter;
import app.misc.PromotionManager;

import app.plan.FeatureItem;
import app.plan.DurationParser;
import app.plan.Features;

import tasks.DatabaseTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;

import app.util2.LocaleUtils;
import app.util2.MessageDialog;

import butterknife.BindView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.entities.Language;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.subscription.ClaimResult;
import io.zenbedor.app.model.reloaded.subscription.FeatureRule;
import io.zenbedor.app.model.reloaded.subscription.Promotion;
import io.zenbedor.app.model.reloaded.subscription.Promotions;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.subscription.views.SubscribeFeatureViewHolder;

import app.billing2.FeatureFlags;
import app.billing2.SubscriptionSkus;
import app.billing2.SubscriptionManager2;
import app.billing2.PurchaseListener;
import app.billing2.BillingManager;

import logging.Logger;

import callbacks.ConditionCallback;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the purchase listener of billingManager and as the PromotionManager listener whose
 * onSuccess and onFailure receive fetched promotions.
 */
public class SubscribeActivity extends BaseActivity implements PurchaseListener, ConditionCallback<Promotions> {

    @BindView(R.id.action_close)
    AppCompatImageView mCloseButton;

    /**
     * There is one highlight frame per tier. updateSubscriptionState sets the frames to INVISIBLE,
     * which still reserves their space, and shows only the frame of the current plan's tier.
     */
    @BindView(R.id.highlight_free)
    FrameLayout mHighlightFreeView;

    @BindView(R.id.highlight_pro)
    FrameLayout mHighlightProView;

    @BindView(R.id.highlight_pro_plus)
    FrameLayout mHighlightProPlusView;

    @BindView(R.id.highlight_biz)
    FrameLayout mHighlightBizView;

    /**
     * Hidden during setup. showTrialDuration shows it only when the first queried product reports
     * a trial of a non-zero number of days.
     */
    @BindView(R.id.free_trial)
    AppCompatTextView mFreeTrialView;

    @BindView(R.id.action_learn_more_about_trial)
    AppCompatButton mTrialLearnMoreButton;

    @BindView(R.id.action_subscribe)
    AppCompatButton mSubscribeButton;

    @BindView(R.id.action_subscribe_yearly)
    AppCompatButton mSubscribeYearlyButton;

    @BindView(R.id.action_subscribe_pro_monthly)
    AppCompatTextView mSubscribeProMonthlyButton;

    @BindView(R.id.action_subscribe_pro_yearly)
    AppCompatTextView mSubscribeProYearlyButton;

    @BindView(R.id.action_subscribe_pro_plus_monthly)
    AppCompatTextView mSubscribeProPlusMonthlyButton;

    @BindView(R.id.action_subscribe_pro_plus_yearly)
    AppCompatTextView mSubscribeProPlusYearlyButton;

    @BindView(R.id.action_subscribe_business_monthly)
    AppCompatTextView mSubscribeBusinessMonthlyButton;

    @BindView(R.id.action_subscribe_business_yearly)
    AppCompatTextView mSubscribeBusinessYearlyButton;

    @BindView(R.id.pro_plus_header)
    AppCompatTextView mProPlusHeaderTextView;

    /**
     * buildFeatureTable inserts the feature rows before this layout's last existing child.
     */
    @BindView(R.id.table)
    LinearLayout mTableView;

    @BindView(R.id.scroll_arrow)
    AppCompatImageView mScrollArrowView;

    @BindView(R.id.progress)
    ProgressView mProgressView;

    /**
     * Created once, in loadPromotions, which also registers this activity as its purchase
     * listener. Every purchase path dereferences it, so loadPromotions must have run before any
     * subscribe method is called.
     */
    public SubscriptionManager2 billingManager;

    /**
     * True only when the launching intent carried a non-empty promotion list. It is set once, in
     * onContentViewReady, and promotions that arrive later leave it false, so subscribeToSku still
     * claims their codes through PromotionManager.
     */
    private boolean hasPromotions;
    /**
     * Filled from the intent, from the local database read in loadPromotions, or from
     * PromotionManager in onSuccess; findPromotionForSku reads it.
     */
    private List<Promotion> promotions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
    }

    @Override
    public void onDestroy() {
        // The listener is removed even when it was never added, which is the case when promotions
        // came with the intent.
        super.onDestroy();
        // Unregister the listener here
        PromotionManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When applyReferralCode returns true the spinner is shown. Only this activity's onSuccess
        // or onFailure callbacks hide it again.
        if (PromotionManager.getInstance().applyReferralCode()) {
            mProgressView.show();
        }
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();

        // Listening to broadcast messages
        getPresenter().registerActions("ZenbeDor.USER_SUBSCRIPTION_UPDATED",
                "ZenbeDor.USER_SUBSCRIPTION_EXPIRED",
                "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND");

        mCloseButton.setOnClickListener(this::onCloseClick);
        mTrialLearnMoreButton.setOnClickListener(this::onTrialLearnMoreClick);

        // The single subscribe buttons lead to the same flows as the pro monthly and pro yearly
        // buttons.
        mSubscribeButton.setOnClickListener(this::onSubscribeClick);
        mSubscribeYearlyButton.setOnClickListener(this::onSubscribeYearlyClick);

        mProPlusHeaderTextView.setText(PostTextFormatter.forContext(this).plusSuffixLabel());
        mSubscribeProMonthlyButton.setOnClickListener(this::onProMonthlyClick);
        mSubscribeProYearlyButton.setOnClickListener(this::onProYearlyClick);

        mSubscribeProPlusMonthlyButton.setOnClickListener(this::onProPlusMonthlyClick);
        mSubscribeProPlusYearlyButton.setOnClickListener(this::onProPlusYearlyClick);

        mSubscribeBusinessMonthlyButton.setOnClickListener(this::onBusinessMonthlyClick);
        mSubscribeBusinessYearlyButton.setOnClickListener(this::onBusinessYearlyClick);

        // The trial views start hidden and are shown only after product details report a trial.
        mFreeTrialView.setVisibility(GONE);
        mTrialLearnMoreButton.setVisibility(GONE);

        // getParcelableArrayListExtra returns null when the extra is absent, and hasPromotions
        // treats that the same as an empty list.
        this.promotions = getIntent().getParcelableArrayListExtra("EXTRA_PROMOTIONS");
        this.hasPromotions = this.promotions != null && !this.promotions.isEmpty();

        // The activity waits for PromotionManager results only when the intent brought no
        // promotions.
        if (!hasPromotions) {
            PromotionManager.getInstance().addListener(this);
        }

        // This order matters: loadPromotions must create billingManager before any click can reach
        // a subscribe method. Without intent promotions, it first reads the stored ones from the
        // local database.
        loadPromotions(!hasPromotions);
        buildFeatureTable();
        updateSubscriptionState();

        // The arrow is mirrored with scaleX -1 for every language except Arabic, including an
        // unrecognised language for which fromValue returns null. It is then hidden in every case.
        Language language = Language.fromValue(LocaleUtils.getCurrentLanguage());
        if (language == null || language != Language.ARABIC) {
            mScrollArrowView.setScaleX(-1);
        }
        mScrollArrowView.setVisibility(GONE);
    }

    /**
     * These setters run through View.post from applyProductDetails, so the labels change on the
     * main thread whichever thread delivers the billing results.
     */
    private void setProMonthlyButtonText(CharSequence text) {
        mSubscribeProMonthlyButton.setText(text);
    }

    private void setProYearlyButtonText(CharSequence text) {
        mSubscribeProYearlyButton.setText(text);
    }

    private void setProPlusYearlyButtonText(CharSequence text) {
        mSubscribeProPlusYearlyButton.setText(text);
    }

    private void setBusinessMonthlyButtonText(CharSequence text) {
        mSubscribeBusinessMonthlyButton.setText(text);
    }

    private void setBusinessYearlyButtonText(CharSequence text) {
        mSubscribeBusinessYearlyButton.setText(text);
    }

    /**
     * Receives the period of the first product in the result array, which may be null when that
     * product has no free phase.
     */
    private void showTrialText(String trialText) {
        showTrialDuration(trialText);
    }

    /**
     * Action of the sign-up button in showSubscribeDialog; it opens the registration screen with
     * the initialized flag set to true.
     */
    private void onSignUpRequested() {
        openSignUpScreen(true);
    }

    /**
     * fromApi true means promotions are not yet in memory. In that case the stored promotions are
     * read on the database executor before prices are requested. Otherwise the price query is
     * issued at once.
     */
    private void loadPromotions(boolean fromApi) {
        if (billingManager == null) {
            billingManager = SubscriptionManager2.fromActivity(this);
            // Register to get notified on purchase actions
            billingManager.setPurchaseListener(this);
        }

        if (fromApi) {
            // run stores the promotions from the billing manager's local data source into the
            // field. post issues the price query through the static requerySkuDetails helper.
            LocalDatabaseExecutor.schedule(new DatabaseTask() {
                @Override
                public void run() {
                    setPromotions(SubscribeActivity.this, billingManager.getLocalDataSource().getPromotions());
                }

                @Override
                public void post() {
                    requerySkuDetails(SubscribeActivity.this);
                }
            });
        } else {
            // Promotions are already in memory here, so the price query runs directly.
            querySkuDetails();
        }
    }

    private void querySkuDetails() {
        // The four pro and business ids are requested in one call, and the resulting
        // ProductDetails array goes to applyProductDetails.
        billingManager.querySkuDetailsForIds(new String[]{
                SubscriptionSkus.getProMonthlySku(),
                SubscriptionSkus.getProYearlySku(),
                SubscriptionSkus.getBusinessMonthlySku(),
                SubscriptionSkus.getBusinessYearlySku()
        }, this::applyProductDetails);
    }

    /**
     * Builds one table row per entry of Features.allFeatures, in list order. Before the row is
     * bound, its per-tier availability and limits are set from the FeatureFlags rules, and
     * features without a key keep their existing values.
     */
    private void buildFeatureTable() {
        for (int i = 0; i < Features.allFeatures.size(); i++) {
            FeatureItem feature = (FeatureItem) Features.allFeatures.get(i);

            // Show or Hide Feature row availability
            if (feature.getKey() != null) {
                // Rules are looked up per tier under the tier names free, pro, pro+ and biz.
                FeatureRule freeRule = FeatureFlags.getInstance().getRule(feature.getKey(), "free");
                FeatureRule proRule = FeatureFlags.getInstance().getRule(feature.getKey(), "pro");
                FeatureRule defaultRule = FeatureFlags.getInstance().getRule(feature.getKey(), "pro+");
                FeatureRule bizRule = FeatureFlags.getInstance().getRule(feature.getKey(), "biz");

                // A null rule means the tier has no restriction, so the feature counts as
                // available there. The four FeatureItem flags visible, checked, defaultChecked and
                // enabled carry availability for free, pro, pro+ and biz, in that order.
                feature.setVisible(freeRule == null);
                feature.setChecked(proRule == null);
                feature.setDefaultChecked(defaultRule == null);
                feature.setEnabled(bizRule == null);

                // For limit rows, each tier's number goes into a text slot: subtitle for free,
                // description for pro, title for pro+ and note for biz. A missing rule or number
                // shows the infinity sign. For example, a free rule with max 5 gives subtitle 5,
                // while a biz tier without a rule shows the infinity sign in note.
                if ("max_number_recipient".equals(feature.getKey())
                        || "max_pending_post".equals(feature.getKey())) {
                    if (freeRule != null && freeRule.getMaxNumber() != null) {
                        feature.setSubtitle(freeRule.getMaxNumber().toString());
                    } else {
                        feature.setSubtitle(Html.fromHtml("\u221e"));
                    }

                    if (proRule != null && proRule.getMaxNumber() != null) {
                        feature.setDescription(proRule.getMaxNumber().toString());
                    } else {
                        feature.setDescription(Html.fromHtml("\u221e"));
                    }

                    if (defaultRule != null && defaultRule.getMaxNumber() != null) {
                        feature.setTitle(defaultRule.getMaxNumber().toString());
                    } else {
                        feature.setTitle(Html.fromHtml("\u221e"));
                    }

                    if (bizRule != null && bizRule.getMaxNumber() != null) {
                        feature.setNote(bizRule.getMaxNumber().toString());
                    } else {
                        feature.setNote(Html.fromHtml("\u221e"));
                    }
                } else if ("max_number_attachment".equals(feature.getKey())) {
                    String defaultLabel = String.valueOf(1);
                    // Tiers without a numeric rule show 100. For example, a pro rule with max 10
                    // gives description 10 and 100 for the other three tiers.
                    String plusLabel = String.valueOf(100);

                    if (freeRule != null && freeRule.getMaxNumber() != null) {
                        feature.setSubtitle(freeRule.getMaxNumber().toString());
                    } else {
                        feature.setSubtitle(plusLabel);
                    }

                    if (proRule != null && proRule.getMaxNumber() != null) {
                        feature.setDescription(proRule.getMaxNumber().toString());
                    } else {
                        feature.setDescription(plusLabel);
                    }

                    if (defaultRule != null && defaultRule.getMaxNumber() != null) {
                        feature.setTitle(defaultRule.getMaxNumber().toString());
                    } else {
                        feature.setTitle(plusLabel);
                    }

                    if (bizRule != null && bizRule.getMaxNumber() != null) {
                        feature.setNote(bizRule.getMaxNumber().toString());
                    } else {
                        feature.setNote(plusLabel);
                    }
                } else if ("message_character_limit".equals(feature.getKey())) {
                    // Tiers without a numeric rule show 4000 as their character limit.
                    String defaultLabel = String.valueOf(4000);

                    if (freeRule != null && freeRule.getMaxNumber() != null) {
                        feature.setSubtitle(freeRule.getMaxNumber().toString());
                    } else {
                        feature.setSubtitle(defaultLabel);
                    }

                    if (proRule != null && proRule.getMaxNumber() != null) {
                        feature.setDescription(proRule.getMaxNumber().toString());
                    } else {
                        feature.setDescription(defaultLabel);
                    }

                    if (defaultRule != null && defaultRule.getMaxNumber() != null) {
                        feature.setTitle(defaultRule.getMaxNumber().toString());
                    } else {
                        feature.setTitle(defaultLabel);
                    }

                    if (bizRule != null && bizRule.getMaxNumber() != null) {
                        feature.setNote(bizRule.getMaxNumber().toString());
                    } else {
                        feature.setNote(defaultLabel);
                    }
                } else if ("attachment_file_type".equals(feature.getKey())) {
                    // Two rows share this key and are told apart by identity against the Features
                    // constants. Their flags override the null-rule flags set above. The first row
                    // is available in a tier when that tier's rule lists no gallery type, the
                    // second when it lists neither audio nor doc.
                    if (feature == Features.attachmentFileType) {
                        feature.setVisible(
                                !FeatureFlags.getInstance().containsType(freeRule, "gallery")
                        );

                        feature.setChecked(
                                !FeatureFlags.getInstance().containsType(proRule, "gallery")
                        );

                        feature.setDefaultChecked(
                                !FeatureFlags.getInstance().containsType(defaultRule, "gallery")
                        );

                        feature.setEnabled(
                                !FeatureFlags.getInstance().containsType(bizRule, "gallery")
                        );
                    } else if (feature == Features.attachmentFileTypeRestricted) {
                        feature.setVisible(
                                !FeatureFlags.getInstance().containsType(freeRule, "audio")
                                        && !FeatureFlags.getInstance().containsType(freeRule, "doc")
                        );

                        feature.setChecked(
                                !FeatureFlags.getInstance().containsType(proRule, "audio")
                                        && !FeatureFlags.getInstance().containsType(proRule, "doc")
                        );

                        feature.setDefaultChecked(
                                !FeatureFlags.getInstance().containsType(defaultRule, "audio")
                                        && !FeatureFlags.getInstance().containsType(defaultRule, "doc")
                        );

                        feature.setEnabled(
                                !FeatureFlags.getInstance().containsType(bizRule, "audio")
                                        && !FeatureFlags.getInstance().containsType(bizRule, "doc")
                        );
                    }
                }
            }

            // Each feature gets a fresh row bound to it, and the row's view carries the
            // FeatureItem as its tag. The insertion index childCount - 1 keeps the layout's last
            // existing child at the bottom. With three children, for example, the new row goes to
            // index 2 and pushes that child down.
            SubscribeFeatureViewHolder holder = new SubscribeFeatureViewHolder(this, mTableView);

            holder.bindFeature(feature);
            holder.itemView.setTag(feature);

            // Insert the new feature row before the last row item
            mTableView.addView(holder.itemView, mTableView.getChildCount() - 1);
        }
    }

    /**
     * A parser exception counts as zero days. Zero hides both trial views and returns early. If
     * the parser returns 7, for example, both views are shown and the text is formatted from
     * R.string.free_trial_period with 7.
     */
    private void showTrialDuration(String freeTrialPeriod) {
        int days;
        try {
            days = DurationParser.parseDays(freeTrialPeriod);
        } catch (Exception ignored) {
            days = 0;
        }

        if (days == 0) {
            // Hide the free trial text view
            mFreeTrialView.setVisibility(GONE);
            mTrialLearnMoreButton.setVisibility(GONE);
            return;
        }

        mFreeTrialView.setVisibility(VISIBLE);
        mTrialLearnMoreButton.setVisibility(VISIBLE);

        // Show the free trial text view
        mFreeTrialView.setText(getString(R.string.free_trial_period, days));
    }

    /**
     * For each product, this picks an offer and reads its pricing phases. It then posts a price
     * label to the matching button, and for the first array element only it also posts the trial
     * text.
     */
    private void applyProductDetails(ProductDetails[] skuDetailsResult) {
        for (int i = 0; i < skuDetailsResult.length; i++) {
            ProductDetails skuDetails = skuDetailsResult[i];

            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();
            // A product without subscription offers is skipped entirely. If it is element 0, the
            // trial views also keep their current state.
            if (offerDetailsList == null || offerDetailsList.size() == 0) {
                continue;
            }

            ProductDetails.SubscriptionOfferDetails offerDetails;
            // The promotion chosen for this product id decides which tagged offer findOfferDetails
            // may prefer.
            Promotion promotion = findPromotionForSku(skuDetails.getProductId());

            // Prefer the offer tagged for the promotion, else the first base offer
            offerDetails = findOfferDetails(offerDetailsList, promotion);

            ProductDetails.PricingPhases pricingPhases = null;
            if (offerDetails != null) {
                pricingPhases = offerDetails.getPricingPhases();
            }

            // Without a usable offer or phases, the button keeps whatever text it already shows.
            if (pricingPhases == null) {
                continue;
            }

            String freeTrialPeriod = null;
            String strikeThroughPrice = null;
            String formattedPrice = null;

            // One phase gives that price alone. With two or more, phase 0 is an introductory
            // phase, phase 1 is the price shown, and later phases are ignored. For example, phases
            // of 0 micros and then 9.99 give a trial period plus the label 9.99. Phases of 4.99
            // and then 9.99 give the label "9.99 4.99".
            if (pricingPhases.getPricingPhaseList().size() == 1) {
                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();
                formattedPrice = phases.get(0).getFormattedPrice();
            } else if (pricingPhases.getPricingPhaseList().size() >= 2) {
                List<ProductDetails.PricingPhase> phases = pricingPhases.getPricingPhaseList();

                if (phases.get(0).getPriceAmountMicros() == 0L) {
                    // A free first phase is the trial
                    freeTrialPeriod = phases.get(0).getBillingPeriod();
                } else {
                    strikeThroughPrice = phases.get(0).getFormattedPrice();
                }
                formattedPrice = phases.get(1).getFormattedPrice();
            }

            CharSequence priceItem = formatPrice(formattedPrice, strikeThroughPrice);
            // Only the button whose sku equals this product id is updated; ids without a branch
            // here produce no label.
            if (skuDetails.getProductId().equals(SubscriptionSkus.getProMonthlySku())) {
                mSubscribeProMonthlyButton.post(() -> setProMonthlyButtonText(priceItem));
            } else if (skuDetails.getProductId().equals(SubscriptionSkus.getProYearlySku())) {
                mSubscribeProYearlyButton.post(() -> setProYearlyButtonText(priceItem));
            } else if (skuDetails.getProductId().equals(SubscriptionSkus.getProPlusYearlySku())) {
                mSubscribeProPlusYearlyButton.post(() -> setProPlusYearlyButtonText(priceItem));
            } else if (skuDetails.getProductId().equals(SubscriptionSkus.getBusinessMonthlySku())) {
                mSubscribeBusinessMonthlyButton.post(() -> setBusinessMonthlyButtonText(priceItem));
            } else if (skuDetails.getProductId().equals(SubscriptionSkus.getBusinessYearlySku())) {
                mSubscribeBusinessYearlyButton.post(() -> setBusinessYearlyButtonText(priceItem));
            }

            // The trial text comes only from the first element of the result array. A null period
            // is passed on unchanged.
            if (i == 0) {
                String text = freeTrialPeriod;
                mFreeTrialView.post(() -> showTrialText(text));
            }
        }
    }

    /**
     * Runs only when app.prefs.SubscriptionManager2, a different class from the type of the
     * billingManager field, reports an active subscription. It resets the pro and business buttons
     * to enabled with white text and hides the highlights. It then disables the button of the
     * current sku and shows that tier's highlight. Any exception, such as a null subscription or
     * sku, silently stops the work after the reset done so far.
     */
    private void updateSubscriptionState() {
        if (!app.prefs.SubscriptionManager2.getInstance().isActive()) {
            return;
        }

        try {
            UserSubscription subscription = app.prefs.SubscriptionManager2.getInstance()
                    .getCurrentSubscription();

            int normalTextColor = ContextCompat.getColor(this, android.R.color.white);
            int disabledTextColor = ContextCompat.getColor(this, R.color.disabledTextColor);

            mSubscribeProMonthlyButton.setEnabled(true);
            mSubscribeProYearlyButton.setEnabled(true);

            mSubscribeBusinessMonthlyButton.setEnabled(true);
            mSubscribeBusinessYearlyButton.setEnabled(true);

            mSubscribeProMonthlyButton.setTextColor(normalTextColor);
            mSubscribeProYearlyButton.setTextColor(normalTextColor);

            mSubscribeBusinessMonthlyButton.setTextColor(normalTextColor);
            mSubscribeBusinessYearlyButton.setTextColor(normalTextColor);

            mHighlightFreeView.setVisibility(INVISIBLE);
            mHighlightProView.setVisibility(INVISIBLE);
            mHighlightBizView.setVisibility(INVISIBLE);
            // The pro-plus highlight is changed only when it is not GONE, so a layout that removed
            // it keeps it removed.
            if (mHighlightProPlusView.getVisibility() != GONE) {
                mHighlightProPlusView.setVisibility(INVISIBLE);
            }

            // Monthly and yearly plans of a tier share one highlight. Only the button of the exact
            // current plan is disabled, so the other billing period of that tier stays clickable.
            if (subscription.getSku().equals(SubscriptionSkus.getProMonthlySku())) {
                mSubscribeProMonthlyButton.setEnabled(false);
                mSubscribeProMonthlyButton.setTextColor(disabledTextColor);
                mHighlightProView.setVisibility(VISIBLE);
            } else if (subscription.getSku().equals(SubscriptionSkus.getProYearlySku())) {
                mSubscribeProYearlyButton.setEnabled(false);
                mSubscribeProYearlyButton.setTextColor(disabledTextColor);
                mHighlightProView.setVisibility(VISIBLE);
            } else if (subscription.getSku().equals(SubscriptionSkus.getProPlusMonthlySku())) {
                mSubscribeProPlusMonthlyButton.setEnabled(false);
                mSubscribeProPlusMonthlyButton.setTextColor(disabledTextColor);
                mHighlightProPlusView.setVisibility(VISIBLE);
            } else if (subscription.getSku().equals(SubscriptionSkus.getProPlusYearlySku())) {
                mSubscribeProPlusYearlyButton.setEnabled(false);
                mSubscribeProPlusYearlyButton.setTextColor(disabledTextColor);
                if (mHighlightProPlusView.getVisibility() != GONE) {
                    mHighlightProPlusView.setVisibility(VISIBLE);
                }
            } else if (subscription.getSku().equals(SubscriptionSkus.getBusinessMonthlySku())) {
                mSubscribeBusinessMonthlyButton.setEnabled(false);
                mSubscribeBusinessMonthlyButton.setTextColor(disabledTextColor);
                mHighlightBizView.setVisibility(VISIBLE);
            } else if (subscription.getSku().equals(SubscriptionSkus.getBusinessYearlySku())) {
                mSubscribeBusinessYearlyButton.setEnabled(false);
                mSubscribeBusinessYearlyButton.setTextColor(disabledTextColor);
                mHighlightBizView.setVisibility(VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sign-up sits on the negative button. The positive cancel button is given no action.
     */
    private void showSubscribeDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(R.string.login_description);
        builder.setNegativeButton(R.string.sign_up_button, this::onSignUpRequested);
        builder.setPositiveButton(R.string.cancel_button, null);
        builder.build().show();
    }

    /**
     * Explains the trial; reached from the learn-more button, which is visible only while a trial
     * is shown.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(this);
        builder.setMessage(R.string.trial_preference_description);
        builder.setPositiveButton(R.string.got_it_button, null);
        builder.show();
    }

    /**
     * Acts only while BillingManager's processing flag is set. The first purchase in the list goes
     * to updateSubscription. The flag is cleared even for an empty list, so later updates are
     * ignored until the flag is set again.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (BillingManager.isProcessing()) {
            if (purchases.size() != 0) {
                billingManager.updateSubscription(purchases.get(0));
            }
            BillingManager.setProcessing(false);
        }
    }

    /**
     * These static helpers let the anonymous DatabaseTask and ConditionCallback reach the activity
     * through an explicit reference.
     */
    static void setPromotions(SubscribeActivity activity, List<Promotion> promotions) {
        activity.promotions = promotions;
    }

    static void applyPromotionToSku(SubscribeActivity activity, String sku, Promotion promotion) {
        activity.purchaseWithPromotion(sku, promotion);
    }

    static void requerySkuDetails(SubscribeActivity activity) {
        activity.querySkuDetails();
    }

    /**
     * The promotion's tag is kept only when the promotion has no sku or its sku equals the
     * selected one. For example, a promotion for the yearly sku used on a monthly purchase ends in
     * applyPromoCode(sku, null, null). A kept tag also sends the promotion's code and stores the
     * sku as the offer sku in preferences. A null promotion makes a plain purchase.
     */
    private void purchaseWithPromotion(String sku, Promotion promotion) {
        String offerTag = null;
        String offerCode = null;
        if (promotion != null) {
            offerTag = promotion.getTag();

            // Use the tag only if the promotion has no sku or its sku
            // matches the selected one
            if (!promotion.isSkuEmpty() && !promotion.getSku().equals(sku)) {
                offerTag = null;
            }

            if (offerTag != null) {
                offerCode = promotion.getCode();
                billingManager.getPreferences()
                        .setOfferSku(sku);
            }
        }
        billingManager.applyPromoCode(sku, offerTag, offerCode);
    }

    /**
     * Offers lacking the developer-determined tag are base offers, and the first of them is kept
     * as the fallback. A tagged offer qualifies only if it also carries the promotion's tag, and
     * the first such match wins. For example, with offers A (no tags) and B (developer-determined
     * plus the promotion tag), B is returned. With a null promotion, A is returned. If there is no
     * match and no base offer, the result is null.
     */
    private ProductDetails.SubscriptionOfferDetails findOfferDetails(
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList, Promotion promotion) {

        ProductDetails.SubscriptionOfferDetails firstOfferDetails = null;
        ProductDetails.SubscriptionOfferDetails offerDetails = null;

        for (int j = 0; j < offerDetailsList.size(); j++) {
            List<String> tags = offerDetailsList.get(j).getOfferTags();
            if (!tags.contains("developer-determined")) {
                if (firstOfferDetails == null) {
                    firstOfferDetails = offerDetailsList.get(j);
                }
                continue;
            }

            if (promotion != null && tags.contains(promotion.getTag())) {
                if (offerDetails == null) {
                    offerDetails = offerDetailsList.get(j);
                }
            }
        }

        if (offerDetails == null && firstOfferDetails != null) {
            offerDetails = firstOfferDetails;
        }

        return offerDetails;
    }

    /**
     * Returns null when no promotion list is loaded. A promotion with an empty sku wins as soon as
     * it is met. Otherwise the last promotion matching the sku wins. For example, with [p1 for A,
     * p2 empty] and sku A, the result is p2. With [p1 for A, p2 for A], it is p2.
     */
    private Promotion findPromotionForSku(String sku) {
        if (this.promotions == null) {
            return null;
        }

        Promotion promotion = null;

        // A promotion without a sku wins, else the last one matching the sku
        for (Promotion p : promotions) {
            if (p.isSkuEmpty()) {
                promotion = p;
                break;
            }

            if (sku.equals(p.getSku())) {
                promotion = p;
            }
        }
        return promotion;
    }

    /**
     * Returns true for a guest user, and the subscribe methods then show the sign-up prompt
     * instead of purchasing.
     */
    private boolean isUserSignedIn() {
        return MyApplication.isGuestUser();
    }

    /**
     * Guest users get the sign-up dialog; everyone else goes to subscribeToSku. Each tier logs the
     * same monthly or yearly message.
     */
    public void subscribeProMonthly() {
        if (isUserSignedIn()) {
            showSubscribeDialog();
            return;
        }

        subscribeToSku(SubscriptionSkus.getProMonthlySku());
        Logger.i("SUB :: Monthly subscription attempt");
    }

    public void subscribeProYearly() {
        if (isUserSignedIn()) {
            showSubscribeDialog();
            return;
        }

        subscribeToSku(SubscriptionSkus.getProYearlySku());
        Logger.i("SUB :: Yearly subscription attempt");
    }

    public void subscribeBusinessMonthly() {
        if (isUserSignedIn()) {
            showSubscribeDialog();
            return;
        }

        subscribeToSku(SubscriptionSkus.getBusinessMonthlySku());
        Logger.i("SUB :: Monthly subscription attempt");
    }

    public void subscribeBusinessYearly() {
        if (isUserSignedIn()) {
            showSubscribeDialog();
            return;
        }

        subscribeToSku(SubscriptionSkus.getBusinessYearlySku());
        Logger.i("SUB :: Yearly subscription attempt");
    }

    public void subscribeProPlusMonthly() {
        if (isUserSignedIn()) {
            showSubscribeDialog();
            return;
        }

        subscribeToSku(SubscriptionSkus.getProPlusMonthlySku());
        Logger.i("SUB :: Monthly subscription attempt");
    }

    public void subscribeProPlusYearly() {
        if (isUserSignedIn()) {
            showSubscribeDialog();
            return;
        }

        subscribeToSku(SubscriptionSkus.getProPlusYearlySku());
        Logger.i("SUB :: Yearly subscription attempt");
    }

    /**
     * Picks the purchase path for a sku. Without an offer code, it makes a plain purchase. When
     * the matching promotion came with the intent, it buys with that promotion directly. In every
     * other case it first claims the code through PromotionManager.
     */
    public void subscribeToSku(final String sku) {
        Promotion promotion = findPromotionForSku(sku);

        if (promotion != null) {
            // A matching promotion overwrites the offer code stored in preferences.
            billingManager.getPreferences().setOfferCode(promotion.getCode());
        }

        // The code is read back from preferences, so a code saved earlier is still used when no
        // promotion matches this sku.
        final String offerCode = billingManager.getPreferences().getOfferCode();
        if (TextUtils.isEmpty(offerCode)) {
            billingManager.applyPromoCode(sku, null, null);
            return;
        }

        // This path covers both cases: no matching promotion, or promotions that did not come from
        // the intent.
        if (promotion == null || !hasPromotions) {
            showDefaultMessage();

            PromotionManager.getInstance().applyPromoCode2(this, offerCode, billingManager, new ConditionCallback<ClaimResult>() {
                @Override
                public boolean onSuccess(ClaimResult result) {
                    clearCache();
                    // The promotion returned by the claim, rather than the locally found one,
                    // decides the offer tag and code.
                    applyPromotionToSku(SubscribeActivity.this, sku, result.getPromotion());
                    return true;
                }

                @Override
                public boolean onFailure() {
                    clearCache();
                    // We could not resolve the promotion, so let's just do a regular
                    // purchase instead
                    billingManager.applyPromoCode(sku, null, null);
                    // Both outcomes clear the cache before purchasing. A failed claim falls back
                    // to a purchase without an offer.
                    return false;
                }
            });
        } else {
            purchaseWithPromotion(sku, promotion);
        }
    }

    /**
     * Receives the actions registered in onContentViewReady. Only a subscription update is handled
     * here, while expiry and missing authorization do nothing beyond the superclass.
     */
    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);

        if ("ZenbeDor.USER_SUBSCRIPTION_UPDATED".equals(action)) {
            updateSubscriptionState();

            // The upgrade flag defaults to false when the extra is absent, and it is passed on to
            // the billing manager's event log.
            boolean upgraded = intent.getBooleanExtra("EXTRA_UPON_PURCHASE", false);
            UserSubscription subscription = intent.getParcelableExtra("EXTRA_USER_SUBSCRIPTION");

            billingManager.logSubscriptionEvent(upgraded);

            // Only an update that carries the subscription extra closes the screen. The plan state
            // is refreshed in either case.
            if (subscription != null) {
                finish();
            }
        } else if ("ZenbeDor.USER_SUBSCRIPTION_EXPIRED".equals(action)) {
        } else if ("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND".equals(action)) {
        }
    }

    /**
     * Opens the registration screen
     */
    public void openSignUpScreen(boolean initialized) {
        // NEW_TASK together with CLEAR_TASK clears the current task before SignUpActivity starts,
        // so back navigation no longer returns to this screen.
        MyApplication.getInstance().setInitialized(initialized);

        Intent intent = new Intent(this, SignUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onTrialLearnMoreClick(View view) {
        showInfoDialog();
    }

    private void onSubscribeClick(View view) {
        subscribeProMonthly();
    }

    private void onSubscribeYearlyClick(View view) {
        subscribeProYearly();
    }

    private void onProMonthlyClick(View view) {
        subscribeProMonthly();
    }

    private void onProYearlyClick(View view) {
        subscribeProYearly();
    }

    private void onProPlusMonthlyClick(View view) {
        subscribeProPlusMonthly();
    }

    private void onProPlusYearlyClick(View view) {
        subscribeProPlusYearly();
    }

    private void onBusinessMonthlyClick(View view) {
        subscribeBusinessMonthly();
    }

    private void onBusinessYearlyClick(View view) {
        subscribeBusinessYearly();
    }

    /**
     * Stores the fetched promotions and queries prices directly, so offers can be matched to them.
     * hasPromotions stays false, and purchases therefore still claim codes first.
     */
    @Override
    public boolean onSuccess(Promotions result) {
        mProgressView.hide();

        this.promotions = result.getPromotions();
        loadPromotions(false);
        return false;
    }

    /**
     * Only hides the spinner; the stored promotions stay as they were.
     */
    @Override
    public boolean onFailure() {
        mProgressView.hide();
        return false;
    }

    /**
     * Shows formatted first and regular after a space, and strikes through only the characters of
     * formatted. For example, formatted 9.99 and regular 4.99 give "9.99 4.99" with the first four
     * characters struck. An empty or null regular gives formatted alone.
     */
    public static CharSequence formatPrice(String formatted, String regular) {
        SpannableString spannableString;

        if (!TextUtils.isEmpty(regular)) {
            spannableString = new SpannableString(String.format(Locale.US, "%s %s", formatted, regular));
            spannableString.setSpan(new StrikethroughSpan(), 0, formatted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(String.format(Locale.US, "%s", formatted));
        }

        return spannableString;
    }
}
