/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: the ticket screen's entry; its builder makes a RequestConfiguration.
 */
package zendesk.support.request;

public final class RequestActivity {
    private RequestActivity() {
    }

    public static RequestConfiguration.Builder builder() {
        return new RequestConfiguration.Builder();
    }
}
