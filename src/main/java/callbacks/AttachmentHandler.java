package callbacks;

/**
 * The handler a message's attachments carry to the send log (app.logging.ActionLogger.startAction).
 */
public interface AttachmentHandler {
}
