/*
 * Collects a new travel cost: two dates chosen in a date dialog, a place, a driven distance and a
 * list of vouchers. Every field change is copied at once into NewTravelCostViewModel, which keeps
 * the form across view recreation; restoreView writes the stored values back into the fields.
 * Vouchers come back from NewVoucherActivity, are appended to the model's list and are shown in
 * the RecyclerView. Sending first records the vouchers' photo names with UploadsStringManager. It
 * then posts the model as JSON to the server URL from preferences, and on success resets both the
 * model and the form.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.norvolor.zewismobile.IdentificationUtil;
import de.norvolor.zewismobile.NetworkController;
import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.utils.AfterTextChangeWatcher;
import de.norvolor.zewismobile.utils.DecimalInputFilter;
import de.norvolor.zewismobile.utils.UploadsStringManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTravelCostFragment extends Fragment {
    @BindView(R.id.fromEditText) EditText fromEditText;
    @BindView(R.id.toEditText) EditText toEditText;
    @BindView(R.id.startPlaceEditText) EditText placeEditText;
    @BindView(R.id.distanceEditText) EditText distanceEditText;
    @BindView(R.id.addVoucherButton) Button addVoucherButton;
    @BindView(R.id.voucherRecycler) RecyclerView voucherRecycler;
    @BindView(R.id.sendButton) Button sendButton;
    /**
     * Passed to startActivityForResult as the request code; onActivityResult compares it with the
     * result code, so NewVoucherActivity must return this same value as its result for a voucher
     * to be added.
     */
    static final int VOUCHER_RESULT_CODE = 567;
    private NewTravelCostViewModel viewModel;
    private static final String TAG = "NewTravelCostFragment";

    @OnClick(R.id.addVoucherButton)
    void submit() {
        hideKeyboardFrom(getContext(), getView());
        distanceEditText.clearFocus();
        placeEditText.clearFocus();
        startActivityForResult(new Intent(getContext(), NewVoucherActivity.class), VOUCHER_RESULT_CODE);
    }

    @OnClick(R.id.sendButton)
    void send() {
        Log.d(TAG, "send: ");
        hideKeyboardFrom(getContext(), getView());
        // The photo names of all vouchers go to UploadsStringManager before the request is queued,
        // so they are recorded whatever the request's outcome.
        List<String> uuidList = new ArrayList<>();
        for (Voucher voucher : viewModel.getVouchers()) {
            uuidList.add(voucher.getPhotoName());
        }
        UploadsStringManager.addUUIDs(getContext(), uuidList);
        try {
            // If toJSON throws, nothing is sent and the user only sees the contact_tech_support
            // toast.
            sendTravelCostToServer(viewModel.toJSON());
        } catch (JSONException e) {
            Toast.makeText(getContext(), R.string.contact_tech_support, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_travel_cost, container, false);
        ButterKnife.bind(this, view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.new_travel_cost);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
        // Scoped to this fragment, so values typed before a configuration change survive and
        // restoreView below puts them back.
        viewModel = ViewModelProviders.of(this).get(NewTravelCostViewModel.class);

        distanceEditText.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        // restoreView runs before setUpEditTexts attaches the watchers; otherwise setText(null) on
        // an empty field would fire a watcher and turn a null model value into "".
        restoreView();
        setUpEditTexts();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked here, not the request code.
        if (resultCode == VOUCHER_RESULT_CODE) {
            Voucher voucher = data != null ? (Voucher) data.getSerializableExtra("voucher") : null;
            viewModel.addVoucher(voucher);
            // notifyDataSetChanged makes the adapter set up in restoreView redraw after the
            // model's voucher list has grown.
            voucherRecycler.getAdapter().notifyDataSetChanged();
            // Setting the same layout params again requests a new layout, so the RecyclerView can
            // resize for the added row.
            voucherRecycler.setLayoutParams(voucherRecycler.getLayoutParams());
        }
    }

    /**
     * Copies the model's four strings into the fields, with null giving an empty field, and
     * attaches a fresh adapter over the model's voucher list; resetViews reuses it to empty the
     * form.
     */
    private void restoreView() {
        if (viewModel.getFromDate() != null) fromEditText.setText(viewModel.getFromDate());
        else fromEditText.setText(null);

        if (viewModel.getToDate() != null) toEditText.setText(viewModel.getToDate());
        else toEditText.setText(null);

        if (viewModel.getPlace() != null) placeEditText.setText(viewModel.getPlace());
        else placeEditText.setText(null);

        if (viewModel.getDrivenDistance() != null) distanceEditText.setText(viewModel.getDrivenDistance());
        else distanceEditText.setText(null);

        voucherRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        voucherRecycler.setAdapter(new VoucherAdapter(viewModel.getVouchers()));
    }


    /**
     * Each watcher copies the field's whole text into the model after every change, so the model
     * holds the current text, or "" once a field is cleared.
     */
    private void setUpEditTexts() {
        setOnDateClickListener(fromEditText);
        setOnDateClickListener(toEditText);
        fromEditText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setFromDate(editable.toString());
            }
        });
        toEditText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setToDate(editable.toString());
            }
        });
        placeEditText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setPlace(editable.toString());
            }
        });
        distanceEditText.addTextChangedListener(new AfterTextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewModel.setDrivenDistance(editable.toString());
            }
        });
    }

    /**
     * The calendar is taken once, when the listener is installed, so the dialog always opens at
     * that moment's date rather than at the date already in the field.
     */
    private void setOnDateClickListener(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();

        editText.setOnClickListener(new View.OnClickListener() {
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Builds dd.MM.yyyy with leading zeros; DatePicker months are zero-based,
                    // hence the +1. For example, day 5 and month 2 give "05.03." followed by the
                    // year.
                    String dateStr = dayOfMonth < 10 ? "0" + dayOfMonth + "." : dayOfMonth + ".";
                    dateStr += month + 1 < 10 ? "0" + (month + 1) + "." : (month + 1) + ".";
                    dateStr += year;
                    // setText fires the watcher installed in setUpEditTexts, which is how a picked
                    // date reaches the model.
                    editText.setText(dateStr);
                }
            };

            @Override
            public void onClick(View view) {
                new DatePickerDialog(view.getContext(), onDateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE)).show();
            }
        });
    }

    /**
     * Clears the model first, so restoreView then writes nulls into the fields and binds a new
     * adapter over a new empty voucher list.
     */
    private void resetViews() {
        viewModel.reset();
        restoreView();
    }

    /**
     * Posts to saveTravelCost.php under the base URL stored in preferences, through
     * NetworkController's shared queue. A success shows a toast and resets the form; any error
     * goes to NetworkErrorHandler.
     */
    private void sendTravelCostToServer(final JSONObject content) {
        String requestURL = NetworkController.getURLFromPreferences(getContext()) + "/zewis_mobile/api/travel_cost/saveTravelCost.php";
        // The answer can come after the user has left this screen, when getContext() is null.
        final Context context = getContext().getApplicationContext();
        StringRequest postRequest = new StringRequest(Request.Method.POST, requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(context, R.string.data_sent, Toast.LENGTH_SHORT).show();
                        resetViews();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkErrorHandler.handle(context, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The identification map gets an extra "content" entry holding the JSON text, and
                // Volley sends these pairs as the POST form body.
                Map<String, String> params = IdentificationUtil.getIdentificationMap(context);
                params.put("content", content.toString());
                return params;
            }
        };
        NetworkController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Needs a non-null context and a view that is attached to a window, because the keyboard is
     * hidden through that view's window token.
     */
    private static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
