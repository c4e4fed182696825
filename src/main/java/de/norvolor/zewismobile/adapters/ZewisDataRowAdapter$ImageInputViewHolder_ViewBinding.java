/*
 * Ties the image row holder to its layout for ButterKnife: the constructor stores the description
 * text view and five image views, R.id.image1 to R.id.image5, on the holder, and unbind() sets all
 * six fields to null.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ZewisDataRowAdapter$ImageInputViewHolder_ViewBinding implements Unbinder {
  private ZewisDataRowAdapter.ImageInputViewHolder target;

  public ZewisDataRowAdapter$ImageInputViewHolder_ViewBinding(
      ZewisDataRowAdapter.ImageInputViewHolder target, View source) {
    this.target = target;

    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descTextView'", TextView.class);
    // The five views are the five slots that the holder's updateImages fills in turn, starting
    // with imageView1.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'imageView5'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZewisDataRowAdapter.ImageInputViewHolder target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer refers to the holder.
    this.target = null;

    target.descTextView = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
  }
}
