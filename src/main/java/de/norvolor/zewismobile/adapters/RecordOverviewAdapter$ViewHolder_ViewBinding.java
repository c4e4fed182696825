/*
 * Wires the four text views of a record list row into a RecordOverviewAdapter.ViewHolder and
 * detaches them again. The constructor looks each view up by id in the given row view and stores
 * it in the holder's package-private fields. unbind drops those references and refuses to run a
 * second time.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class RecordOverviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordOverviewAdapter.ViewHolder target;

  @UiThread
  public RecordOverviewAdapter$ViewHolder_ViewBinding(
      RecordOverviewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row lacks that id, so
    // list_item_record must contain all four ids.
    target.timeType = Utils.findRequiredViewAsType(source, R.id.time_type, "field 'timeType'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordOverviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeType = null;
    target.date = null;
    target.id = null;
    target.status = null;
  }
}
