/*
 * Shows a modal message with an optional title, message, icon and footer, up to two labeled
 * buttons and a close button, set up through Builder before show. onCreate inflates the layout and
 * binds the view references. show then copies the stored fields into those views, so the fields
 * must be set before show is called. Each button clears dismissedByButton before it dismisses,
 * which lets onDismiss tell a button close from any other dismissal. The positive or negative
 * ClickListener runs after dismiss.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import io.zenbedor.app.R;

public class MessageDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Read only in show, to skip showing when the host activity is finishing or destroyed.
     */
    Activity activity;

    /**
     * -1 means no icon, and bindContent then hides the icon view.
     */
    private int iconResource = -1;
    private String title, positiveText, negativeText;
    private String footer;
    private String phoneNumber;
    private CharSequence message;
    /**
     * Passed to setCancelable on each show; it is false by default, so back presses and outside
     * touches do not cancel the dialog.
     */
    private boolean cancelable = false;
    private boolean dismissNotifiable = false;
    private SpannableStringBuilder styledTitle;
    /**
     * Starts true and is cleared by every button handler; onDismiss reads it to act only on
     * dismissals that no button caused.
     */
    private boolean dismissedByButton = true;
    private ClickListener positiveListener, negativeListener;

    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private TextView footerView;

    private Button positiveButton;
    private Button negativeButton;
    private Button closeButton;

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    protected MessageDialog(Context context) {
        super(context);
        activity = (Activity) context;
    }

    /**
     * These static accessors let Builder and the phone link span reach the private fields.
     */
    static String getPhoneNumber(MessageDialog dialog) {
        return dialog.phoneNumber;
    }

    static void setPositiveListener(MessageDialog dialog, ClickListener positiveListener) {
        dialog.positiveListener = positiveListener;
    }

    static void setPositiveText(MessageDialog dialog, String positiveText) {
        dialog.positiveText = positiveText;
    }

    static void setNegativeListener(MessageDialog dialog, ClickListener negativeListener) {
        dialog.negativeListener = negativeListener;
    }

    static void setNegativeText(MessageDialog dialog, String negativeText) {
        dialog.negativeText = negativeText;
    }

    /**
     * Needs the layout from setContentLayout to be in place, so it runs in onCreate after that
     * call; a layout without these ids leaves the fields null.
     */
    private void bindViews() {
        titleView = findViewById(R.id.title_tv);
        messageView = findViewById(R.id.message_tv);
        positiveButton = findViewById(R.id.firstBtn);
        negativeButton = findViewById(R.id.secondBtn);
        closeButton = findViewById(R.id.closeBtn);
        iconView = findViewById(R.id.icon_iv);
        footerView = findViewById(R.id.footer_tv);
    }

    /**
     * Clears the flag before dismiss() so the dismiss listener does not fire positiveListener a
     * second time, then runs the listener.
     */
    private void onPositiveClick(View v) {
        dismissedByButton = false;
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick();
        }
    }

    private void onNegativeClick(View v) {
        dismissedByButton = false;
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick();
        }
    }

    /**
     * Dismisses without running any ClickListener.
     */
    private void onCloseClick(View v) {
        dismissedByButton = false;
        dismiss();
    }

    // Makes the phone number inside the title a tappable dial link
    private void bindPhoneLink() {
        // Only the plain title gets a link, and only at the first place the number occurs; for
        // example, the title "Call 123 now" with the number "123" is spanned from index 5 to 8.
        // The spanned text replaces the title text that bindContent has just set.
        if (phoneNumber != null && !phoneNumber.isEmpty() && title != null && !title.isEmpty()) {

            SpannableString spannableString = new SpannableString(title);

            int linkStartIndex = title.indexOf(phoneNumber);
            if (linkStartIndex != -1) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhoneNumber(MessageDialog.this)));
                        getContext().startActivity(dialIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    }

                }, linkStartIndex, linkStartIndex + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                titleView.setText(spannableString);
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void bindContent() {
        setCancelable(cancelable);

        // The plain title takes precedence over styledTitle; if both are empty the title view is
        // hidden.
        if (title != null && !title.isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);

        } else if (styledTitle != null && !styledTitle.toString().isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(styledTitle);

        } else {
            titleView.setVisibility(View.GONE);
        }

        // A null or empty message hides the message view; otherwise its visibility is left as the
        // layout sets it.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);

        } else {
            messageView.setText(message);
        }

        if (iconResource == -1) {
            iconView.setVisibility(View.GONE);

        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResource);
        }

        // A null label hides the button, while an empty label still shows it and wires its click.
        if (positiveText != null) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(this::onPositiveClick);

        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(this::onNegativeClick);

        } else {
            negativeButton.setVisibility(View.GONE);
        }

        if (footer != null) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(footer);

        } else {
            footerView.setVisibility(View.GONE);
        }

        // The close button is wired on every show, and bindPhoneLink runs last so that its spanned
        // title overrides the plain one.
        closeButton.setOnClickListener(this::onCloseClick);
        bindPhoneLink();
    }

    /**
     * Public so that a subclass can supply another layout, which needs the same view ids for
     * bindViews.
     */
    public void setContentLayout() {
        setContentView(R.layout.dialog_message);
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Dialog runs this on the first show, before show() reaches bindContent; the dialog registers
     * itself as its own dismiss listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout();

        bindViews();

        setOnDismissListener(this);
    }

    // Dismissal without any button press notifies the positive listener when enabled
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissedByButton && dismissNotifiable && positiveListener != null) {
            positiveListener.onClick();
        }
    }

    /**
     * An overload beside the inherited Dialog.setTitle(CharSequence); it only stores the text for
     * bindContent and does not set the window title.
     */
    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        // Showing over a finishing or destroyed activity is skipped; bindContent comes after
        // super.show() because the first show creates the dialog and binds the views that
        // bindContent fills.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        super.show();
        bindContent();
    }

    public interface ClickListener {
        void onClick();
    }

    public static class Builder {
        private Context context;
        private MessageDialog dialog;

        public Builder(Context context) {
            this.context = context;
            dialog = new MessageDialog(context);
        }

        public MessageDialog build() {
            return dialog;
        }

        public Builder setPositiveButton(@StringRes int stringId, ClickListener clickListener) {
            return setPositiveButton(context.getString(stringId), clickListener);
        }

        public Builder setPositiveButton(String firstLabel, ClickListener clickListener) {
            MessageDialog.setPositiveText(dialog, firstLabel);
            MessageDialog.setPositiveListener(dialog, clickListener);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            dialog.setMessage(context.getString(message));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(@StringRes int stringId, ClickListener clickListener) {
            return setNegativeButton(context.getString(stringId), clickListener);
        }

        public Builder setNegativeButton(String secondLabel, ClickListener clickListener) {
            MessageDialog.setNegativeText(dialog, secondLabel);
            MessageDialog.setNegativeListener(dialog, clickListener);
            return this;
        }

        public Builder setTitle(@StringRes int titleString) {
            dialog.setTitle(context.getString(titleString));
            return this;
        }
    }
}
