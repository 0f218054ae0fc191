package app.misc;

import android.content.Context;

import io.zenbedor.app.R;

/**
 * Upgrade prompts for the limits of the credit products, shown through PremiumDialogs.
 */
public class PremiumPromptDialog {
    private final PremiumDialogs dialogs;

    private PremiumPromptDialog(Context context) {
        this.dialogs = PremiumDialogs.getInstance(context);
    }

    public static PremiumPromptDialog getInstance(Context context) {
        return new PremiumPromptDialog(context);
    }

    /**
     * Icon of a credit product type, or 0 for a type without one
     */
    public static int getResIdForKey(String productType) {
        if ("attachment_img_video".equals(productType) || "attachment_doc_audio".equals(productType)) {
            return R.drawable.ic_attachment_chip;
        }
        if ("recipient".equals(productType)) {
            return R.drawable.ic_chip_contact;
        }
        return 0;
    }

    public void showPostLimitDialog(int overLimit) {
        dialogs.showAttachmentLimitAlert();
    }

    public void showRecipientPrompt(int overLimit) {
        dialogs.showRecipientLimitDialogOnce();
    }

    public void showCustomPrompt() {
        dialogs.showDefaultLimitDialog();
    }

    public void showPendingPostPrompt() {
        dialogs.showDefaultLimitDialog();
    }

    public void showPostRepeatPrompt() {
        dialogs.showDefaultLimitDialog();
    }

    public void showUpgradePromptRetry() {
        dialogs.showDefaultLimitDialogAgain();
    }
}
