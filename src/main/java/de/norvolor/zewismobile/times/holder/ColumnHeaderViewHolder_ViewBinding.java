/*
 * Assigns a ColumnHeaderViewHolder's container and text view from its layout and releases them
 * again. Each field is looked up by id in the source view and checked against its expected type;
 * unbind can succeed once, after which both fields are null.
 */
package de.norvolor.zewismobile.times.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class ColumnHeaderViewHolder_ViewBinding implements Unbinder {
  private ColumnHeaderViewHolder target;

  @UiThread
  public ColumnHeaderViewHolder_ViewBinding(ColumnHeaderViewHolder target, View source) {
    this.target = target;

    // The container field has no access modifier, so this class must share the holder's package to
    // assign it.
    target.columnHeaderContainer = Utils.findRequiredViewAsType(source, R.id.column_header_container, "field 'columnHeaderContainer'", ConstraintLayout.class);
    target.columnHeaderTextView = Utils.findRequiredViewAsType(source, R.id.column_header_textView, "field 'columnHeaderTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.columnHeaderContainer = null;
    target.columnHeaderTextView = null;
  }
}
