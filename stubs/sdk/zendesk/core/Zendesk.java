/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: keeps the SDK settings and the user's identity in memory; no support
 * server stands behind it.
 */
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private final ProviderStore providerStore = new ProviderStore();
    private String zendeskUrl;
    private Identity identity;

    public void init(
        Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
    }

    public boolean isInitialized() {
        return zendeskUrl != null;
    }

    /** The help-center address given to init, or null before init. */
    public String getZendeskUrl() {
        return zendeskUrl;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    public ProviderStore provider() {
        return providerStore;
    }
}
