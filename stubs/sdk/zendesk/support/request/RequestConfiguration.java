/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: the settings of a ticket screen; its deep link opens the ticket on the
 * help-center site.
 */
package zendesk.support.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;

public final class RequestConfiguration implements Configuration {
    private final String requestId;
    private final String requestSubject;
    private final List<CustomField> customFields;

    private RequestConfiguration(Builder builder) {
        this.requestId = builder.requestId;
        this.requestSubject = builder.requestSubject;
        this.customFields = builder.customFields;
    }

    public String getRequestSubject() {
        return requestSubject;
    }

    public static final class Builder {
        private String requestId;
        private String requestSubject;
        private List<CustomField> customFields = new ArrayList<>();

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder withRequestSubject(String requestSubject) {
            this.requestSubject = requestSubject;
            return this;
        }

        public Builder withCustomFields(List<CustomField> customFields) {
            this.customFields = customFields;
            return this;
        }

        public Configuration config() {
            return new RequestConfiguration(this);
        }

        /** An intent that views the ticket on the help-center site given to Zendesk.init. */
        public Intent deepLinkIntent(Context context, Intent... backStack) {
            Uri site = Uri.parse(String.valueOf(Zendesk.INSTANCE.getZendeskUrl()));
            return new Intent(Intent.ACTION_VIEW, site.buildUpon()
                    .appendPath("requests").appendPath(String.valueOf(requestId)).build());
        }
    }
}
