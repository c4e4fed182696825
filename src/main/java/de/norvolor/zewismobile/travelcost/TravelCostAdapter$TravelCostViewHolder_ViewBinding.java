/*
 * Fills the three text views of a travel cost list row by id from its layout and clears them on
 * unbind. The holder's fields have no access modifier, so this class lives in the same package to
 * write them.
 */
package de.norvolor.zewismobile.travelcost;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class TravelCostAdapter$TravelCostViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; a later call sees null and throws.
   */
  private TravelCostAdapter.TravelCostViewHolder target;

  @UiThread
  public TravelCostAdapter$TravelCostViewHolder_ViewBinding(TravelCostAdapter.TravelCostViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field so a failed lookup can report which one.
    target.travelDateTextView = Utils.findRequiredViewAsType(source, R.id.travel_date, "field 'travelDateTextView'", TextView.class);
    target.travelPlaceTextView = Utils.findRequiredViewAsType(source, R.id.travel_place, "field 'travelPlaceTextView'", TextView.class);
    target.travelStateTextView = Utils.findRequiredViewAsType(source, R.id.travel_state, "field 'travelStateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelCostAdapter.TravelCostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelDateTextView = null;
    target.travelPlaceTextView = null;
    target.travelStateTextView = null;
  }
}
