/*
 * Links a CellViewHolder's two public view fields to views in its layout and clears them again.
 * The constructor looks each view up by id in the source view and checks its type; unbind nulls
 * the fields.
 */
package de.norvolor.zewismobile.times.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class CellViewHolder_ViewBinding implements Unbinder {
  private CellViewHolder target;

  @UiThread
  public CellViewHolder_ViewBinding(CellViewHolder target, View source) {
    this.target = target;

    target.cellTextView = Utils.findRequiredViewAsType(source, R.id.cell_data, "field 'cellTextView'", TextView.class);
    target.cellContainer = Utils.findRequiredViewAsType(source, R.id.cell_container, "field 'cellContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CellViewHolder target = this.target;
    // Unbind works once: the first call sets the target to null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellTextView = null;
    target.cellContainer = null;
  }
}
