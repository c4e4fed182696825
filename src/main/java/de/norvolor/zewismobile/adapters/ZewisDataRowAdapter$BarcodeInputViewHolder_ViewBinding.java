/*
 * Ties the barcode row holder to its layout for ButterKnife: the constructor finds the description
 * and code text views in the source view and stores them on the holder, and unbind() sets them
 * back to null.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$BarcodeInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.BarcodeInputViewHolder target;

  public ZewisDataRowAdapter$BarcodeInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.BarcodeInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    target.codeTextView = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.BarcodeInputViewHolder target = this.target;
    // Throws on a second call, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextView = null;
    target.codeTextView = null;
  }
}
