/*
 * Wires RequestDetailActivity's three buttons and its recycler view to views in the activity's
 * window and routes button clicks to the submit methods. The constructor looks up and casts each
 * view and installs a click listener. It keeps its own references to the clicked views so unbind
 * can detach those listeners and drop every field reference.
 */
package de.norvolor.zewismobile.requestdetail;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class RequestDetailActivity_ViewBinding implements Unbinder {
  private RequestDetailActivity target;

  /**
   * These are kept apart from the target's button fields so unbind can still reach the views after
   * those fields are nulled.
   */
  private View proposeRequestView;
  private View deleteRequestView;
  private View withdrawRequestView;

  public RequestDetailActivity_ViewBinding(RequestDetailActivity target) {
    // Searches from the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RequestDetailActivity_ViewBinding(final RequestDetailActivity target, View source) {
    this.target = target;

    View view;
    // This throws with the given description if the layout has no view with this id, and castView
    // fails the same way if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.propose_request_button, "field 'proposeRequestButton' and method 'submitProposal'");
    target.proposeRequestButton = Utils.castView(view, R.id.propose_request_button, "field 'proposeRequestButton'", Button.class);
    proposeRequestView = view;
    // The debouncing listener ignores clicks that follow one another in quick succession, so a
    // fast double tap calls submitProposal only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_request_button, "field 'deleteRequestButton' and method 'submitDeletion'");
    target.deleteRequestButton = Utils.castView(view, R.id.delete_request_button, "field 'deleteRequestButton'", Button.class);
    deleteRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitDeletion();
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_request_button, "field 'withdrawRequestButton' and method 'submitWithdrawal'");
    target.withdrawRequestButton = Utils.castView(view, R.id.withdraw_request_button, "field 'withdrawRequestButton'", Button.class);
    withdrawRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitWithdrawal();
      }
    });
    target.requestDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.request_info_recycler, "field 'requestDetailRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RequestDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proposeRequestButton = null;
    target.deleteRequestButton = null;
    target.withdrawRequestButton = null;
    target.requestDetailRecyclerView = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    proposeRequestView.setOnClickListener(null);
    proposeRequestView = null;
    deleteRequestView.setOnClickListener(null);
    deleteRequestView = null;
    withdrawRequestView.setOnClickListener(null);
    withdrawRequestView = null;
  }
}
