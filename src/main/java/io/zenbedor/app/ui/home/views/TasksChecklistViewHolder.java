package io.zenbedor.app.ui.home.views;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TasksChecklistView;
import io.zenbedor.app.libs.design.BaseViewHolder;

/**
 * Subclasses supply the checklist expand callbacks. The base constructor receives null for both
 * arguments.
 */
public abstract class TasksChecklistViewHolder extends BaseViewHolder
        implements TasksChecklistView.ExpandListener {

    @BindView(R.id.tasks_checklist_view)
    TasksChecklistView mTasksChecklistView;

    protected TasksChecklistViewHolder() {
        super(null, null);
    }
}
