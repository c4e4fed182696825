/*
 * Ties the time row holder to its layout for ButterKnife: the constructor stores the description
 * text view and the time text view on the holder, and unbind() clears them.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$TimeInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.TimeInputViewHolder target;

  public ZewisDataRowAdapter$TimeInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.TimeInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    // The time view is looked up under R.id.date because time rows inflate the same layout as date
    // rows.
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'timeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.TimeInputViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.timeTextView = null;
  }
}
