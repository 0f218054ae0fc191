package app.logging;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.LocalDataSource;

import sending.ActionLog;
import sending.AttachmentCallback;
import sending.AttachmentHandler;

/**
 * Writes the local sending log: a sending row per post send, a batch row per hand-off to the
 * automation, and a recipient row per contact. Failure codes are the PostTextFormatter codes.
 */
public abstract class ActionLogger {

    private static LocalDataSource store() {
        return MyApplication.getInstance().getLocalDataSource();
    }

    public static AttachmentHandler startSession(long postId, long postTime, long startTime, int sendingSource, boolean singleModeEnabled) {
        AttachmentHandler sending = new AttachmentHandler();
        sending.setPostId(postId);
        sending.setPostTime(postTime);
        sending.setStartTime(startTime);
        sending.setSendingSource(sendingSource);
        sending.setSingleModeEnabled(singleModeEnabled);
        store().addSending(sending);
        return sending;
    }

    public static void endSession(AttachmentHandler sending, long finishTime, boolean forceStopped, boolean failed, int failure, String failureDescription) {
        sending.setFinishTime(finishTime);
        sending.setForceStopped(forceStopped);
        sending.setFailed(failed);
        sending.setFailure(failure);
        sending.setFailureDescription(failureDescription);
        store().updateSending(sending);
    }

    public static AttachmentCallback createCallback(AttachmentHandler sending, long startTime, int totalRecipientsCount) {
        AttachmentCallback batch = new AttachmentCallback(sending);
        if (sending != null) {
            batch.setSendingId(sending.getId());
        }
        batch.setStartTime(startTime);
        batch.setTotalRecipientsCount(totalRecipientsCount);
        store().addSendingBatch(batch);
        return batch;
    }

    public static void logResult(AttachmentCallback batch, long finishTime, int totalRecipientsFound, boolean failed, int failure, String failureDescription) {
        batch.setFinishTime(finishTime);
        batch.setTotalRecipientsFound(totalRecipientsFound);
        batch.setFailed(failed);
        batch.setFailure(failure);
        batch.setFailureDescription(failureDescription);
        store().updateSendingBatch(batch);
    }

    public static ActionLog startAction(AttachmentCallback batch, long startTime, String contact, String recipientName) {
        ActionLog recipient = new ActionLog(batch);
        if (batch != null) {
            recipient.setBatchId(batch.getId());
        }
        recipient.setStartTime(startTime);
        recipient.setContact(contact);
        recipient.setRecipientName(recipientName);
        store().addSendingRecipient(recipient);
        return recipient;
    }

    public static void logStep(ActionLog recipient, long finishTime, boolean failed, int failure, String failureDescription) {
        recipient.setFinishTime(finishTime);
        recipient.setFailed(failed);
        recipient.setFailure(failure);
        recipient.setFailureDescription(failureDescription);
        store().updateSendingRecipient(recipient);
    }
}
