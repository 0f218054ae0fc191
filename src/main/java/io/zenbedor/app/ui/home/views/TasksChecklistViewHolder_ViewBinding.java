package io.zenbedor.app.ui.home.views;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.TasksChecklistView;

public class TasksChecklistViewHolder_ViewBinding implements Unbinder {

  public TasksChecklistViewHolder_ViewBinding(TasksChecklistViewHolder target, View source) {
    Utils.findRequiredViewAsType(source, R.id.tasks_checklist_view, "field 'mTasksChecklistView'", TasksChecklistView.class);
    // the holder has no view field left to bind into
    throw null;
  }

  /**
   * Keeps no target reference, so unbind always reports the bindings as already cleared.
   */
  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
