/*
 * Connects the three text views of a request row to RequestAdapter.RequestViewHolder and
 * disconnects them. The constructor finds each view by id in the row and assigns it to the
 * holder's fields. unbind clears the stored holder first, so a second call throws instead of
 * clearing twice.
 */
package de.norvolor.zewismobile.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class RequestAdapter$RequestViewHolder_ViewBinding implements Unbinder {
  private RequestAdapter.RequestViewHolder target;

  @UiThread
  public RequestAdapter$RequestViewHolder_ViewBinding(RequestAdapter.RequestViewHolder target,
      View source) {
    this.target = target;

    // If list_item_request lacks this id, the lookup throws, naming the field in its message.
    target.requestTimeTypeView = Utils.findRequiredViewAsType(source, R.id.request_time_type, "field 'requestTimeTypeView'", TextView.class);
    target.requestDateView = Utils.findRequiredViewAsType(source, R.id.request_date, "field 'requestDateView'", TextView.class);
    target.requestStateView = Utils.findRequiredViewAsType(source, R.id.request_state, "field 'requestStateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestAdapter.RequestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestTimeTypeView = null;
    target.requestDateView = null;
    target.requestStateView = null;
  }
}
