/*
 * Stand-in for the Zendesk Support SDK (not served here), written from the calls in
 * support/ZendeskHelper: the help-center screen. With no support server behind it, it shows what
 * it was asked for: the help-center site given to Zendesk.init, the ticket subject of the request
 * settings, and the identity of the user the ticket would come from.
 */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendesk.configurations.Configuration;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.request.RequestConfiguration;

public final class HelpCenterActivity extends Activity {
    private static final String EXTRA_SUBJECT = "zendesk.request.subject";

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public void show(Context context, Configuration... configurations) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            for (Configuration configuration : configurations) {
                if (configuration instanceof RequestConfiguration) {
                    intent.putExtra(EXTRA_SUBJECT, ((RequestConfiguration) configuration).getRequestSubject());
                }
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        line(screen, String.valueOf(Zendesk.INSTANCE.getZendeskUrl()));
        line(screen, "Subject: " + getIntent().getStringExtra(EXTRA_SUBJECT));
        Identity identity = Zendesk.INSTANCE.getIdentity();
        if (identity instanceof AnonymousIdentity) {
            line(screen, "Name: " + ((AnonymousIdentity) identity).getName());
            line(screen, "Email: " + ((AnonymousIdentity) identity).getEmail());
        }
        setContentView(screen);
    }

    private static void line(LinearLayout screen, String text) {
        TextView view = new TextView(screen.getContext());
        view.setText(text);
        screen.addView(view);
    }
}
