package io.zenbedor.app.customclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.res.styles.StyleableAttrIds;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Card showing an icon, a title and an optional subtitle. The subtitle row is hidden whenever the
 * subtitle is null or empty.
 */
public class ServiceOptionCardView extends CardView {
    @BindView(2131362657)
    ImageView mImageView;
    @BindView(2131363398)
    TextView mSubtitleView;
    @BindView(2131363482)
    TextView mTitleView;

    private String title;
    private String subtitle;
    private int iconResId;

    public ServiceOptionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, because initView pushes title, subtitle and
        // icon into the inflated children.
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.ServiceOptionCardView);
        try {
            title = a.getString(2);
            iconResId = a.getResourceId(0, 2131231371);
            subtitle = a.getString(1);
            // A missing subtitle attribute becomes an empty string, so right after construction
            // getSubtitle does not return null and the subtitle row starts hidden.
            if (subtitle == null) {
                subtitle = "";
            }
        } catch (Exception e) {
        } finally {
            a.recycle();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(2131558830, this, true);
        // Bind only after inflating. The bound fields stay null until then, and every setter below
        // dereferences them.
        ButterKnife.bind(this);
        mTitleView.setText(title);
        mSubtitleView.setText(subtitle);
        mImageView.setImageResource(iconResId);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Reads the same field as getSubtitle.
     */
    public String getMessagesCountText() {
        return subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        mImageView.setImageResource(iconResId);
    }

    /**
     * Same effect as setSubtitle, since both write the same field and view. A null or empty value
     * hides the row.
     */
    public void setMessagesCountText(String subtitle) {
        this.subtitle = subtitle;
        mSubtitleView.setText(subtitle);
        mSubtitleView.setVisibility(TextUtils.isEmpty(this.subtitle) ? GONE : VISIBLE);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        mSubtitleView.setText(subtitle);
        mSubtitleView.setVisibility(TextUtils.isEmpty(this.subtitle) ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        this.title = title;
        mTitleView.setText(title);
    }
}
