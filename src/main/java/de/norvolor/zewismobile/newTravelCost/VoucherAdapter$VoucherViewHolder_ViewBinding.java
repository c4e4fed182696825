/*
 * Fills a VoucherViewHolder's date and amount TextViews from a list item view and clears them
 * again on unbind. Each lookup fails immediately when the id is missing or belongs to a view of
 * another type, and unbind throws if called a second time.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class VoucherAdapter$VoucherViewHolder_ViewBinding implements Unbinder {
  private VoucherAdapter.VoucherViewHolder target;

  public VoucherAdapter$VoucherViewHolder_ViewBinding(VoucherAdapter.VoucherViewHolder target,
      View source) {
    this.target = target;

    target.voucherDate = Utils.findRequiredViewAsType(source, R.id.voucherDate, "field 'voucherDate'", TextView.class);
    target.voucherAmount = Utils.findRequiredViewAsType(source, R.id.voucherAmount, "field 'voucherAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    VoucherAdapter.VoucherViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucherDate = null;
    target.voucherAmount = null;
  }
}
