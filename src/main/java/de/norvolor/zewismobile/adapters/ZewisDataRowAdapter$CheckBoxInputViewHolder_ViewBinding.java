/*
 * Ties the checkbox row holder to its layout for ButterKnife: the constructor looks up the
 * description text view and the checkbox by id in the source view and stores them on the holder,
 * and unbind() clears both.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$CheckBoxInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.CheckBoxInputViewHolder target;

  public ZewisDataRowAdapter$CheckBoxInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.CheckBoxInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    // The checkbox is found under R.id.input, the same id the text and number rows use for their
    // field.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.input, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.CheckBoxInputViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.checkBox = null;
  }
}
