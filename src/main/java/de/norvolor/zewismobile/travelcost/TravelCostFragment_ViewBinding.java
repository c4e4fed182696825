/*
 * Assigns the travel cost fragment's swipe refresh layout and recycler view from the fragment's
 * inflated view, checking each by id and type, and nulls both on unbind. Unlike the activity
 * binding, it takes the source view as an argument.
 */
package de.norvolor.zewismobile.travelcost;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class TravelCostFragment_ViewBinding implements Unbinder {
  private TravelCostFragment target;

  @UiThread
  public TravelCostFragment_ViewBinding(TravelCostFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.travel_cost_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.travel_cost_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelCostFragment target = this.target;
    // A repeated unbind throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
