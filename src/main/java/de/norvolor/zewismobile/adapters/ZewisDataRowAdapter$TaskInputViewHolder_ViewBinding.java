/*
 * Ties the task row holder to its layout for ButterKnife, using the same description and
 * R.id.input_spinner ids as the choice-list row; the constructor stores both views on the holder
 * and unbind() clears them.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$TaskInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.TaskInputViewHolder target;

  public ZewisDataRowAdapter$TaskInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.TaskInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.input_spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.TaskInputViewHolder target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.spinner = null;
  }
}
