/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: the settings a support screen is opened with.
 */
package zendesk.configurations;

public interface Configuration {
}
