/*
 * Displays tag chips for a contact. The constructor inflates a layout holding a tag container, and
 * each add call inflates one chip per given name, sets its text, appends it to that container and
 * returns the new chips. Chips accumulate over successive calls, and nothing here removes them.
 * The two add methods differ only in taking a List or varargs.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTagForContact extends LinearLayout {

    private Context context;
    private LinearLayout tagContainer;

    public CustomTagForContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_tag_for_contact, this, true);
        tagContainer = view.findViewById(R.id.tag_container);
        // LayoutParams resolves to LinearLayout.LayoutParams because this class extends
        // LinearLayout; the container wraps its content in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tagContainer.setLayoutParams(layoutParams);
        ButterKnife.bind(this, view);
    }

    /**
     * A null list throws NullPointerException in the loop, and an empty one adds nothing and
     * returns an empty list; the raw List holds the new FrameLayout chips in the order they were
     * added.
     */
    public List addTagViews(List<String> tagNames) {
        List<FrameLayout> frameLayouts = new ArrayList<>();
        for (String tagName : tagNames) {
            // Inflated with a null parent, so the chip root's layout attributes are not applied
            // and its size and margins are set explicitly below.
            FrameLayout child = (FrameLayout) View.inflate(getContext(), R.layout.view_custom_tag, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Only the right and bottom margins are set, each to margin_quarter, which spaces the
            // chips to the right and below.
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.margin_quarter), getResources().getDimensionPixelSize(R.dimen.margin_quarter));
            child.setLayoutParams(layoutParams);
            TextView textView = (TextView) child.findViewById(R.id.textview);
            textView.setText(tagName);
            frameLayouts.add(child);
            tagContainer.addView(child);
        }
        return frameLayouts;
    }

    /**
     * Same as addTagViews but takes varargs; calling it with no arguments returns an empty list.
     */
    public List addTagViewsFromStrings(String... tagNames) {
        List<FrameLayout> frameLayouts = new ArrayList<>();
        for (String tagName : tagNames) {
            FrameLayout child = (FrameLayout) View.inflate(getContext(), R.layout.view_custom_tag, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.margin_quarter), getResources().getDimensionPixelSize(R.dimen.margin_quarter));
            child.setLayoutParams(layoutParams);
            TextView textView = (TextView) child.findViewById(R.id.textview);
            textView.setText(tagName);
            frameLayouts.add(child);
            tagContainer.addView(child);
        }
        return frameLayouts;
    }
}
