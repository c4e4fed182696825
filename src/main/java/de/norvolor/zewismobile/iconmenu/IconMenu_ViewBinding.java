/*
 * Links the eight ImageButton fields of an IconMenu to the views with the matching ids under a
 * given root view, and clears those links on unbind. The constructor looks up each view as a
 * required ImageButton; unbind nulls the fields and may run only once per binding.
 */
package de.norvolor.zewismobile.iconmenu;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class IconMenu_ViewBinding implements Unbinder {
  private IconMenu target;

  public IconMenu_ViewBinding(IconMenu target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has a
    // different type, so a layout lacking a button fails here rather than at click time.
    target.taskButton = Utils.findRequiredViewAsType(source, R.id.tasks_button, "field 'taskButton'", ImageButton.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", ImageButton.class);
    target.recordOverViewButton = Utils.findRequiredViewAsType(source, R.id.record_overview_button, "field 'recordOverViewButton'", ImageButton.class);
    target.vacationAccountButton = Utils.findRequiredViewAsType(source, R.id.vacation_account_button, "field 'vacationAccountButton'", ImageButton.class);
    target.timesAccountButton = Utils.findRequiredViewAsType(source, R.id.times_account_button, "field 'timesAccountButton'", ImageButton.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.requests_button, "field 'requestButton'", ImageButton.class);
    target.travelCostButton = Utils.findRequiredViewAsType(source, R.id.travel_cost_button, "field 'travelCostButton'", ImageButton.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'settingsButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    IconMenu target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskButton = null;
    target.recordButton = null;
    target.recordOverViewButton = null;
    target.vacationAccountButton = null;
    target.timesAccountButton = null;
    target.requestButton = null;
    target.travelCostButton = null;
    target.settingsButton = null;
  }
}
