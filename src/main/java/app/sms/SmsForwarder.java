package app.sms;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

import app.analytics.CrashReporter;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards an incoming SMS text to each number of the forward rule, through the SIM it arrived on
 * (subscriptionId -1 = the default SIM).
 */
public class SmsForwarder {

    private static final String TAG = SmsForwarder.class.getSimpleName();

    public SmsForwarder(Context context, List<String> numbers, String text, int subscriptionId) {
        if (numbers == null)
            return;
        SmsManager smsManager = subscriptionId != -1
                ? SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
                : SmsManager.getDefault();
        // up to 70 characters fit one SMS in any encoding; a longer text that needs more than one
        // SMS goes as a multipart message
        ArrayList<String> parts = text.length() > 70 ? smsManager.divideMessage(text) : null;

        for (String number : numbers) {
            if (TextUtils.isEmpty(number))
                continue;
            try {
                if (parts != null && parts.size() > 1)
                    smsManager.sendMultipartTextMessage(number, null, parts, null, null);
                else
                    smsManager.sendTextMessage(number, null, text, null, null);
                Logger.log(TAG, "Forwarded SMS to " + number);
            } catch (Exception e) {
                Logger.log(TAG, "Forwarding SMS to " + number + " failed: " + e);
                CrashReporter.recordException(e);
            }
        }
    }
}
