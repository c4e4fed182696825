/*
 * Binds the detail screen's recycler view field and clears it on unbind. The one-argument
 * constructor searches the activity's window decor view, so it finds the view only after
 * setContentView, which onCreate calls before binding.
 */
package de.norvolor.zewismobile.travelcost;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class TravelCostDetailActivity_ViewBinding implements Unbinder {
  private TravelCostDetailActivity target;

  @UiThread
  public TravelCostDetailActivity_ViewBinding(TravelCostDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelCostDetailActivity_ViewBinding(TravelCostDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.travel_cost_detail_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelCostDetailActivity target = this.target;
    // Allows one unbind; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
