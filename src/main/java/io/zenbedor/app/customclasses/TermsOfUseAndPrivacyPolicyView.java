/*
 * Shows an agree-to-terms checkbox next to a sentence in which the terms-of-use and privacy-policy
 * phrases are coloured, clickable links that open web pages. The constructor first reads up to
 * three optional colours from XML attributes. It then inflates the layout, binds the two child
 * views with ButterKnife, applies the colours and builds the linked text. Colours missing from XML
 * fall back to the text view's own colours from the layout. Each checkbox change is passed on to
 * the OnStateChangeListener, if one is set.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;

import app.res.styles.StyleableAttrIds;

import app.util2.PermissionUtils2;

public class TermsOfUseAndPrivacyPolicyView extends LinearLayoutCompat {

    @BindView(R.id.agreeToTermsCheckBox)
    AppCompatCheckBox agreeToTermsCheckBox;

    @BindView(R.id.zenbedorTermsOfUseTextView)
    TextView zenbedorTermsOfUseTextView;

    private OnStateChangeListener onStateChangeListener;
    /**
     * These are boxed so that null means the attribute was absent from XML; setupViews then either
     * fills in a fallback or applies the value.
     */
    private Integer textColor, linkTextColor, checkBoxColor;


    /**
     * Receives the checkbox's new checked state on every change, whether it came from the user or
     * from setChecked.
     */
    public interface OnStateChangeListener
    {
        public void onStateChanged(boolean state);
    }

    public TermsOfUseAndPrivacyPolicyView(Context context, AttributeSet attrs) {
        // The attributes must be read before setupViews, which uses the colour fields they fill.
        super(context, attrs);
        readStyleAttributes(attrs);
        setupViews();
    }

    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet201);
        try
        {
            // Attribute index 2 gives the text colour, 1 the link colour and 0 the checkbox tint.
            // hasValue leaves a field null when its attribute is missing, so that setupViews can
            // use its fallback instead.
            if(typedArray.hasValue(2))
                textColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), R.color.textColorWhite));

            if(typedArray.hasValue(1)) {
                linkTextColor = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.color_accent));
            }

            if(typedArray.hasValue(0)) {
                checkBoxColor = typedArray.getColor(0, Color.WHITE);
            }

        }
        finally {
            // A TypedArray must be recycled after use, and finally does this even if a read
            // throws.
            typedArray.recycle();
        }
    }

    private void setupViews()
    {
        setGravity(Gravity.TOP);

        // Inflating attaches the layout to this view. ButterKnife.bind must come after it, because
        // the bound fields stay null until then.
        LayoutInflater.from(getContext()).inflate(R.layout.view_terms_and_privacy, this, true);
        ButterKnife.bind(this, this);

        // Without an XML link colour, the link colour of the inflated text view is used for the
        // link spans.
        if(linkTextColor == null)
            linkTextColor = zenbedorTermsOfUseTextView.getLinkTextColors().getDefaultColor();

        // Without an XML text colour, the field only records the layout's colour; otherwise the
        // XML colour is applied to the text view.
        if(textColor == null)
            textColor = zenbedorTermsOfUseTextView.getTextColors().getDefaultColor();
        else zenbedorTermsOfUseTextView.setTextColor(textColor);

        if(checkBoxColor != null)
        {
            // ColorStateList picks the first entry whose state set matches. The empty set matches
            // every state, so both checked and unchecked get checkBoxColor.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{  }  // any other state
            };

            int[] colors = new int[]{
                    checkBoxColor,
                    checkBoxColor,
            };

            CompoundButtonCompat.setButtonTintList(agreeToTermsCheckBox, new ColorStateList(states, colors));
        }

        SpannableString spannableString = buildTermsText();
        // A ClickableSpan receives taps only when its TextView has LinkMovementMethod set.
        zenbedorTermsOfUseTextView.setLinksClickable(true); zenbedorTermsOfUseTextView.setMovementMethod(LinkMovementMethod.getInstance());
        zenbedorTermsOfUseTextView.setText(spannableString);

        agreeToTermsCheckBox.setOnCheckedChangeListener(this::onAgreeToTermsChanged);
    }

    /**
     * Finds each link phrase in the full localized sentence with indexOf, then marks that range
     * with a ClickableSpan plus a ForegroundColorSpan in linkTextColor.
     */
    private SpannableString buildTermsText()
    {
        String zenbedorTermsOfUseText = getContext().getString(R.string.zenbedor_with_terms);
        String termsOfUse = getContext().getString(R.string.terms_of_use);
        String privacyPolicy = getContext().getString(R.string.privacy_policy);

        // indexOf returns -1 when a phrase is not in the sentence, which makes setSpan throw. The
        // catch keeps any spans already set, so the text still shows, just with fewer links.
        int termsOfUseIndex = zenbedorTermsOfUseText.indexOf(termsOfUse);
        int privacyPolicyIndex = zenbedorTermsOfUseText.indexOf(privacyPolicy);

        // Opens the terms-and-conditions page through PermissionUtils2.openUrl.
        ClickableSpan textClick = new ClickableSpan() {
            public void onClick(View view) {
                PermissionUtils2.openUrl(getContext(), "https://app.example/terms-and-conditions/");
            }
        };

        // Opens the privacy-policy page through PermissionUtils2.openUrl.
        ClickableSpan moreClick = new ClickableSpan() {
            public void onClick(View view) {
                PermissionUtils2.openUrl(getContext(), "https://app.example/privacy-policy/");
            }
        };

        SpannableString zenbedorTermsOfUseTextSpan = new SpannableString(zenbedorTermsOfUseText);

        try
        {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of a phrase out of
            // the span.
            zenbedorTermsOfUseTextSpan.setSpan(textClick, termsOfUseIndex, termsOfUseIndex + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            zenbedorTermsOfUseTextSpan.setSpan(new ForegroundColorSpan(linkTextColor), termsOfUseIndex, termsOfUseIndex + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            zenbedorTermsOfUseTextSpan.setSpan(moreClick, privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            zenbedorTermsOfUseTextSpan.setSpan(new ForegroundColorSpan(linkTextColor), privacyPolicyIndex, privacyPolicyIndex + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){e.printStackTrace();}

        return zenbedorTermsOfUseTextSpan;
    }

    /**
     * Set as the checkbox's change listener; it does nothing when no state listener is set.
     */
    private void onAgreeToTermsChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(onStateChangeListener != null)
        {
            onStateChangeListener.onStateChanged(isChecked);
        }
    }

    public OnStateChangeListener getOnStateChangeListener() {
        return onStateChangeListener;
    }

    /**
     * CompoundButton calls its change listener only when the state actually changes, so
     * onStateChangeListener hears about this only if checked differs from the current state.
     */
    public void setChecked(boolean checked)
    {
        agreeToTermsCheckBox.setChecked(checked);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Changes only the plain text colour; the link spans keep linkTextColor.
     */
    public void setTextColor(final int textColor) {
        this.textColor = textColor;
        this.zenbedorTermsOfUseTextView.setTextColor(textColor);
    }

    /**
     * Takes a colour resource id and resolves it against this view's context.
     */
    public void setTextColorRes(final int textColor) {
        this.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }

}
