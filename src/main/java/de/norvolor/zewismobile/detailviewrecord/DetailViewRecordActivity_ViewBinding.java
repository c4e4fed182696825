/*
 * Binds the detail activity's cancel button and recycler view fields to views found in a layout,
 * and clears them again on unbind. The one-argument constructor looks the views up in the activity
 * window's decor view, while the two-argument one takes any root view. A view with a missing id or
 * the wrong type throws when binding.
 */
package de.norvolor.zewismobile.detailviewrecord;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class DetailViewRecordActivity_ViewBinding implements Unbinder {
  private DetailViewRecordActivity target;

  public DetailViewRecordActivity_ViewBinding(DetailViewRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailViewRecordActivity_ViewBinding(DetailViewRecordActivity target, View source) {
    this.target = target;

    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetailViewRecordActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelButton = null;
    target.recyclerView = null;
  }
}
