/*
 * Ties the text row holder to its layout for ButterKnife: the constructor stores the description
 * view as descriptionTextView and the EditText under R.id.input as inputTextView, and unbind()
 * clears them.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$TextInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.TextInputViewHolder target;

  public ZewisDataRowAdapter$TextInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.TextInputViewHolder target, View source) {
    this.target = target;

    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionTextView'", TextView.class);
    target.inputTextView = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputTextView'", EditText.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.TextInputViewHolder target = this.target;
    // Guards against a repeated unbind(): target is null after the first call, so this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTextView = null;
    target.inputTextView = null;
  }
}
