/*
 * Connects NewRequestFragment to its inflated layout: it looks up the spinner, the recycler view
 * and both buttons, stores them in the fragment's fields, and routes clicks on the buttons to
 * submitProposal and submitPlan. Its unbind undoes all of this, and it may run only once.
 */
package de.norvolor.zewismobile.requestnew;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class NewRequestFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private NewRequestFragment target;

  private View proposeButtonView;
  private View planButtonView;

  public NewRequestFragment_ViewBinding(final NewRequestFragment target, View source) {
    this.target = target;

    View view;
    target.requestSpinner = Utils.findRequiredViewAsType(source, R.id.request_spinner, "field 'requestSpinner'", Spinner.class);
    target.paramsRecyclerView = Utils.findRequiredViewAsType(source, R.id.request_params_recycler_view, "field 'paramsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.propose_request_button, "field 'proposeButton' and method 'submitProposal'");
    target.proposeButton = Utils.castView(view, R.id.propose_request_button, "field 'proposeButton'", Button.class);
    proposeButtonView = view;
    // Debouncing keeps rapid repeated taps from sending the same request twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_request_button, "field 'planButton' and method 'submitPlan'");
    target.planButton = Utils.castView(view, R.id.plan_request_button, "field 'planButton'", Button.class);
    planButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitPlan();
      }
    });
  }

  @Override
  public void unbind() {
    NewRequestFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestSpinner = null;
    target.paramsRecyclerView = null;
    target.proposeButton = null;
    target.planButton = null;

    // Removing the listeners means the released views no longer hold a reference to the fragment.
    proposeButtonView.setOnClickListener(null);
    proposeButtonView = null;
    planButtonView.setOnClickListener(null);
    planButtonView = null;
  }
}
