/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: hands out the providers of the SDK.
 */
package zendesk.core;

public final class ProviderStore {
    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider(
        );

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
