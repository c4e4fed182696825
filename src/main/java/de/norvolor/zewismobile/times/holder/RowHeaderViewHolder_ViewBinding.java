/*
 * Looks up a RowHeaderViewHolder's single text view by id and type in the source view and assigns
 * it to the holder; unbind nulls it again.
 */
package de.norvolor.zewismobile.times.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class RowHeaderViewHolder_ViewBinding implements Unbinder {
  private RowHeaderViewHolder target;

  @UiThread
  public RowHeaderViewHolder_ViewBinding(RowHeaderViewHolder target, View source) {
    this.target = target;

    target.rowHeaderTextView = Utils.findRequiredViewAsType(source, R.id.row_header_textview, "field 'rowHeaderTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RowHeaderViewHolder target = this.target;
    // Unbind works once: the target reference is cleared first, so a repeat call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowHeaderTextView = null;
  }
}
