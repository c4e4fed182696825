/*
 * Collects a voucher's date, type, amount, comment and photo on a screen whose state lives in
 * NewVoucherViewModel, so it survives recreation. onCreate fixes the photo name, file and content
 * URI once, restores the fields from the view model, and starts observing the server's voucher
 * type list. That list fills the spinner and turns on the save button. Edits flow back into the
 * view model through text watchers, the date picker and the spinner listener. The camera writes
 * directly into the photo file through the shared URI, and save hands the voucher back to the
 * caller only once that file exists.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisJSONParser;
import de.norvolor.zewismobile.utils.AfterTextChangeWatcher;
import de.norvolor.zewismobile.utils.DecimalInputFilter;
import de.norvolor.zewismobile.utils.PictureUtilsKt;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * Activity with which the user can enter voucher data: the date, the voucher type,
 * the amount, a comment and a photo of the voucher.
 */
public class NewVoucherActivity extends AppCompatActivity {

    private static final  String TAG = "NewVoucherActivity";

    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.dateEditText)
    EditText dateEditText;
    @BindView(R.id.voucherTypeSpinner)
    Spinner voucherTypeSpinner;
    @BindView(R.id.amountEditText)
    EditText amountEditText;
    @BindView(R.id.commentEditText)
    EditText commentEditText;
    @BindView(R.id.addPhotoButton)
    Button addPhotoButton;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.voucherImageView)
    ImageView voucherImageView;

    /**
     * Holds all entered state so a configuration change does not lose it; it is obtained in
     * onCreate and read by every listener below.
     */
    private NewVoucherViewModel viewModel;

    /**
     * Request code that ties the camera result in onActivityResult to the intent sent in
     * makePhoto.
     */
    private static final int CAMERA_REQUEST = 840;

    @OnClick(R.id.addPhotoButton)
    void makePhoto() {
        // With EXTRA_OUTPUT the camera app writes the full image to the view model's content URI
        // instead of returning only a thumbnail.
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.getPhotoUri());

        List<ResolveInfo> cameraActivities = getPackageManager()
                .queryIntentActivities(takePicture, PackageManager.MATCH_DEFAULT_ONLY);

        // A FileProvider URI can only be written by apps that have been granted access. Write
        // permission is therefore granted to every activity that can handle the capture intent,
        // and onActivityResult revokes it after a successful capture.
        for (ResolveInfo activity : cameraActivities) {
            grantUriPermission(activity.activityInfo.packageName,
                    viewModel.getPhotoUri(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(takePicture, CAMERA_REQUEST);
    }

    @OnClick(R.id.saveButton)
    void save() {
        // Nothing happens until a photo file exists and the view model can supply a voucher. The
        // result code is the one NewTravelCostFragment compares against, and the voucher travels
        // under the key "voucher".
        if(viewModel.getPhotoFile().exists() && viewModel.getVoucher() != null) {
            Intent intent = new Intent();
            intent.putExtra("voucher", viewModel.getVoucher());
            setResult(NewTravelCostFragment.VOUCHER_RESULT_CODE, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voucher);
        ButterKnife.bind(this);
        // The support action bar may be absent, hence the check; the up arrow it enables is
        // handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.add_voucher);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewModel = ViewModelProviders.of(this).get(NewVoucherViewModel.class);
        // Each value is created only when the view model has none, so a recreated activity keeps
        // the same random photo name, file in app-private storage, and URI. getUriForFile fails
        // unless a FileProvider with this authority covers the file's directory.
        if(viewModel.getPhotoName() == null)
            viewModel.setPhotoName(UUID.randomUUID().toString());
        if(viewModel.getPhotoFile() == null)
            viewModel.setPhotoFile(new File(getApplicationContext().getFilesDir(), viewModel.getPhotoName()));
        if(viewModel.getPhotoUri() == null)
            viewModel.setPhotoUri(FileProvider.getUriForFile(this, "de.norvolor.zewismobile.fileprovider", viewModel.getPhotoFile()));
        // Saving stays disabled until observeViewModel has received and parsed the voucher types.
        saveButton.setEnabled(false);
        // The view model must already hold the photo file before updateImageView and restoreView
        // read it.
        updateImageView();
        restoreView();
        setUpEditTexts();
    }

    private void observeViewModel(NewVoucherViewModel viewModel) {
        // Each emission replaces the spinner's adapter with the parsed type names and enables
        // saving. A JSON parse failure is only printed, which leaves the spinner and the save
        // button as they were.
        viewModel.getServerDataObservable().observe(this, (voucherTypes) -> {
            try {
                List<String> types = ZewisJSONParser.parseVoucherTypes(voucherTypes);
                ArrayAdapter<String> adapter = createSpinnerAdapter(types,
                        getApplicationContext());
                voucherTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen position is stored as the voucher type index, and restoreView
                        // reapplies it after recreation.
                        viewModel.setSelectedIndex(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing
                    }
                });
                voucherTypeSpinner.setAdapter(adapter);
                saveButton.setEnabled(true);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture returns here, so the image view is not refreshed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            // Once the camera has finished, the write access granted in makePhoto is withdrawn and
            // the new file is displayed.
            revokeUriPermission(viewModel.getPhotoUri(),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            updateImageView();
        }
    }

    private void updateImageView() {
        // The file exists only after a successful capture. It is loaded through getScaledBitmap
        // rather than decoded directly.
        if (viewModel.getPhotoFile().exists()) {
            Bitmap bitmap = PictureUtilsKt.getScaledBitmap(viewModel.getPhotoFile().getPath(), this);
            voucherImageView.setImageBitmap(bitmap);
        }
    }

    private void restoreView() {
        // Puts the values kept in the view model back into the views after recreation; a null
        // value leaves the field empty.
        if(viewModel.getDate() != null)
            dateEditText.setText(viewModel.getDate());
        if(viewModel.getAmount() != null)
            amountEditText.setText(viewModel.getAmount());
        if(viewModel.getComment() != null)
            commentEditText.setText(viewModel.getComment());
        if(viewModel.getPhoto() != null)
            voucherImageView.setImageBitmap(viewModel.getPhoto());
        // Only positions above zero are reapplied, because zero is already the spinner's initial
        // selection.
        if(viewModel.getSelectedIndex() > 0)
            voucherTypeSpinner.setSelection(viewModel.getSelectedIndex());
        observeViewModel(viewModel); // Setup Spinner. It is populated once the voucher type list arrives
    }

    private void setUpEditTexts() {
        // The calendar is read only once, so the picker always opens on the day this method ran,
        // not on the last chosen date.
        final Calendar calendar = Calendar.getInstance();
        dateEditText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                new DatePickerDialog(view
                        .getContext(), onDateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
            }

            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // Builds day.month.year, padding day and month below 10 with a zero.
                    // DatePicker months start at 0, hence month + 1. For example, day 5 and month
                    // 8 give text starting "05.09.".
                    String date = ((dayOfMonth < 10) ? ("0" + dayOfMonth + ".") : (dayOfMonth + ".")) + ((month + 1 < 10) ? ("0" + (month + 1) + ".") : (month + 1 + ".")) + year;
                    dateEditText.setText(date);
                    // The date goes to the view model here because the date field has no text
                    // watcher, unlike amount and comment.
                    viewModel.setDate(date);
                }
            };
        });

        // The amount is limited by DecimalInputFilter(2) and is kept in the view model as a
        // string, not a parsed number.
        amountEditText.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        amountEditText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setAmount(editable.toString());
            }
        });

        // Every change to the comment is copied to the view model so it survives recreation.
        commentEditText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setComment(editable.toString());
            }
        });
    }

    private ArrayAdapter<String> createSpinnerAdapter(List<String> data, Context context) {
        // Each type name is shown using the spinner_time_type item layout.
        return new ArrayAdapter<>(context, R.layout.spinner_time_type, data);
    }
}
