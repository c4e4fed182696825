/*
 * Binds VacationFragment's four view fields by ID from an inflated layout. Unbinding clears them
 * again.
 */
package de.norvolor.zewismobile.vacation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrencoskun.tableview.TableView;

import de.norvolor.zewismobile.R;

public class VacationFragment_ViewBinding implements Unbinder {
  private VacationFragment target;

  /**
   * findRequiredViewAsType fails if an ID is missing or has the wrong type; the quoted field name
   * goes into that error message.
   */
  public VacationFragment_ViewBinding(VacationFragment target, View source) {
    this.target = target;

    target.upperTableView = Utils.findRequiredViewAsType(source, R.id.upper_table, "field 'upperTableView'", TableView.class);
    target.lowerTableView = Utils.findRequiredViewAsType(source, R.id.lower_table, "field 'lowerTableView'", TableView.class);
    target.titleUpperTable = Utils.findRequiredViewAsType(source, R.id.title_upper_table, "field 'titleUpperTable'", TextView.class);
    target.titleLowerTable = Utils.findRequiredViewAsType(source, R.id.title_lower_table, "field 'titleLowerTable'", TextView.class);
  }

  @Override
  public void unbind() {
    VacationFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upperTableView = null;
    target.lowerTableView = null;
    target.titleUpperTable = null;
    target.titleLowerTable = null;
  }
}
