/*
 * A selectable card showing one subscription term's price. Colours, the discount background and
 * termType come from XML attributes and are applied once after inflation. setPlanDetails queues a
 * formatting pass that sets the current price, a struck-through original price, a discount badge,
 * the price per month and an optional trial length parsed from an ISO-8601 period. Click, enabled
 * and checked state are all sent on to the inner card.
 */
package io.zenbedor.app.customclasses;

import databinding.MessageUtils;

import app.res.styles.StyleableAttrIds;

import io.zenbedor.app.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.time.Period;
import java.util.Currency;
import java.util.Locale;

public class PremiumPlanTermView extends FrameLayout {
    private MessageUtils binding;

    private ColorStateList textColor;
    private ColorStateList strokeColor;
    private ColorStateList cardForegroundColor;
    private Integer backgroundRes;

    private int termType;

    public PremiumPlanTermView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.PremiumPlanTermView);

        // Every attribute is guarded by hasValue, so unset ones stay null and initViews leaves the
        // layout's own styling. Read errors are swallowed and the array is still recycled in
        // finally.
        try{
            if(typedArray.hasValue(2)) {
                textColor = typedArray.getColorStateList(2);
            }

            if(typedArray.hasValue(3)) {
                strokeColor = typedArray.getColorStateList(3);
            }

            if(typedArray.hasValue(1)) {
                cardForegroundColor = typedArray.getColorStateList(1);
            }

            if(typedArray.hasValue(0)) {
                backgroundRes = typedArray.getResourceId(0, 0);
            }

            termType = typedArray.getInt(4, 0);
        }catch (Exception e) {
        }finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the card sits directly inside this frame.
        binding = MessageUtils.inflate(LayoutInflater.from(getContext()), this, true);

        // termType 0 shows the one-year label; any other value shows six months.
        binding.termTextView.setText(termType == 0? R.string.one_year : R.string.six_months);

        if(cardForegroundColor != null) {
            binding.cardView.setCardForegroundColor(cardForegroundColor);
        }

        if(strokeColor != null) {
            binding.cardView.setStrokeColor(strokeColor);
        }

        if(backgroundRes != null) {
            binding.discountTextView.setBackgroundResource(backgroundRes);
        }

        if(textColor != null) {
            binding.priceTextView.setTextColor(textColor);
            binding.priceLabelTextView.setTextColor(textColor);
            binding.termLabelTextView.setTextColor(textColor);
        }

        if(isInEditMode()) {

        }
    }

    private void updateDisplay(double productPrice, double displayPrice, String currencyCode, boolean showDiscount,
                               String termDuration, TextView durationTextView) {
        bindPlanDetails(productPrice, displayPrice, currencyCode, showDiscount, termDuration, durationTextView);
    }

    private void bindPlanDetails(double productPrice, double displayPrice, String currencyCode, boolean showDiscount,
                                 String termDuration, TextView durationTextView) {
        // Currency.getInstance throws for a code it doesn't know, and amounts are cut to at most
        // two decimals.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(currencyCode));
        format.setMaximumFractionDigits(2);

        // A productPrice of 0 means no offer: displayPrice is shown alone, with no strikethrough
        // and no discount.
        String productPriceStr = productPrice != 0? format.format(productPrice) : null;
        String displayPriceStr = format.format(displayPrice);
        // Percent saved, truncated: product 60 against display 100 gives 100 - 60 = 40. If the
        // product costs more the result is negative, and the badge stays hidden.
        int discountPercent = productPrice == 0 ? 0 : (int) (100 - (productPrice * 100 / displayPrice));
        // Divisor for the per-month line: with termType 1 and price 60 it shows 60 / 12 = 5.
        long months = termType == 0? 1 : 12;

        String pricePerMonth = format.format(productPrice != 0? productPrice / months : displayPrice / months);

        binding.priceTextView.setText(productPriceStr != null? productPriceStr : displayPriceStr);
        binding.pricePerMonthTextView.setText(getContext().getString(R.string.per_month, pricePerMonth));
        binding.pricePerMonthTextView.setVisibility(VISIBLE);

        if(!TextUtils.isEmpty(productPriceStr)) {
            SpannableString spannableString = new SpannableString(displayPriceStr);
            StrikethroughSpan spannable = new StrikethroughSpan();
            spannableString.setSpan(
                    spannable, 0, displayPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.originalPriceTextView.setVisibility(VISIBLE);
            binding.originalPriceTextView.setText(spannableString);
        }else{
            //hide the struck-through price
            binding.originalPriceTextView.setVisibility(GONE);
            binding.originalPriceTextView.setText(null);
        }

        //Show/Hide discount
        if(showDiscount && discountPercent > 0) {
            binding.discountTextView.setVisibility(VISIBLE);
            binding.discountTextView.setText(String.format(Locale.getDefault(), "-%d%%", discountPercent));
        }else{
            binding.discountTextView.setText(null);
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for the
            // original price.
            binding.discountTextView.setVisibility(INVISIBLE);
        }

        if (TextUtils.isEmpty(termDuration)) {
            binding.termDurationLayout.setVisibility(GONE);

            if(durationTextView != null) {
                durationTextView.setVisibility(GONE);
            }
        } else {
            binding.termDurationLayout.setVisibility(VISIBLE);
            // Parses an ISO-8601 period such as "P7D" (7 days); malformed text throws. getDays
            // reads only the day part, so "P1M" shows 0 days.
            Period period = Period.parse(termDuration);
            String termDurationString = period.getDays() + " " + getContext().getString(R.string.days);
            binding.termDurationTextView.setText(termDurationString);

            // The optional outside TextView mirrors the duration as an expiry message, or hides
            // with it.
            if(durationTextView != null) {
                durationTextView.setVisibility(VISIBLE);
                durationTextView.setText( getContext().getString(R.string.account_expiry_in_n_days,period.getDays()));
            }
        }
    }

    public void setPlanDetails(double productPrice, double displayPrice, String currencyCode, boolean showDiscount,
                               String termDuration, TextView durationTextView) {
        // View.post runs the update later on the UI thread and holds it until the view is
        // attached.
        post(() -> updateDisplay(productPrice, displayPrice, currencyCode, showDiscount, termDuration, durationTextView));
    }

    public void setCanClick(boolean canClick) {
        binding.cardView.setEnabled(canClick);
    }

    public void setIsChecked(boolean checked) {
        binding.cardView.setChecked(checked);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks go to the inner card, not to this frame.
        binding.cardView.setOnClickListener(l);
    }

    public void setTermType(int termType) {
        this.termType = termType;
        // Updates only the label; a price already shown keeps the per-month divisor from when it
        // was formatted.
        binding.termTextView.setText(termType == 0? R.string.one_year : R.string.six_months);
    }
}
