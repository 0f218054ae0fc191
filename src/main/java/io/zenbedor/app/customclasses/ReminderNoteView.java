/*
 * A vertical notice that inflates its layout, binds its child views with ButterKnife and fills the
 * title, text and button label from the HelpContent for the current device. One click opens the
 * system notification settings, and another opens that content's help article.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.PermissionUtils2;

import app.help.HelpContent;

import app.help.HelpContentProvider;

import io.zenbedor.app.R;

public class ReminderNoteView extends LinearLayout {
    @BindView(R.id.reminder_note_text)
    TextView mReminderNoteText;
    @BindView(R.id.reminder_note_title)
    TextView mReminderNoteTitle;
    @BindView(R.id.change_notification_settings_text_view)
    TextView mChangeNotificationSettingsTextView;
    @BindView(R.id.whatsapp_disclaimer)
    TextView mWhatsappDisclaimer;
    @BindView(R.id.title)
    TextView mTitleView;

    public ReminderNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public void setup() {
        setOrientation(VERTICAL);
        // Must run before bind, because binding looks up the ids among the children inflated here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_reminder_notice, this, true);

        ButterKnife.bind(this);

        // The device's HelpContent chooses which resources the title, text and button show.
        final HelpContent content = HelpContentProvider.forCurrentDevice();
            mReminderNoteTitle.setText(content.getScreenLockTitleRes());
            mReminderNoteText.setText(content.getScreenLockTextRes());
            mChangeNotificationSettingsTextView.setText(content.getScreenLockButtonRes());
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getWhatsappDisclaimer() {
        return mWhatsappDisclaimer;
    }

    /**
     * The ids come from ReminderNoteView_ViewBinding, which attaches this to
     * change_notification_settings_text_view.
     */
    @OnClick
    public void onChangeNotificationSettingsClick() {
        PermissionUtils2.openNotificationSettings(getContext());
    }

    /**
     * Attached to the learn_more view; the content is looked up again on each click, not cached.
     */
    @OnClick
    public void onPriorityNotificationLearnMoreClick() {
        final HelpContent content = HelpContentProvider.forCurrentDevice();
        PermissionUtils2.openUrl(getContext(), content.getScreenLockArticleUrl());
    }
}
