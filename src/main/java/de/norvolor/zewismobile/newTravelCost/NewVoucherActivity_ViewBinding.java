/*
 * Connects NewVoucherActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that connection on unbind. The constructor looks up each view by id and routes the
 * two buttons' clicks to makePhoto and save through debouncing listeners. unbind clears the
 * activity's fields and the listeners and may be called only once.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class NewVoucherActivity_ViewBinding implements Unbinder {
  private NewVoucherActivity target;

  private View addPhotoButtonView;
  private View saveButtonView;

  public NewVoucherActivity_ViewBinding(NewVoucherActivity target) {
    // The window's decor view is the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NewVoucherActivity_ViewBinding(final NewVoucherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.dateEditText = Utils.findRequiredViewAsType(source, R.id.dateEditText, "field 'dateEditText'", EditText.class);
    target.voucherTypeSpinner = Utils.findRequiredViewAsType(source, R.id.voucherTypeSpinner, "field 'voucherTypeSpinner'", Spinner.class);
    target.amountEditText = Utils.findRequiredViewAsType(source, R.id.amountEditText, "field 'amountEditText'", EditText.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addPhotoButton, "field 'addPhotoButton' and method 'makePhoto'");
    target.addPhotoButton = Utils.castView(view, R.id.addPhotoButton, "field 'addPhotoButton'", Button.class);
    // The button views are kept here so unbind can remove their listeners after the activity's
    // fields are nulled.
    addPhotoButtonView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not start the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.makePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'save'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save();
      }
    });
    target.voucherImageView = Utils.findRequiredViewAsType(source, R.id.voucherImageView, "field 'voucherImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewVoucherActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateEditText = null;
    target.voucherTypeSpinner = null;
    target.amountEditText = null;
    target.commentEditText = null;
    target.addPhotoButton = null;
    target.saveButton = null;
    target.voucherImageView = null;

    addPhotoButtonView.setOnClickListener(null);
    addPhotoButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
