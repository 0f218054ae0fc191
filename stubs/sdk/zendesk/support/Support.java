/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: the support module; it keeps the help-center locale.
 */
package zendesk.support;

import java.util.Locale;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Locale helpCenterLocale;

    public void init(Zendesk zendesk) {
    }

    public void setHelpCenterLocaleOverride(Locale locale) {
        this.helpCenterLocale = locale;
    }

}
