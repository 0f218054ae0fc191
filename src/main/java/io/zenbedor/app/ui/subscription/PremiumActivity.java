/*
 * Builds and drives the subscription plan screen: a feature comparison table built from per-tier
 * feature rules, four price cards filled from billing product details and adjusted by promotions,
 * a highlight on the plan the user already holds, a banner for when another account holds an
 * active subscription, and a reviews pager. Setup runs in onContentViewReady. Promotions come from
 * the intent extra, or else from a local database read and a PromotionManager callback. Each of
 * those paths ends in fetchSkuDetails, whose results are posted back and applied to the cards. A
 * plan click goes through startSubscription, which chooses between a plain purchase, a promo-code
 * claim, or applying an already known promotion. The subscriptionManager field is created lazily
 * in loadPromotions, so that call must come before any purchase or promo path.
 */
package io.zenbedor.app.ui.subscription;

import binding.PremiumSectionBinding;

import app.misc.Dialogs;
import app.misc.PromotionManager;

import app.plan.Features;
import app.plan.FeatureItem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import app.util.DateUtils;
import app.util.KeyboardUtils;
import app.util.ResourceText;

import butterknife.BindView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.MessageDialog;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.PremiumPlanTermView;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.design.IconifiedEditText;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.subscription.ClaimResult;
import io.zenbedor.app.model.reloaded.subscription.FeatureCategory;
import io.zenbedor.app.model.reloaded.subscription.FeatureRule;
import io.zenbedor.app.model.reloaded.subscription.PackageRules;
import io.zenbedor.app.model.reloaded.subscription.Promotion;
import io.zenbedor.app.model.reloaded.subscription.Promotions;
import io.zenbedor.app.model.reloaded.subscription.Review;
import io.zenbedor.app.model.reloaded.subscription.UserSubscription;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.ui.registration.SignUpActivity;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.ui.subscription.views.PremiumFeatureViewHolder;
import io.zenbedor.app.ui.subscription.views.PremiumSectionViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.billing2.BillingManager;
import app.billing2.PurchaseListener;
import app.billing2.SubscriptionManager2;
import app.billing2.SubscriptionSkus;
import app.billing2.FeatureFlags;

import logging.Logger;

import app.base.BaseActivity;

import tasks.DatabaseTask;

import callbacks.ConditionCallback;

import reviews.ReviewsAdapter;

/**
 * Acts as the billing PurchaseListener and as the ConditionCallback through which PromotionManager
 * reports loaded promotions (onSuccess) or a failed load (onFailure).
 */
public class PremiumActivity extends BaseActivity implements PurchaseListener, ConditionCallback {

    /**
     * Free, Pro and Max plan cards, each paired with a checkable label whose clicks are disabled
     * in onContentViewReady; updateCheckedPlans sets their checked state.
     */
    @BindView(R.id.layout_freecheckbox)
    MaterialCardView mFreeCardView;
    @BindView(R.id.checkbox_free)
    CheckableLabel mFreeCheckableView;
    @BindView(R.id.layout_procheckbox)
    MaterialCardView mProCardView;
    @BindView(R.id.checkbox_pro)
    CheckableLabel mProCheckableView;
    @BindView(R.id.layout_maxcheckbox)
    MaterialCardView mMaxCardView;
    @BindView(R.id.checkbox_max)
    CheckableLabel mMaxCheckableView;

    /**
     * Discount badges, shown by applyProductDetails only when a promotion without a SKU applies
     * and the computed savings are above zero.
     */
    @BindView(R.id.pcp_discount_pro)
    AppCompatTextView mProDiscountView;
    @BindView(R.id.pcp_discount_max)
    AppCompatTextView mMaxDiscountView;
    /**
     * Term views that show the price of one product id each, via setPlanDetails, and that start a
     * purchase when clicked.
     */
    @BindView(R.id.layout_procupdown)
    PremiumPlanTermView mProYearlyView;
    @BindView(R.id.layout_procmonthly)
    PremiumPlanTermView mProMonthlyView;
    @BindView(R.id.layout_maxcupdown)
    PremiumPlanTermView mMaxYearlyView;
    @BindView(R.id.layout_maxcmonthly)
    PremiumPlanTermView mMaxMonthlyView;
    /**
     * Passed only to the two Max term views, so a free-trial note appears only for that tier.
     */
    @BindView(R.id.pcp_max_free_trial_disclaimer)
    AppCompatTextView mMaxFreeTrialDisclaimerView;
    @BindView(R.id.et_promo_code)
    IconifiedEditText mPromoCodeView;

    @BindView(R.id.table_layout)
    LinearLayout mTableView;
    @BindView(R.id.reviews_view_pager)
    ViewPager mReviewsPager;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * Banner shown by updateConflictView; its two buttons either clear the stored subscription or
     * open the sign-out options.
     */
    @BindView(R.id.include_conflict_view)
    View mConflictView;
    @BindView(R.id.text_conflict_label)
    TextView mConflictMsgView;
    @BindView(R.id.action_remove_account)
    Button mConflictActionButton;
    @BindView(R.id.action_dismiss)
    Button mConflictDismissButton;

    /**
     * Feature keys whose per-tier limit is shown as a number, or as an infinity sign when the tier
     * has no rule or the rule has no maximum.
     */
    private final List limitKeys = Arrays.asList("max_number_recipient", "max_pending_post", "ai_text_to_text_max", "ai_translate_max", "ai_text_to_image_max", "ai_text_to_speech_max", "ai_speech_to_speech_max", "ai_text_to_speech_max_length", "ai_speech_to_speech_max_duration");
    /**
     * Raw list of Promotion objects, filled from the intent extra, the local database or the
     * PromotionManager callback; findPromotion reads it.
     */
    private List promotions;
    /**
     * True only when the launching intent carried a non-empty promotion list; startSubscription
     * then applies a matching promotion directly instead of claiming a code.
     */
    private boolean hasPromotions;

    /**
     * Stays null until loadPromotions runs and is set to null again in onDestroy; every purchase
     * and promo path dereferences it.
     */
    public SubscriptionManager2 subscriptionManager;

    /**
     * Done and Go from the keyboard submit the promo code, and returning true consumes the event.
     * Any other action returns false and gets the default handling.
     */
    private boolean handleEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO: {
                applyPromoCode();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Touches views, so it is reached only through postRunnable from loadReviews.
     */
    private void showReviews(List reviews) {
        mReviewsPager.setVisibility(View.VISIBLE);
        mReviewsPager.setAdapter(new ReviewsAdapter(getSupportFragmentManager(), reviews));
    }

    /**
     * Runs on the AsyncTask thread started in onContentViewReady. The raw JSON is parsed there,
     * and only the pager update is posted.
     */
    private void loadReviews() {
        List reviews = parseReviews();
        postRunnable(() -> showReviews(reviews));
    }

    /**
     * Clearing the app-level subscription makes the run != null test in updateConflictView fail,
     * so the banner stays hidden after later broadcasts too.
     */
    private void onConflictDismiss(View view) {
        mConflictView.setVisibility(View.GONE);
        MyApplication.fromContext(this).setUserSubscription(null);
    }

    private void onConflictAction(View view) {
        showAccountOptions();
    }

    /**
     * Null-safe: a rule with no category never counts as the automate-messaging category.
     */
    private static boolean isAutomateMessaging(FeatureCategory featureCategory) {
        return featureCategory != null && "AUTOMATE_MESSAGING".equals(featureCategory.getName());
    }

    /**
     * Equality against the section's tag; it is called only with a non-null category, so equals
     * cannot be invoked on null.
     */
    private static boolean isSameCategory(FeatureCategory featureCategory2, PremiumSectionViewHolder premiumSectionViewHolder) {
        return featureCategory2.equals(premiumSectionViewHolder.itemView.getTag());
    }

    private static boolean isSameCategoryTag(FeatureCategory featureCategory2, PremiumSectionViewHolder premiumSectionViewHolder) {
        return featureCategory2.equals(premiumSectionViewHolder.itemView.getTag());
    }

    /**
     * Reference comparison, called only when automateCategory is null, so it finds the section
     * created for features with no category (tag null).
     */
    private static boolean isSameCategoryRef(FeatureCategory featureCategory2, PremiumSectionViewHolder premiumSectionViewHolder) {
        return premiumSectionViewHolder.itemView.getTag() == featureCategory2;
    }

    private void onSignOutConfirm(DialogInterface dialogInterface, int i) {
        signOut();
    }

    private void onSignUpConfirm(DialogInterface dialogInterface, int i) {
        openSignUp(false);
    }

    /**
     * Static so it can capture the dialog being built; the dialog and button arguments from the
     * click are ignored.
     */
    private static void dismissDialog(AlertDialog alertDialog, DialogInterface dialogInterface, int i) {
        alertDialog.dismiss();
    }

    private void onSignUpClick() {
        openSignUp(true);
    }

    /**
     * Creates the subscription manager on first call and registers this activity for purchase
     * results, before either branch needs it. With cached set, promotions are read from the
     * manager's local data source and the product query is started from the task's post().
     * Otherwise the product query runs at once, using whatever is already in promotions.
     */
    private void loadPromotions(boolean cached) {
        if (this.subscriptionManager == null) {
            this.subscriptionManager = SubscriptionManager2.fromActivity(this);
            this.subscriptionManager.setPurchaseListener(this);
        }
        if (cached) {
            LocalDatabaseExecutor.schedule(new DatabaseTask() {
                @Override
                public void post() {
                    PremiumActivity.setPromotionsOnUi(PremiumActivity.this);
                }

                @Override
                public void run() {
                    PremiumActivity.setPromotions(PremiumActivity.this, subscriptionManager.getLocalDataSource().getPromotions());
                }
            });
            return;
        }
        fetchSkuDetails();
    }

    /**
     * Queries only the Pro and Business monthly and yearly ids. Those four match the four branches
     * in applyProductDetails, so the Pro+ ids never get prices here. Results reach the views
     * through onProductDetails, which posts the work.
     */
    private void fetchSkuDetails() {
        this.subscriptionManager.querySkuDetailsForIds(new String[]{SubscriptionSkus.getProMonthlySku(), SubscriptionSkus.getProYearlySku(), SubscriptionSkus.getBusinessMonthlySku(), SubscriptionSkus.getBusinessYearlySku()}, (result) -> onProductDetails(result));
    }

    /**
     * A conflict exists when the app holds a non-expired subscription and the current one is
     * either missing or has a different id. In that case the banner names that subscription's
     * email with its local part masked.
     */
    private void updateConflictView() {
        boolean hasConflict;

        UserSubscription endUserSub = app.prefs.SubscriptionManager2.getInstance().getCurrentSubscription();
        UserSubscription run = MyApplication.fromContext(this).getUserSubscription();
        if (run != null && !run.isExpired() && (endUserSub == null || endUserSub.getId() != run.getId())) {
            hasConflict = true;
        } else {
            hasConflict = false;
        }
        mConflictView.setVisibility(hasConflict ? View.VISIBLE : View.GONE);
        if (hasConflict) {
            String email = run.getEmail();
            StringBuilder stringBuilder = new StringBuilder(email);
            if (email.contains("@")) {
                // Mask the local part, keeping only its first and last characters
                String[] split = email.split("@");
                stringBuilder = new StringBuilder();
                String str = split[0];
                // For a local part "abcd", the loop appends "a", "*", "*", "d" to give "a**d".
                // One- and two-character local parts come through unmasked, because every index is
                // either the first or the last.
                for (int i = 0; i < str.length(); i++) {
                    if (i == 0 || i == str.length() - 1) {
                        stringBuilder.append(str.charAt(i));
                    } else {
                        stringBuilder.append("*");
                    }
                }
                // Only the segment after the first "@" (split[1]) is appended as the domain.
                stringBuilder.append("@").append(split[1]);
            }
            mConflictMsgView.setText(getString(R.string.text_duplicate_on_message, stringBuilder));
        }
        // The listeners are reattached on every call, whether the banner is shown or not.
        mConflictDismissButton.setOnClickListener(v -> onConflictDismiss(v));
        mConflictActionButton.setOnClickListener(v -> onConflictAction(v));
    }

    /**
     * Rebuilds the comparison table from scratch, one row per entry of Features.basicFeatures,
     * grouped into sections by category. For each keyed item, rules are looked up for the tiers
     * "free", "pro", "pro+" and "biz". The item's boolean setters hold one flag per tier:
     * setVisible for free, setChecked for pro, setDefaultChecked for pro+ and setEnabled for biz.
     * Each flag is true when that tier has no rule. The text setters follow the same order:
     * subtitle, description, title and note.
     */
    private void buildFeatureTable() {
        mTableView.removeAllViews();
        FeatureRule freeFlag;
        FeatureRule proFlag;
        FeatureRule proPlusFlag;
        FeatureRule starterFlag;
        PackageRules packageRules = app.prefs.SubscriptionManager2.getInstance().getPackageRules();
        // With no package rules, the list is empty, so automateCategory becomes null and no row
        // can join the automate-messaging section.
        List<FeatureRule> rules = packageRules == null ? new ArrayList<>() : packageRules.getFreeRules();
        List<FeatureCategory> uniqueValues = rules.stream().map(FeatureRule::getFeatureCategory).distinct().collect(Collectors.toList());
        FeatureCategory automateCategory = uniqueValues.stream().filter(cat -> isAutomateMessaging(cat)).findFirst().orElse(null);
        // One section per category, created when the first row of that category is reached.
        // Sections therefore appear in the order their first feature appears in basicFeatures.
        final ArrayList<PremiumSectionViewHolder> sectionHolders = new ArrayList<>();
        for (int index = 0; index < Features.basicFeatures.size(); index++) {
            FeatureCategory featureCategory = null;
            FeatureItem featureItem = (FeatureItem) Features.basicFeatures.get(index);
            // Items with a null key skip every lookup and keep a null category, so they land in
            // the automate section or the null-tagged section.
            if (featureItem.getKey() != null) {
                freeFlag = FeatureFlags.getInstance().getRule(featureItem.getKey(), "free");
                proFlag = FeatureFlags.getInstance().getRule(featureItem.getKey(), "pro");
                proPlusFlag = FeatureFlags.getInstance().getRule(featureItem.getKey(), "pro+");
                starterFlag = FeatureFlags.getInstance().getRule(featureItem.getKey(), "biz");
                // The row's section is decided by the free-tier rule alone; rules for the other
                // tiers never change grouping.
                featureCategory = freeFlag == null ? null : freeFlag.getFeatureCategory();
                featureItem.setVisible(freeFlag == null);
                featureItem.setChecked(proFlag == null);
                featureItem.setDefaultChecked(proPlusFlag == null);
                featureItem.setEnabled(starterFlag == null);
                // This is a substring test on the literal, so "post_repeat" is hidden, and so is
                // any key contained in it, such as "post".
                if ("post_repeat".contains(featureItem.getKey())) {
                    featureItem.setVisible(false);
                }
                if (limitKeys.contains(featureItem.getKey())) {
                    // Example: a free rule with maximum 5 and no pro rule gives subtitle "5" and
                    // description "∞".
                    featureItem.setSubtitle(freeFlag == null || freeFlag.getMaxNumber() == null ? Html.fromHtml("\u221e") : freeFlag.getMaxNumber().toString());
                    featureItem.setDescription(proFlag == null || proFlag.getMaxNumber() == null ? Html.fromHtml("\u221e") : proFlag.getMaxNumber().toString());
                    featureItem.setTitle(proPlusFlag == null || proPlusFlag.getMaxNumber() == null ? Html.fromHtml("\u221e") : proPlusFlag.getMaxNumber().toString());
                    featureItem.setNote(starterFlag == null || starterFlag.getMaxNumber() == null ? Html.fromHtml("\u221e") : starterFlag.getMaxNumber().toString());
                    // The free column of this key always shows "0", whatever its rule says.
                    if ("ai_text_to_text_max".equals(featureItem.getKey())) {
                        featureItem.setSubtitle("0");
                    }
                } else if ("max_number_attachment".equals(featureItem.getKey())) {
                    String value1 = String.valueOf(1);
                    String value2 = String.valueOf(100);
                    // With no rule or no maximum, the attachment count defaults to "100" in that
                    // tier's column.
                    featureItem.setSubtitle(freeFlag == null || freeFlag.getMaxNumber() == null ? value2 : freeFlag.getMaxNumber().toString());
                    featureItem.setDescription(proFlag == null || proFlag.getMaxNumber() == null ? value2 : proFlag.getMaxNumber().toString());
                    featureItem.setTitle(proPlusFlag == null || proPlusFlag.getMaxNumber() == null ? value2 : proPlusFlag.getMaxNumber().toString());
                    featureItem.setNote(starterFlag == null || starterFlag.getMaxNumber() == null ? value2 : starterFlag.getMaxNumber().toString());
                } else if ("message_character_limit".equals(featureItem.getKey())) {
                    // With no rule or no maximum, the character limit defaults to "4000".
                    String defText = String.valueOf(4000);
                    featureItem.setSubtitle(freeFlag == null || freeFlag.getMaxNumber() == null ? defText : freeFlag.getMaxNumber().toString());
                    featureItem.setDescription(proFlag == null || proFlag.getMaxNumber() == null ? defText : proFlag.getMaxNumber().toString());
                    featureItem.setTitle(proPlusFlag == null || proPlusFlag.getMaxNumber() == null ? defText : proPlusFlag.getMaxNumber().toString());
                    featureItem.setNote(starterFlag == null || starterFlag.getMaxNumber() == null ? defText : starterFlag.getMaxNumber().toString());
                } else if ("attachment_file_type".equals(featureItem.getKey())) {
                    // Two distinct items share this key, and identity decides which one is being
                    // filled. The plain item's flags depend on "gallery" support. The restricted
                    // item's flags are true only when the tier supports neither "audio" nor "doc".
                    if (featureItem == Features.attachmentFileType) {
                        featureItem.setVisible(!FeatureFlags.getInstance().supportsFileType(freeFlag, "gallery"));
                        featureItem.setChecked(!FeatureFlags.getInstance().supportsFileType(proFlag, "gallery"));
                        featureItem.setDefaultChecked(!FeatureFlags.getInstance().supportsFileType(proPlusFlag, "gallery"));
                        featureItem.setEnabled(!FeatureFlags.getInstance().supportsFileType(starterFlag, "gallery"));
                    } else if (featureItem == Features.attachmentFileTypeRestricted) {
                        featureItem.setVisible(!FeatureFlags.getInstance().supportsFileType(freeFlag, "audio") && !FeatureFlags.getInstance().supportsFileType(freeFlag, "doc"));
                        featureItem.setChecked(!FeatureFlags.getInstance().supportsFileType(proFlag, "audio") && !FeatureFlags.getInstance().supportsFileType(proFlag, "doc"));
                        featureItem.setDefaultChecked(!FeatureFlags.getInstance().supportsFileType(proPlusFlag, "audio") && !FeatureFlags.getInstance().supportsFileType(proPlusFlag, "doc"));
                        featureItem.setEnabled(!FeatureFlags.getInstance().supportsFileType(starterFlag, "audio") && !FeatureFlags.getInstance().supportsFileType(starterFlag, "doc"));
                    }
                }
            }
            // Each row is tagged with its item so that the item can be read back from the view.
            PremiumFeatureViewHolder featureHolder = new PremiumFeatureViewHolder(this, mTableView);
            featureHolder.itemView.setTag(featureItem);
            PremiumSectionViewHolder premiumSectionViewHolder = null;
            // A categorized row joins its category's section. An uncategorized row joins the
            // automate-messaging section when that category exists, and otherwise joins the
            // section tagged null.
            if (featureCategory != null) {
                final FeatureCategory sectionCategory = featureCategory;
                premiumSectionViewHolder = (PremiumSectionViewHolder) sectionHolders.stream().filter(holder -> isSameCategory(sectionCategory, holder)).findFirst().orElse(null);
            } else if (automateCategory != null) {
                premiumSectionViewHolder = (PremiumSectionViewHolder) sectionHolders.stream().filter(holder -> isSameCategoryTag(automateCategory, holder)).findFirst().orElse(null);
            } else {
                premiumSectionViewHolder = (PremiumSectionViewHolder) sectionHolders.stream().filter(holder -> isSameCategoryRef(automateCategory, holder)).findFirst().orElse(null);
            }
            // A new section is tagged with its category so later rows find it. It gets an inflated
            // header as its first child, so the first feature row receives index 1 from
            // getChildCount.
            if (premiumSectionViewHolder == null) {
                premiumSectionViewHolder = new PremiumSectionViewHolder(this, mTableView);
                premiumSectionViewHolder.bindCategory(featureCategory);
                premiumSectionViewHolder.itemView.setTag(featureCategory);
                mTableView.addView(premiumSectionViewHolder.itemView);
                premiumSectionViewHolder.addChildView(PremiumSectionBinding.inflate(LayoutInflater.from(this)).getRoot());
                sectionHolders.add(premiumSectionViewHolder);
            }
            featureHolder.bindFeatureAt(featureItem, premiumSectionViewHolder.getChildCount());
            premiumSectionViewHolder.addChildView(featureHolder.itemView);
        }
    }

    /**
     * Fills the four price cards from the billing results. For each product, an offer is picked by
     * pickOfferDetails, and its pricing phases give an introductory price or free-trial period
     * plus the regular price. Products with no offers, or with no chosen offer, leave their card
     * untouched.
     */
    private void applyProductDetails(ProductDetails[] itemDetails) {

        Promotion promotion;
        for (int i = 0; i < itemDetails.length; i++) {
            ProductDetails productDetails = itemDetails[i];
            List<ProductDetails.SubscriptionOfferDetails> details = productDetails.getSubscriptionOfferDetails();
            if (details != null && !details.isEmpty()) {
                promotion = findPromotion(productDetails.getProductId());
                ProductDetails.SubscriptionOfferDetails offerDetails = pickOfferDetails(details, promotion);
                ProductDetails.PricingPhases pricingPhases = offerDetails != null ? offerDetails.getPricingPhases() : null;
                if (pricingPhases != null) {
                    long introPriceMicros = 0;
                    long priceMicros = 0;
                    String formattedPrice = null;
                    String currencyCode = null;
                    String freeTrialDuration = null;

                    // A single phase is the regular price only. With two or more phases, phase 0
                    // is either a free trial (price 0, so its billing period becomes the trial
                    // duration) or an introductory price, and phase 1 is the regular price. Any
                    // phase after index 1 is ignored.
                    if (pricingPhases.getPricingPhaseList().size() == 1) {
                        //Subscription with no free trial
                        pricingPhases.getPricingPhaseList().get(0).getRecurrenceMode();
                        priceMicros = pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros();
                        formattedPrice = pricingPhases.getPricingPhaseList().get(0).getFormattedPrice();
                        currencyCode = pricingPhases.getPricingPhaseList().get(0).getPriceCurrencyCode();
                        freeTrialDuration = null;
                    } else if (pricingPhases.getPricingPhaseList().size() >= 2) {

                        //Subscription with a free trial or an introductory price
                        if (pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros() == 0) {
                            freeTrialDuration = pricingPhases.getPricingPhaseList().get(0).getBillingPeriod();
                        } else {
                            pricingPhases.getPricingPhaseList().get(0).getRecurrenceMode();
                            introPriceMicros = pricingPhases.getPricingPhaseList().get(0).getPriceAmountMicros();
                            pricingPhases.getPricingPhaseList().get(0).getFormattedPrice();
                        }

                        pricingPhases.getPricingPhaseList().get(1).getRecurrenceMode();
                        priceMicros = pricingPhases.getPricingPhaseList().get(1).getPriceAmountMicros();
                        formattedPrice = pricingPhases.getPricingPhaseList().get(1).getFormattedPrice();
                        currencyCode = pricingPhases.getPricingPhaseList().get(1).getPriceCurrencyCode();
                    }
                    // Micros to currency units: 4990000 becomes 4.99. With no introductory phase,
                    // or with a free trial, newPrice stays 0.
                    double newPrice = (double) introPriceMicros / 1000000d;
                    double oldPrice = (double) priceMicros / 1000000d;
                    int savings;
                    // Example: an intro price of 2.99 against 4.99 gives 2.99 * 100 / 4.99 =
                    // 59.92, and 100 - 59.92 = 40.08, which truncates to 40 and shows as "-40%". A
                    // price of zero yields no savings, which avoids showing "-100%" for free
                    // trials.
                    if (newPrice == 0) {
                        savings = 0;
                    } else {
                        savings = (int) (100 - ((newPrice * 100) / oldPrice));
                    }

                    // Both badges are rewritten for every product processed, so the last product
                    // with usable pricing decides whether they show.
                    boolean appliesToAll = promotion != null && promotion.isSkuEmpty();
                    if (appliesToAll && savings > 0) {
                        mMaxDiscountView.setVisibility(View.VISIBLE);
                        mMaxDiscountView.setText(String.format(Locale.getDefault(), "-%d%%", savings));

                        mProDiscountView.setVisibility(View.VISIBLE);
                        mProDiscountView.setText(String.format(Locale.getDefault(), "-%d%%", savings));
                    } else {
                        mMaxDiscountView.setVisibility(View.GONE);
                        mMaxDiscountView.setText(null);

                        mProDiscountView.setVisibility(View.GONE);
                        mProDiscountView.setText(null);
                    }

                    // The card is chosen by product id. The fourth argument is false only when an
                    // SKU-less promotion applies.
                    if (productDetails.getProductId().equals(SubscriptionSkus.getProMonthlySku())) {
                        mProMonthlyView.setPlanDetails(newPrice, oldPrice, currencyCode, !appliesToAll, freeTrialDuration, null);
                    } else if (productDetails.getProductId().equals(SubscriptionSkus.getProYearlySku())) {
                        mProYearlyView.setPlanDetails(newPrice, oldPrice, currencyCode, !appliesToAll, freeTrialDuration, null);
                    } else if (productDetails.getProductId().equals(SubscriptionSkus.getBusinessMonthlySku())) {
                        mMaxMonthlyView.setPlanDetails(newPrice, oldPrice, currencyCode, !appliesToAll, freeTrialDuration, mMaxFreeTrialDisclaimerView);
                    } else if (productDetails.getProductId().equals(SubscriptionSkus.getBusinessYearlySku())) {
                        mMaxYearlyView.setPlanDetails(newPrice, oldPrice, currencyCode, !appliesToAll, freeTrialDuration, mMaxFreeTrialDisclaimerView);
                    }
                }
            }
        }
    }

    /**
     * Defaults to the Free card. When a subscription is active, every term is unchecked and made
     * clickable, and then the term matching the subscription's SKU is checked and made
     * unclickable, so the current plan cannot be bought again. An exception, for example from a
     * null subscription, leaves the views as they were set up to that point.
     */
    private void updateCheckedPlans() {
        mFreeCardView.setChecked(true);
        mFreeCheckableView.setChecked(true);
        if (app.prefs.SubscriptionManager2.getInstance().isActive()) {
            try {
                UserSubscription subscription = app.prefs.SubscriptionManager2.getInstance().getCurrentSubscription();
                mFreeCardView.setChecked(false);
                mFreeCheckableView.setChecked(false);

                mProMonthlyView.setIsChecked(false);
                mProMonthlyView.setCanClick(true);
                mProYearlyView.setIsChecked(false);
                mProYearlyView.setCanClick(true);
                mProCheckableView.setChecked(false);

                mMaxMonthlyView.setIsChecked(false);
                mMaxMonthlyView.setCanClick(true);
                mMaxYearlyView.setIsChecked(false);
                mMaxYearlyView.setCanClick(true);
                mMaxCheckableView.setChecked(false);

                if (subscription.getSku().equals(SubscriptionSkus.getProMonthlySku())) {
                    mProCardView.setChecked(true);
                    mProMonthlyView.setIsChecked(true);
                    mProMonthlyView.setCanClick(false);
                    mProCheckableView.setChecked(true);
                } else if (subscription.getSku().equals(SubscriptionSkus.getProYearlySku())) {
                    mProCardView.setChecked(true);
                    mProYearlyView.setIsChecked(true);
                    mProYearlyView.setCanClick(false);
                    mProCheckableView.setChecked(true);
                } else if (subscription.getSku().equals(SubscriptionSkus.getBusinessMonthlySku())) {
                    mMaxCardView.setChecked(true);
                    mMaxMonthlyView.setIsChecked(true);
                    mMaxMonthlyView.setCanClick(false);
                    mMaxCheckableView.setChecked(true);
                } else if (subscription.getSku().equals(SubscriptionSkus.getBusinessYearlySku())) {
                    mMaxCardView.setChecked(true);
                    mMaxYearlyView.setIsChecked(true);
                    mMaxYearlyView.setCanClick(false);
                    mMaxCheckableView.setChecked(true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A signed-in user gets a plain sign-out confirmation. A guest gets three choices: sign out,
     * go to sign-up with the initialized flag false, or dismiss.
     */
    private void showAccountOptions() {
        if (!isGuest()) {
            final MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
            builder.setMessage(R.string.text_sign_out_confirmation);
            builder.setNegativeButton(R.string.button_sign_out, this::signOut);
            builder.setPositiveButton(R.string.button_cancel, null);
            builder.build().show();
        } else {
            AlertDialog alertDialog = Dialogs.newDialogBuilder(getContext()).create();
            alertDialog.setMessage(getString(R.string.text_guest_sign_out_confirmation));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_proceed), (dialogInterface, i) -> onSignOutConfirm(dialogInterface, i));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_sign_up), (dialogInterface, i) -> onSignUpConfirm(dialogInterface, i));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.button_back), (dialogInterface, i) -> dismissDialog(alertDialog, dialogInterface, i));
            alertDialog.show();
        }
    }

    /**
     * Shown to guests instead of any purchase or promo attempt. Its sign-up button opens sign-up
     * with the initialized flag true.
     */
    private void showAlreadySubscribed() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setMessage(R.string.text_already_subscribed);
        builder.setNegativeButton(R.string.button_sign_up, () -> onSignUpClick());
        builder.setPositiveButton(R.string.button_back, null);
        builder.build().show();
    }

    /**
     * NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP removes activities
     * above an existing instance.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PremiumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The list is copied into an ArrayList because the parcelable array extra requires one. With
     * singleTop, an instance already on top receives onNewIntent, which reloads promotions and
     * prices.
     */
    public static void startWithPromotions(Context context, List promotions, boolean singleTop) {
        Intent intent = new Intent(context, PremiumActivity.class);
        if (promotions != null) {
            intent.putParcelableArrayListExtra("EXTRA_PROMOTIONS", new ArrayList(promotions));
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Static bridges called from the anonymous task, listener and callback classes below.
     * setPromotionsOnUi does no more than start the product query.
     */
    static void setPromotions(PremiumActivity premiumActivity, List list) {
        premiumActivity.promotions = list;
    }

    static void applyPromotion(PremiumActivity premiumActivity, String sku, Promotion promotion) {
        premiumActivity.applyOffer(sku, promotion);
    }

    static void applyPromoCodeFrom(PremiumActivity premiumActivity) {
        premiumActivity.applyPromoCode();
    }

    static void setPromotionsOnUi(PremiumActivity premiumActivity) {
        premiumActivity.fetchSkuDetails();
    }

    /**
     * The promotion's tag is kept only if the promotion has no SKU or its SKU equals this one.
     * Only with a kept tag are the code and the offer SKU stored. The purchase then runs with the
     * tag and code, which may both be null, and clearCache runs in the callback.
     */
    private void applyOffer(String sku, Promotion promotion) {
        String tag = null;
        String code = null;
        if (promotion != null) {
            tag = promotion.getTag();
            if (!promotion.isSkuEmpty() && !promotion.getSku().equals(sku)) {
                tag = null;
            }
            if (tag != null) {
                code = promotion.getCode();
                this.subscriptionManager.getPreferences().setOfferSku(sku);
            }
        }
        this.subscriptionManager.applyPromoCodeWithCallback(sku, tag, code, () -> clearCache());
    }

    // Prefers the developer-determined offer tagged for the promotion, else the first other offer
    private ProductDetails.SubscriptionOfferDetails pickOfferDetails(List<ProductDetails.SubscriptionOfferDetails> oDetails, Promotion promotion) {
        ProductDetails.SubscriptionOfferDetails promoOffer = null;
        ProductDetails.SubscriptionOfferDetails baseOffer = null;
        // Example: with offers [base, dev-tagged "x", dev-tagged "y"] and a promotion tagged "y",
        // the third offer is returned. With no promotion, the first offer lacking
        // "developer-determined" is returned, or null if every offer carries that tag.
        for (int i = 0; i < oDetails.size(); i++) {
            List<String> tags = oDetails.get(i).getOfferTags();
            if (!tags.contains("developer-determined")) {
                if (baseOffer == null) {
                    baseOffer = oDetails.get(i);
                }
            } else if (promotion != null && tags.contains(promotion.getTag()) && promoOffer == null) {
                promoOffer = oDetails.get(i);
            }
        }
        if (promoOffer == null) {
            return baseOffer;
        }
        return promoOffer;
    }

    /**
     * Returns the first promotion with an empty SKU as soon as it is met. Otherwise it returns the
     * last promotion whose SKU equals the argument. Example: for SKU Y, [A(X), B(no SKU)] gives B,
     * [A(Y), C(Y)] gives C, and a null list gives null.
     */
    private Promotion findPromotion(String sku) {
        Promotion promotion = null;
        if (this.promotions != null) {
            for (Promotion candidate : (List<Promotion>) this.promotions) {
                if (candidate.isSkuEmpty()) {
                    return candidate;
                }
                if (sku.equals(candidate.getSku())) {
                    promotion = candidate;
                }
            }
        }
        return promotion;
    }

    /**
     * Guests get the sign-up prompt. Empty input only hides the keyboard. Otherwise the text goes
     * to PromotionManager, and its callbacks post view updates: a successful claim scrolls to the
     * top and keeps the code, while a failure clears the field. Both callbacks run clearCache
     * first and return false.
     */
    private void applyPromoCode() {
        if (MyApplication.isGuestUser()) {
            showAlreadySubscribed();
        } else if (TextUtils.isEmpty(mPromoCodeView.getText())) {
            KeyboardUtils.hideKeyboard(mPromoCodeView);
            mPromoCodeView.clearFocus();
        } else {
            showDefaultMessage();
            PromotionManager.getInstance().applyPromoCodeInternal(this, DateUtils.nullToEmpty(mPromoCodeView.getText()), this.subscriptionManager, true, new ConditionCallback() {
                private void resetPromoInput() {
                    KeyboardUtils.hideKeyboard(PremiumActivity.this.mPromoCodeView);
                    PremiumActivity.this.mPromoCodeView.setText(null);
                    PremiumActivity.this.mPromoCodeView.clearFocus();
                }

                private void scrollToTopAndReset() {
                    KeyboardUtils.hideKeyboard(PremiumActivity.this.mPromoCodeView);
                    PremiumActivity.this.mScrollView.fullScroll(View.FOCUS_UP);
                    PremiumActivity.this.mPromoCodeView.clearFocus();
                }

                public boolean onClaimed(ClaimResult claimResult) {
                    PremiumActivity.this.clearCache();
                    PremiumActivity.this.postRunnable(() -> scrollToTopAndReset());
                    return false;
                }

                @Override
                public boolean onFailure() {
                    PremiumActivity.this.clearCache();
                    PremiumActivity.this.postRunnable(() -> resetPromoInput());
                    return false;
                }

                @Override
                public boolean onSuccess(Object obj) {
                    // The success object is cast to ClaimResult, so PromotionManager must hand
                    // back that type here.
                    return onClaimed((ClaimResult) obj);
                }
            });
        }
    }

    private boolean isGuest() {
        return MyApplication.isGuestUser();
    }

    /**
     * Re-enable helpers run 500 ms after a subscribe click disables its view, which blocks
     * repeated taps in between.
     */
    private static void enableMaxMonthly(View view) {
        view.setEnabled(true);
    }

    private static void enableMaxYearly(View view) {
        view.setEnabled(true);
    }

    private static void enableProMonthly(View view) {
        view.setEnabled(true);
    }

    private static void enableProPlusMonthly(View view) {
        view.setEnabled(true);
    }

    private static void enableProPlusYearly(View view) {
        view.setEnabled(true);
    }

    private static void enableProYearly(View view) {
        view.setEnabled(true);
    }

    private void applyProductDetailsOnUi(ProductDetails[] productDetailsArray) {
        applyProductDetails(productDetailsArray);
    }

    /**
     * The billing callback does not touch views itself; applying the details is posted through
     * postRunnable.
     */
    private void onProductDetails(ProductDetails[] productDetailsArray) {
        postRunnable(() -> applyProductDetailsOnUi(productDetailsArray));
    }

    /**
     * Registers the four subscription and authorization broadcast actions handled in onBroadcast.
     * The plan labels are made unclickable, so only the four term views start purchases.
     * loadPromotions runs before the other setup, so subscriptionManager exists before any click.
     * Without intent promotions, this activity also listens to PromotionManager and first shows
     * prices from the locally stored promotions.
     */
    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        getPresenter().registerActions("ZenbeDor.USER_SUBSCRIPTION_UPDATED", "ZenbeDor.USER_SUBSCRIPTION_EXPIRED", "ZenbeDor.USER_SUBSCRIPTION_CONFLICT", "ZenbeDor.USER_AUTHORIZATION_NOT_FOUND");
        mFreeCheckableView.disableClick();
        mProCheckableView.disableClick();
        mMaxCheckableView.disableClick();

        mProMonthlyView.setOnClickListener(this::onSubscribeProMonthlyClick);
        mProYearlyView.setOnClickListener(this::onSubscribeProYearlyClick);

        mMaxMonthlyView.setOnClickListener(this::onSubscribeMaxMonthlyClick);
        mMaxYearlyView.setOnClickListener(this::onSubscribeMaxYearlyClick);

        mPromoCodeView.setDrawableStartAlwaysVisible(true);
        mPromoCodeView.setToggleVisibilityOnFocusChange(true);
        mPromoCodeView.setListener(new IconifiedEditText.IconifiedTextListener() {
            @Override
            protected void onIconClick(IconifiedEditText iconifiedEditText) {
                super.onIconClick(iconifiedEditText);
                PremiumActivity.applyPromoCodeFrom(PremiumActivity.this);
            }
        });
        mPromoCodeView.setOnEditorActionListener((v, actionId, keyEvent) -> handleEditorAction(v, actionId, keyEvent));

        this.promotions = getIntent().getParcelableArrayListExtra("EXTRA_PROMOTIONS");
        this.hasPromotions = this.promotions != null && !this.promotions.isEmpty();
        if (!this.hasPromotions) {
            PromotionManager.getInstance().addListener(this);
        }
        loadPromotions(!this.hasPromotions);
        buildFeatureTable();
        updateCheckedPlans();
        updateConflictView();

        // Reviews are parsed off the main thread; showReviews is posted back.
        AsyncTask.execute(() -> loadReviews());

    }

    /**
     * Logs out with the current user id as a string. Both outcomes run clearCache. An empty
     * response, or the message "invalid", shows a failure toast, with the description appended
     * only when the response is not empty. Any other success opens sign-in with the initialized
     * flag false.
     */
    public void signOut() {
        showDefaultMessage();
        Api.getApiService().logout("" + MyApplication.getCurrentUserId()).enqueue(new ApiCallback(getContext()) {
            public void onLogoutSuccess(ResponseBean responseBean) {
                super.onApiSuccess(responseBean);
                clearCache();
                if (responseBean.isEmpty() || responseBean.getMessage().equals("invalid")) {
                    showToast(getString(R.string.text_logout_failed) + (responseBean.isEmpty() ? "" : (": " + responseBean.getDescription())));
                    return;
                }
                onLogoutComplete(false);
            }

            @Override
            public void onApiFailure(boolean connectionFailed, String errorMessage) {
                super.onApiFailure(connectionFailed, errorMessage);
                clearCache();
                showToast(errorMessage);
            }

            @Override
            public void onApiSuccess(Object response) {
                onLogoutSuccess((ResponseBean) response);
            }
        });
    }

    /**
     * Sets the application's initialized flag and then opens the sign-in screen.
     */
    public void onLogoutComplete(boolean initialized) {
        MyApplication.getInstance().setInitialized(initialized);
        startActivity(new Intent(this, SignInActivity.class));
    }

    /**
     * A promotion matched to the SKU stores its code as the offer code, and the offer code is then
     * read back from preferences. With no code, a plain purchase runs. With a code, but no matched
     * promotion or promotions that did not come from the intent, the code is claimed first:
     * success applies the returned promotion, and failure falls back to a plain purchase.
     * Otherwise, the matched promotion is applied directly.
     */
    public void startSubscription(String sku) {
        Promotion promotion = findPromotion(sku);
        if (promotion != null) {
            this.subscriptionManager.getPreferences().setOfferCode(promotion.getCode());
        }
        String offerCode = this.subscriptionManager.getPreferences().getOfferCode();
        if (TextUtils.isEmpty(offerCode)) {
            showDefaultMessage();
            this.subscriptionManager.applyPromoCodeWithCallback(sku, null, null, () -> clearCache());
        } else if (promotion == null || !this.hasPromotions) {
            showDefaultMessage();
            PromotionManager.getInstance().applyPromoCode2(this, offerCode, this.subscriptionManager, new ConditionCallback() {
                private void clearAndReset() {
                    PremiumActivity.this.clearCache();
                }

                public boolean onPromoClaimed(ClaimResult claimResult) {
                    PremiumActivity.applyPromotion(PremiumActivity.this, sku, claimResult.getPromotion());
                    return true;
                }

                @Override
                public boolean onFailure() {
                    PremiumActivity.this.subscriptionManager.applyPromoCodeWithCallback(sku, null, null, () -> clearAndReset());
                    return false;
                }

                @Override
                public boolean onSuccess(Object obj) {
                    return onPromoClaimed((ClaimResult) obj);
                }
            });
        } else {
            applyOffer(sku, promotion);
        }
    }

    /**
     * Replaces the promotion list with the loaded one and starts the product query again, so
     * prices reflect the new promotions. It also hides the progress view shown in onResume.
     */
    public boolean onPromotionsLoaded(Promotions loadedPromotions) {
        this.mProgressView.hide();
        this.promotions = loadedPromotions.getPromotions();
        loadPromotions(false);
        return false;
    }

    /**
     * An update refreshes the plan highlight and logs the event with the purchase flag. The screen
     * closes when the broadcast carries a subscription. Expiry and conflict broadcasts only
     * recompute the banner.
     */
    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if ("ZenbeDor.USER_SUBSCRIPTION_UPDATED".equals(action)) {
            updateCheckedPlans();
            final boolean uponPurchase = intent.getBooleanExtra("EXTRA_UPON_PURCHASE", false);
            final UserSubscription endUserSub = intent.getParcelableExtra("EXTRA_USER_SUBSCRIPTION");
            subscriptionManager.logSubscriptionEvent(uponPurchase);
            if(endUserSub != null) {
                finish();
            }
            updateConflictView();
        } else if ("ZenbeDor.USER_SUBSCRIPTION_EXPIRED".equals(action)) {
            updateConflictView();
        } else if ("ZenbeDor.USER_SUBSCRIPTION_CONFLICT".equals(action)) {
            updateConflictView();
        } else if ("ZenbeDor.USER_AUTHORIZATION_NOT_FOUND".equals(action)) {
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the whole task, so sign-up becomes its only
     * activity.
     */
    public void openSignUp(boolean initialized) {
        MyApplication.getInstance().setInitialized(initialized);
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * A failed promotion load only hides the progress view; the prices already shown stay as they
     * are.
     */
    @Override
    public boolean onFailure() {
        this.mProgressView.hide();
        return false;
    }

    /**
     * Acts only while BillingManager reports a purchase in progress. Only the first purchase is
     * forwarded, and the flag is cleared even when the list is empty.
     */
    @Override
    public void onPurchasesUpdated(List purchases) {
        if (BillingManager.isProcessing()) {
            if (!purchases.isEmpty()) {
                this.subscriptionManager.updateSubscription((Purchase) purchases.get(0));
            }
            BillingManager.setProcessing(false);
        }
    }

    /**
     * Every subscribe handler disables its view and schedules re-enabling in 500 ms before the
     * guest check, so the view comes back on either path.
     */
    public void onSubscribeMaxMonthlyClick(View view) {
        view.setEnabled(false);
        postRunnableDelayed(() -> enableMaxMonthly(view), 500);
        if (isGuest()) {
            showAlreadySubscribed();
            return;
        }
        startSubscription(SubscriptionSkus.getBusinessMonthlySku());
        Logger.info("SUB :: Monthly subscription attempt");
    }

    public void onSubscribeMaxYearlyClick(View view) {
        view.setEnabled(false);
        postRunnableDelayed(() -> enableMaxYearly(view), 500);
        if (isGuest()) {
            showAlreadySubscribed();
            return;
        }
        startSubscription(SubscriptionSkus.getBusinessYearlySku());
        Logger.info("SUB :: Yearly subscription attempt");

    }

    public void onSubscribeProMonthlyClick(View view) {
        view.setEnabled(false);
        postRunnableDelayed(() -> enableProMonthly(view), 500);
        if (isGuest()) {
            showAlreadySubscribed();
            return;
        }
        startSubscription(SubscriptionSkus.getProMonthlySku());
        Logger.info("SUB :: Monthly subscription attempt");
    }

    /**
     * Same pattern as the other handlers, for the Pro+ SKUs, whose prices fetchSkuDetails does not
     * request.
     */
    public void onSubscribeProPlusMonthlyClick(View view) {
        view.setEnabled(false);
        postRunnableDelayed(() -> enableProPlusMonthly(view), 500);
        if (isGuest()) {
            showAlreadySubscribed();
            return;
        }
        startSubscription(SubscriptionSkus.getProPlusMonthlySku());
        Logger.info("SUB :: Monthly subscription attempt");
    }

    public void onSubscribeProPlusYearlyClick(View view) {
        view.setEnabled(false);
        postRunnableDelayed(() -> enableProPlusYearly(view), 500);
        if (isGuest()) {
            showAlreadySubscribed();
            return;
        }
        startSubscription(SubscriptionSkus.getProPlusYearlySku());
        Logger.info("SUB :: Yearly subscription attempt");
    }

    public void onSubscribeProYearlyClick(View view) {
        view.setEnabled(false);
        postRunnableDelayed(() -> enableProYearly(view), 500);
        if (isGuest()) {
            showAlreadySubscribed();
            return;
        }
        startSubscription(SubscriptionSkus.getProYearlySku());
        Logger.info("SUB :: Yearly subscription attempt");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_premium);
    }

    /**
     * Unregisters from PromotionManager and drops the manager reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PromotionManager.getInstance().removeListener(this);
        if (this.subscriptionManager != null) {
            this.subscriptionManager = null;
        }
    }

    /**
     * Repeats the promotion, table and plan-highlight setup for the new intent's promotions. The
     * conflict banner and the reviews are left as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.promotions = intent.getParcelableArrayListExtra("EXTRA_PROMOTIONS");
        this.hasPromotions = this.promotions != null && !this.promotions.isEmpty();
        if (!this.hasPromotions) {
            PromotionManager.getInstance().addListener(this);
        }
        loadPromotions(!this.hasPromotions);
        buildFeatureTable();
        updateCheckedPlans();
    }

    /**
     * When a referral code is applied, progress is shown until onPromotionsLoaded or onFailure
     * hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PromotionManager.getInstance().applyReferralCode()) {
            this.mProgressView.show();
        }
    }

    /**
     * The result is cast to Promotions, so PromotionManager must report that type to this
     * listener.
     */
    @Override
    public boolean onSuccess(Object obj) {
        return onPromotionsLoaded((Promotions) obj);
    }

    /**
     * The TypeToken keeps the generic ArrayList<Review> type, which erasure would otherwise lose,
     * so Gson builds Review objects rather than maps. It is called on a background thread from
     * loadReviews.
     */
    public List parseReviews() {
        String reviewsJson = ResourceText.readRawResource(MyApplication.getInstance().getResources(), R.raw.reviews_json);
        return new Gson().fromJson(reviewsJson, new TypeToken<ArrayList<Review>>() {
        }.getType());
    }
}
