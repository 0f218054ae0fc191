/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: an identity of the app's user.
 */
package zendesk.core;

public interface Identity {
}
