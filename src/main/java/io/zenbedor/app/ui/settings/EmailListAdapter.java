/*
 * Email list adapter that reports back to SettingsActivity: once its items load, every email whose
 * getIsMain() is false is sent in one batch to deleteSelectedEmails, and every bound row asks the
 * activity to make that row's email the default.
 */
package io.zenbedor.app.ui.settings;

import android.content.Context;

import adapter.SelectableEmailAdapter;

import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.ui.settings.views.EmailObjectViewHolder;

import java.util.ArrayList;
import java.util.List;

class EmailListAdapter extends SelectableEmailAdapter {
    final SettingsActivity activity;

    EmailListAdapter(SettingsActivity activity, Context ctx, List<Email> emails) {
        super(ctx, emails);
        this.activity = activity;
    }

    @Override
    protected void onItemsLoaded(ArrayList<Email> emails) {
        super.onItemsLoaded(emails);
        List<Email> invalidEmails = new ArrayList<>();
        for (final Email email : emails) {
            if (!email.getIsMain()) {
                invalidEmails.add(email);
            }
        }
        // Skipping an empty batch avoids a delete request when every loaded email is main.
        if (!invalidEmails.isEmpty()) {
            SettingsActivity.deleteSelectedEmails(activity, invalidEmails);
        }
    }

    @Override
    protected void onItemBound(EmailObjectViewHolder viewHolder, Email item, int position, int itemCount) {
        super.onItemBound(viewHolder, item, position, itemCount);
        SettingsActivity.setEmailDefaultFromAdapter(activity, item.getId(), position);
    }
}
