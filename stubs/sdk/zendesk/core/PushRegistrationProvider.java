/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: push registration needs the support server, which is not here, so every
 * call reports an error.
 */
package zendesk.core;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

public final class PushRegistrationProvider {
    private static final String NO_SERVER = "no support server in this build";

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        callback.onError(new ErrorResponse(NO_SERVER));
    }

    public void unregisterDevice(ZendeskCallback<Void> callback) {
        callback.onError(new ErrorResponse(NO_SERVER));
    }
}
