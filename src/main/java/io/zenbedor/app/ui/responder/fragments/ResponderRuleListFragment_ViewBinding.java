/*
 * Binds the fragment's views and its four create-rule buttons from the inflated layout, and later
 * undoes that binding. The constructor looks up each required view, fails if one is missing, and
 * wires each button to its handler on the fragment. unbind clears every field and listener so no
 * view stays reachable through the fragment. unbind may run only once per binding.
 */
package io.zenbedor.app.ui.responder.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionMenu;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.GuideArrowView;
import io.zenbedor.app.libs.design.ProgressView;

public class ResponderRuleListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private ResponderRuleListFragment target;

    /**
     * The button views are kept only so unbind can detach their click listeners.
     */
    private View whatsAppButton;

    private View whatsAppBusinessButton;

    private View telegramButton;

    private View instagramButton;

    public ResponderRuleListFragment_ViewBinding(final ResponderRuleListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = (ProgressView) Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'",
            SwipeRefreshLayout.class);
        target.mMenuFab = (FloatingActionMenu) Utils.findRequiredViewAsType(source, R.id.menu_schedule, "field 'mMenuFab'",
            FloatingActionMenu.class);
        target.mGuideArrowView = (GuideArrowView) Utils.findRequiredViewAsType(source, R.id.guide_arrow_view,
            "field 'mGuideArrowView'", GuideArrowView.class);

        // Each button gets a DebouncingOnClickListener, which ignores further clicks until a reset
        // posted to the main thread runs, so a quick double tap opens the create screen once.
        whatsAppButton = Utils.findRequiredView(source, R.id.fab_schedule_whatsapp, "method 'onClickScheduleWhatsApp'");
        whatsAppButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScheduleWhatsApp(v);
            }
        });

        whatsAppBusinessButton = Utils.findRequiredView(source, R.id.fab_schedule_whatsapp_business, "method 'onClickScheduleWhatsAppBusiness'");
        whatsAppBusinessButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScheduleWhatsAppBusiness(v);
            }
        });

        telegramButton = Utils.findRequiredView(source, R.id.fab_schedule_telegram, "method 'onClickScheduleTelegram'");
        telegramButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScheduleTelegram(v);
            }
        });

        instagramButton = Utils.findRequiredView(source, R.id.fab_schedule_instagram, "method 'onClickScheduleInstagram'");
        instagramButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickScheduleInstagram(v);
            }
        });
    }

    @Override
    public void unbind() {
        ResponderRuleListFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these lets the views be released while the fragment object lives on.
        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mSwipeRefreshLayout = null;
        target.mMenuFab = null;
        target.mGuideArrowView = null;

        // Detaching the listeners drops their references back to the fragment.
        whatsAppButton.setOnClickListener(null);
        whatsAppButton = null;
        whatsAppBusinessButton.setOnClickListener(null);
        whatsAppBusinessButton = null;
        telegramButton.setOnClickListener(null);
        telegramButton = null;
        instagramButton.setOnClickListener(null);
        instagramButton = null;
    }
}
