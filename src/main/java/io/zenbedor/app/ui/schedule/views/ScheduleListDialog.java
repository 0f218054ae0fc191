package io.zenbedor.app.ui.schedule.views;

import android.content.Context;

import app.misc.Dialogs;

import io.zenbedor.app.R;

import java.util.List;

/**
 * Lists the dates a schedule will send on: the upcoming repeats of a post, or (preview) the dates
 * of a drip campaign's messages.
 */
public class ScheduleListDialog {
    private final Context context;
    private final List items;
    private final boolean preview;

    public ScheduleListDialog(Context context, List items) {
        this(context, items, false);
    }

    public ScheduleListDialog(Context context, List items, boolean preview) {
        this.context = context;
        this.items = items;
        this.preview = preview;
    }

    public void display() {
        CharSequence[] lines = new CharSequence[items.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = String.valueOf(items.get(i));
        }
        Dialogs.newDialogBuilder(context)
                .setTitle(preview ? R.string.preview : R.string.upcoming_post)
                .setItems(lines, null)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
