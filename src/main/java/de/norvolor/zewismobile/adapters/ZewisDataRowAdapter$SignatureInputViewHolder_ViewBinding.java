/*
 * Ties the signature row holder to its layout for ButterKnife: the constructor stores the
 * description text view, in the field descTextInput, and the signature image view on the holder,
 * and unbind() clears them.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$SignatureInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.SignatureInputViewHolder target;

  public ZewisDataRowAdapter$SignatureInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.SignatureInputViewHolder target, View source) {
    this.target = target;

    target.descTextInput = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextInput'", TextView.class);
    // The signature preview is looked up under R.id.signature_image; both bind and the pad dialog
    // draw into it.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.signature_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.SignatureInputViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTextInput = null;
    target.imageView = null;
  }
}
