/*
 * A centered text view with selector-based background and text colors that toggles its selected
 * state on click. It registers itself as its own click listener and keeps any outside listener in
 * a separate field. onClick flips the state first, if auto-select is enabled, and then calls that
 * listener.
 */
package io.zenbedor.app.libs._bitbucket.daypickerlibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import io.zenbedor.app.R;

public class CircularTextView extends AppCompatTextView implements View.OnClickListener {
    private View.OnClickListener onClickListener = null;
    private boolean isAutoSelectEnabled = true;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircularTextView(Context context) {
        super(context);
        init();
    }

    private void handleAutoSelectEvent() {
        setSelected(!isSelected());
    }

    public void init() {

        setGravity(Gravity.CENTER);
        setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.selector_circular));
        setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(getContext(), R.color.selector_color_circular_textview_text));

        // Uses super because this class's own setOnClickListener only stores the forwarded
        // listener; registering the view itself is what makes toggling work.
        super.setOnClickListener(this);
    }


    public boolean isAutoSelectEnabled() {
        return isAutoSelectEnabled;
    }

    @Override
    public void onClick(View v) {

        if (isAutoSelectEnabled())
            handleAutoSelectEvent();

        // The outside listener runs after the toggle, so it sees the new selected state.
        if (onClickListener != null)
            onClickListener.onClick(v);
    }

    public void setAutoSelectEnabled(boolean autoSelectEnabled) {
        isAutoSelectEnabled = autoSelectEnabled;
    }

    /**
     * Replaces only the forwarded listener and leaves the view registered with itself, so passing
     * null stops forwarding but not toggling.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }
}
