/*
 * Connects a NewTravelCostFragment to its layout. It looks up the four text fields, two buttons
 * and the RecyclerView by id as required views of the expected type, and wires the two buttons to
 * the fragment's submit and send methods. The button views are kept in fields so that unbind can
 * detach their click listeners. unbind clears every field and may run only once per binding.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class NewTravelCostFragment_ViewBinding implements Unbinder {
  private NewTravelCostFragment target;

  private View addVoucherButtonView;

  private View sendButtonView;

  public NewTravelCostFragment_ViewBinding(final NewTravelCostFragment target, View source) {
    this.target = target;

    View view;
    target.fromEditText = Utils.findRequiredViewAsType(source, R.id.fromEditText, "field 'fromEditText'", EditText.class);
    target.toEditText = Utils.findRequiredViewAsType(source, R.id.toEditText, "field 'toEditText'", EditText.class);
    target.placeEditText = Utils.findRequiredViewAsType(source, R.id.startPlaceEditText, "field 'placeEditText'", EditText.class);
    target.distanceEditText = Utils.findRequiredViewAsType(source, R.id.distanceEditText, "field 'distanceEditText'", EditText.class);
    // Views that carry a click method are found first and cast afterwards, so a missing id reports
    // both the field and the method in its message.
    view = Utils.findRequiredView(source, R.id.addVoucherButton, "field 'addVoucherButton' and method 'submit'");
    target.addVoucherButton = Utils.castView(view, R.id.addVoucherButton, "field 'addVoucherButton'", Button.class);
    addVoucherButtonView = view;
    // DebouncingOnClickListener suppresses clicks that follow one another in quick succession, so
    // a double tap does not start NewVoucherActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
    target.voucherRecycler = Utils.findRequiredViewAsType(source, R.id.voucherRecycler, "field 'voucherRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'send'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // The same debouncing keeps a double tap on the send button from posting the travel cost
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    NewTravelCostFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromEditText = null;
    target.toEditText = null;
    target.placeEditText = null;
    target.distanceEditText = null;
    target.addVoucherButton = null;
    target.voucherRecycler = null;
    target.sendButton = null;

    // The listeners are removed so that the views no longer call into the fragment after
    // unbinding.
    addVoucherButtonView.setOnClickListener(null);
    addVoucherButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
