/*
 * Ties the date row holder to its layout for ButterKnife: the constructor stores the description
 * and date text views from the source view on the holder, and unbind() clears them and drops the
 * target.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$DatePickerInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.DatePickerInputViewHolder target;

  public ZewisDataRowAdapter$DatePickerInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.DatePickerInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.DatePickerInputViewHolder target = this.target;
    // Once target is null the bindings are gone, so calling unbind() again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.dateTextView = null;
  }
}
