/*
 * Attaches the task name and task place text views of a spinner row to a TaskInputSpinnerAdapter
 * and detaches them. Each construction rebinds the adapter's two fields to the row it is given.
 * unbind clears them and throws if called again.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class TaskInputSpinnerAdapter_ViewBinding implements Unbinder {
  private TaskInputSpinnerAdapter target;

  @UiThread
  public TaskInputSpinnerAdapter_ViewBinding(TaskInputSpinnerAdapter target, View source) {
    this.target = target;

    // The lookup throws if the row layout lacks either id.
    target.taskNameTextView = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskNameTextView'", TextView.class);
    target.taskPlaceTextView = Utils.findRequiredViewAsType(source, R.id.task_place, "field 'taskPlaceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskInputSpinnerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskNameTextView = null;
    target.taskPlaceTextView = null;
  }
}
