/*
 * Finds the checklist view in a row by id and stores it on a TasksChecklistViewHolder. unbind
 * releases it and throws if called a second time.
 */
package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TasksChecklistView;

public class TasksChecklistViewHolder_ViewBinding implements Unbinder {
  private TasksChecklistViewHolder target;

  public TasksChecklistViewHolder_ViewBinding(TasksChecklistViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed checklist view throws IllegalStateException here.
    target.mTasksChecklistView = Utils.findRequiredViewAsType(source, R.id.tasks_checklist_view, "field 'mTasksChecklistView'", TasksChecklistView.class);
  }

  @Override
  public void unbind() {
    TasksChecklistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTasksChecklistView = null;
  }
}
