package io.zenbedor.app.ui.home.views;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TasksChecklistView;
import io.zenbedor.app.libs.design.BaseViewHolder;

/**
 * Subclasses supply the checklist expand callbacks. The base constructor receives the row's context
 * and item view.
 */
public abstract class TasksChecklistViewHolder extends BaseViewHolder
        implements TasksChecklistView.ExpandListener {

    @BindView(R.id.tasks_checklist_view)
    TasksChecklistView mTasksChecklistView;

    protected TasksChecklistViewHolder(Context context, View view) {
        super(context, view);
    }
}
