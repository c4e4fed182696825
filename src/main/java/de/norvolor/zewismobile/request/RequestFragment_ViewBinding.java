/*
 * Connects RequestFragment's two annotated view fields to views found in an inflated layout and
 * clears them again in unbind. The constructor does the lookups, and unbind may run at most once.
 */
package de.norvolor.zewismobile.request;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class RequestFragment_ViewBinding implements Unbinder {
  private RequestFragment target;

  public RequestFragment_ViewBinding(RequestFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requestSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.requestListView = Utils.findRequiredViewAsType(source, R.id.requestRecyclerView, "field 'requestListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RequestFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.requestListView = null;
  }
}
