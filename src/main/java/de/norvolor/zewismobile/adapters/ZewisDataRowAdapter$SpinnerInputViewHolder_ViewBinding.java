/*
 * Ties the choice-list row holder to its layout for ButterKnife: the constructor stores the
 * description text view and the Spinner under R.id.input_spinner on the holder, and unbind()
 * clears both.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$SpinnerInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.SpinnerInputViewHolder target;

  public ZewisDataRowAdapter$SpinnerInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.SpinnerInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    target.inputSpinner = Utils.findRequiredViewAsType(source, R.id.input_spinner, "field 'inputSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.SpinnerInputViewHolder target = this.target;
    // Throws on a repeated unbind(), since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.inputSpinner = null;
  }
}
