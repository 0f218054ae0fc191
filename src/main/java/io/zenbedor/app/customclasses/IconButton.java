/*
 * A button showing an icon and a title whose colour marks a highlighted state. The constructor
 * first reads the title, highlight flag and icon from the XML attributes, then inflates and binds
 * the layout and applies them. The setters later change the icon, title or highlight colour on the
 * bound views.
 */
package io.zenbedor.app.customclasses;

import app.util.DateUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.res.styles.StyleableAttrIds;

import io.zenbedor.app.R;

public class IconButton extends FrameLayout {
    @BindView(R.id.title_text_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.icon_view)
    AppCompatImageView mIconView;
    private boolean highlighted;
    private String title;
    private int iconResId;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before setUpViews because setUpViews applies the fields these reads
        // fill.
        readAttributes(attrs);
        setUpViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 is read as the icon, 1 as the title and 2 as the highlighted flag, following the
        // order of StyleableAttrIds.iconButtonAttrs.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.iconButtonAttrs);
        try {
            title = ta.getString(1);
            highlighted = ta.getBoolean(2, false);
            iconResId = ta.getResourceId(0, 0);
        } catch (Exception e) {
            // fall back to the defaults
        } finally {
            // Recycled in finally so the TypedArray is returned even when a read throws.
            ta.recycle();
        }
    }

    private void setUpViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_button_with_icon, this, true);
        ButterKnife.bind(this);

        // With no title attribute the layout's own text is kept, and the title field takes that
        // text through DateUtils.nullToEmpty.
        if (title != null)
            mTitleView.setText(title);
        else
            title = DateUtils.nullToEmpty(mTitleView.getText());
        mIconView.setImageResource(iconResId);

        setHighlighted(highlighted);
    }

    /**
     * Only the text colour changes, to color_accent when true and color_button_outline_text
     * otherwise; the highlighted field is not updated.
     */
    public void setHighlighted(boolean highlighted) {
        mTitleView.setTextColor(highlighted ? ContextCompat.getColor(getContext(), R.color.color_accent) : ContextCompat.getColor(getContext(), R.color.color_button_outline_text));
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        mIconView.setImageResource(iconResId);
    }

    public void setTitle(String title) {
        this.title = title;
        // A null title is stored in the field but leaves the displayed text unchanged.
        if (title != null) mTitleView.setText(title);
    }
}
