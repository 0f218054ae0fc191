package io.zenbedor.app.autoforward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import app.util2.Logger;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.reloaded.autoforward.ForwardRule;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Handles SMS_RECEIVED. Starts ForwardSmsService only when the first forward rule is enabled and
 * has at least one contact.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getName();

    LocalDataSource localDataSource;
    DataRepositoryImpl dataRepository;

    public SmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system builds receivers through the no-arg constructor, so fields are injected on
        // every broadcast. localDataSource is null before this line.
        MyApplication.fromContext(context).getAppComponent().inject(this);

        Logger.log(TAG, "onReceive Incoming SMS");

        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            String sender = "";
            StringBuilder text = new StringBuilder();
            // Stays -1 when the broadcast has no subscription extra, and is passed on unchanged.
            int subscriptionId = intent.getIntExtra("subscription", -1);
            try {
                // A long SMS arrives as several parts. Bodies are joined in order and the sender
                // comes from the last part. If parsing fails, sender may stay empty and the text
                // may be partial.
                for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    sender = smsMessage.getDisplayOriginatingAddress();
                    text.append(smsMessage.getMessageBody());
                }
            } catch (Exception e) {
            }
            Logger.log(TAG, "Sender Number: " + sender);

            List<ForwardRule> forwardRules = localDataSource.getForwardRules();

            if (forwardRules == null || forwardRules.isEmpty())
                return;

            // Only the first rule is consulted; any others are ignored.
            boolean isForwardSmsEnabled = forwardRules.get(0).isEnabled();

            List<String> contactNumbers = forwardRules.get(0).getContactList()
                    .stream()
                    .map(Contact::getPhoneNumber)
                    .collect(Collectors.toList());

            if (isForwardSmsEnabled && !contactNumbers.isEmpty()) {
                Intent serviceIntent = new Intent(context, ForwardSmsService.class);
                serviceIntent.putExtra("incoming_type", "text_sms");
                serviceIntent.putExtra("incoming_number", sender);
                serviceIntent.putExtra("incoming_text", text.toString().trim());
                serviceIntent.putExtra("subscription_id", subscriptionId);
                serviceIntent.putExtra("date_time", System.currentTimeMillis());
                serviceIntent.putStringArrayListExtra("forward_to", new ArrayList<>(contactNumbers));
                // From API 26 a receiver cannot start a background service, so the service must
                // call startForeground soon after this.
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }
    }
}
