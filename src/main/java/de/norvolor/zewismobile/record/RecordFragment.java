package de.norvolor.zewismobile.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.norvolor.zewismobile.IdentificationUtil;
import de.norvolor.zewismobile.NetworkController;
import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisDataCallbackFragment;
import de.norvolor.zewismobile.adapters.ZewisDataRowAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recording screen: the spinner lists the time types from the server, and picking one shows its
 * parameter list, whose values are collected in the view model's record and posted on submit.
 */
public class RecordFragment extends ZewisDataCallbackFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String RECORD_TAG = "RECORD_TAG";
    private JSONArray serverData;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Spinner spinner;
    private ArrayList<String> requiredRecords;
    private RecordViewModel viewModel;
    /**
     * Set just before the spinner gets its adapter or a restored selection, so the next real
     * selection keeps the existing record instead of starting an empty one.
     */
    private boolean keepRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(RECORD_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        this.requiredRecords = new ArrayList<>();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(RECORD_TAG, "onStop");
        Log.d(RECORD_TAG, "record: "  + this.viewModel.getRecord().toString());
        // Saves the spinner position in the view model so updateSpinner can restore it when the
        // view is created again.
        this.viewModel.setSelectedTimeType(this.spinner.getSelectedItemPosition());
    }

    /**
     * Wird Beim erstellen der View aufgerufen. Stellt alle Views zur Verfügung. Besonderes: RecyclerView
     * Enthält die Liste für die ZewisParams, der Button um diese dann zu versenden sowie der
     * SwipeRefreshLayout um alles neuzuladen.
     * Im Zuge dessen identifiziere ich auch das Spinner Widget und setze hier einen Listener für
     * die verschiedenen Auswahlmöglichkeiten. Ausserdem gibt es eine Überprüfung bevor die Daten
     * weitergeschickt werden.
     * @param inflater Der LayoutInflator
     * @param container Der Container der Fragment, in dem die View dargestellt wird.
     * @param savedInstanceState Das Bundle mit Daten.
     * @return Die View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(RECORD_TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_record, container, false);

        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.swipeRefreshLayout = view.findViewById(R.id.record_swipe_layout);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.spinner = view.findViewById(R.id.time_type_spinner);

        viewModel = ViewModelProviders.of(this).get(RecordViewModel.class);
        observeViewModel(viewModel);

        // The refresh indicator stays on until the observer delivers the server data.
        this.swipeRefreshLayout.setRefreshing(true);

        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
                JSONObject jsonObject;
                JSONArray params;

                Log.d(RECORD_TAG, "onItemSelected: Position: " + position);

                // Row 0 is the fixed prompt row, so data rows are offset by one. For example,
                // position 3 reads serverData index 2. Position 0 leaves the record and the list
                // untouched.
                if (position != 0) {
                    try {
                        jsonObject = serverData.getJSONObject(position - 1);
                        params = jsonObject.getJSONArray("parameter");

                        Log.d(RECORD_TAG, "onItemSelected: " + keepRecord);
                        // A new JSONObject is used only when this selection did not follow
                        // updateSpinner. This drops values entered for the previous time type.
                        if (!keepRecord) {
                            Log.d(RECORD_TAG, "onItemSelected: Neuer Record angefangen.");
                            viewModel.setRecord(new JSONObject());
                        }

                        // Only the first real selection after updateSpinner keeps the record. Any
                        // later change of time type starts a new one.
                        keepRecord = false;
                        // Written after a possible reset, so the record always carries the
                        // currently chosen time type.
                        viewModel.getRecord().put("time_type", jsonObject.getString("time_type"));
                        // The required fields must be rebuilt from the same params that the list
                        // shows, or the submit check would use the previous time type's fields.
                        getRequiredRecords(params);
                        updateList(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {
            }
        });

        //Button "Absenden" des Records.
        Button submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View submitButton) {
                submitButton.requestFocus();

                if (viewModel.getRecord() == null) { // Wenn kein Record vorhanden ist.
                    Toast.makeText(getContext(), R.string.nothing_to_report, Toast.LENGTH_SHORT).show();
                } else if (isRecordNotComplete()) { // Wenn nicht alle Anforderungen erfüllt sind.
                    Toast.makeText(getContext(), R.string.required_inputs, Toast.LENGTH_SHORT).show();
                } else //Wenn alles passt
                    sendDataToServer();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.recording);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
        return view;
    }

    /**
     * Wird ausgeführt wenn swipeRefreshLayout nach unten gezogen wird. Setzt den Inhalt von
     * spinner und recyclerView zurück, sodass anschließend neue Daten geladen werden können.
     * Entspricht praktisch einem neu erstellen der View.
     */
    @Override
    public void onRefresh() {
        Log.d(RECORD_TAG, "onRefresh");
        // Clears the record and the saved spinner position, so updateSpinner restores no selection
        // and the form starts empty. The spinner is rebuilt from the cached serverData, and no new
        // request is made here.
        this.requiredRecords = new ArrayList<>();
        this.viewModel.reset();

        this.recyclerView.setAdapter(null);
        this.spinner.setAdapter(null);

        updateSpinner(this.serverData);
    }

    private void observeViewModel(RecordViewModel viewModel) {
        Log.d(RECORD_TAG, "observeViewModel");
        // The observer is bound to the lifecycle of this fragment's view and fires again whenever
        // the LiveData value changes.
        viewModel.getServerDataObservable().observe(getViewLifecycleOwner(), new Observer<JSONArray>() {
            @Override
            public void onChanged(JSONArray jsonArray) {
                Log.d(RECORD_TAG, "onChanged");
                serverData = jsonArray;
                updateSpinner(jsonArray);
                swipeRefreshLayout.setRefreshing(false);
           }
        });
    }

    /**
     * Wird aufgerufen wenn alles passt und nun die Daten rausgehen sollen. Stellt lediglich den
     * Request zusammen und übergibt es dann der NetworkController Klasse.
     */
    private void sendDataToServer() {
        Log.d(RECORD_TAG, "sendDataToServer");
        String baseUrl = NetworkController.getURLFromPreferences(getContext());
        // The answer can come after the user has left this screen, when getContext() is null.
        final Context context = getContext().getApplicationContext();

        String url = baseUrl + "/zewis_mobile/api/record/saveRecord.php";

        // A stored base URL of "0" counts as not configured. In that case the user is asked to set
        // it and nothing is sent.
        if (baseUrl.equalsIgnoreCase("0")) {
            Toast.makeText(getContext(), R.string.set_ip_prompt, Toast.LENGTH_SHORT).show();
        } else {
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(context, R.string.recording_success,
                                    Toast.LENGTH_SHORT).show();
                            // After a successful save, the form is reset the same way as a manual
                            // pull-to-refresh, if it is still shown.
                            if (isAdded()) onRefresh();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NetworkErrorHandler.handle(context, error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> idMap =
                            IdentificationUtil.getIdentificationMap(context);
                    idMap.put("data", viewModel.getRecord().toString());
                    return idMap;
                }
            };

            NetworkController.getInstance().addToRequestQueue(postRequest);
        }
    }

    /**
     * Wird nach Erhalt der Daten vom Server aufgerufen. Befüllt den Spinner mit den entsprechenden
     * Möglichkeiten und setzt eine feste Information in die erste Zeile.
     * Danach wird die Aktualisierung abgeschlossen.
     * @param jsonArray Das JSONArray, die Daten werden anschließend in einem String Array gespeichert.
     */
    private void updateSpinner(JSONArray jsonArray) {
        Log.d(RECORD_TAG, "updateSpinner");
        Log.d(RECORD_TAG, "record: " + this.viewModel.getRecord().toString());

        ArrayList<String> timeList = new ArrayList<>();

        // The prompt entry takes index 0. This is why the selection listener subtracts one.
        timeList.add(getString(R.string.time_type_choice));

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                timeList.add(jsonArray.getJSONObject(i).getString("time_type"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Skipped when the fragment has no context, since the adapter needs one.
        if (spinner != null && getContext() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    R.layout.spinner_time_type, timeList) {

                /**
                 * {@inheritDoc}
                 *
                 * Ermöglicht die festgelegte Bearbeitung des ersten Eintrages (Farbe, Textstil) sowie der Handhabung bei dem Klick darauf.
                 */
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView textView = (TextView) view;

                    // Row 0 is drawn as a grey italic hint. Other rows are set to black explicitly
                    // because dropdown views are reused.
                    if (position == 0) {
                        textView.setTextColor(Color.GRAY);
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                        textView.setTextSize(18);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                    return view;
                }

                @Override
                public boolean isEnabled(int position) {
                    // Disables the prompt row in the dropdown, so it cannot be picked.
                    return position != 0;
                }
            };

            // Setting the adapter fires onItemSelected for position 0, which returns early and
            // leaves this flag set. The flag therefore still holds for the first real selection.
            keepRecord = true;
            adapter.setDropDownViewResource(R.layout.spinner_time_type);
            spinner.setAdapter(adapter);
            if (viewModel.hasSelectedTimeType()) {
                keepRecord = true;
                // Restores the saved time type without animation. The selection callback that
                // follows keeps the current record.
                this.spinner.setSelection(viewModel.getSelectedTimeType(), false);
            }
        }

        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Wird bei Auswahl einer Zeitart aufgerufen und erzeugt die Liste der Parameter.
     */
    private void updateList(JSONArray jsonArray) {
        Log.d(RECORD_TAG, "updateList");
        ZewisDataRowAdapter adapter =
                new ZewisDataRowAdapter(getContext(), jsonArray, viewModel.getRecord(), this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (this.recyclerView.getItemDecorationCount() == 0) {
            this.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

        // The adapter gets the same record object that is later checked and submitted.
        this.recyclerView.setAdapter(adapter);
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ermittelt, welche Werte zwingend vorhanden sein müssen.
     * @param jsonArray JSONArray aus den Parametern, Pflichtfelder ermöglichen.
     */
    private void getRequiredRecords(JSONArray jsonArray) {
        JSONObject jsonObject;

        Log.d(RECORD_TAG, "getRequiredRecords");
        Log.d(RECORD_TAG, "record: "  + this.viewModel.getRecord().toString());

        // A fresh list, so fields required by a previously chosen time type no longer count.
        requiredRecords = new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                // Required fields are stored by their "description", which must match the key used
                // in the record. A JSONException ends the whole loop, so later entries are not
                // collected.
                if(jsonObject.getBoolean("required")) {
                    requiredRecords.add(jsonObject.getString("description"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wird ausgeführt, bevor der Record zum Zewis Server geschickt wird.
     * Überprüft die Einträge in requiredRecords bestätigen ob alle Notwendigen Records vorhanden sind.
     * @return boolean ob erledigt oder nicht.
     */
    private boolean isRecordNotComplete() {
        // Returns true if any required description is missing as a key in the record. With no
        // required fields it returns false. For example, if A and B are required and the record
        // holds time_type and A, the result is true.
        Log.d(RECORD_TAG, "checkRecordForRequiredRecords");

        boolean allFieldsSet = true;

        for (int i = 0; i < requiredRecords.size(); i++){
            boolean containsRecord = false;

            for (int j = 0; j < viewModel.getRecord().length(); j++){
                if (containsRecord || viewModel.getRecord().has(requiredRecords.get(i)))
                    containsRecord = true;
                else
                    containsRecord = false;
            }
            if (allFieldsSet && containsRecord){
                allFieldsSet = true;
            } else{
                allFieldsSet = false;
            }
        }

        return !allFieldsSet;
    }

    /**
     * Hands the photo of the camera (request code 1888, started by a photo row) to the row that
     * asked for it, with the data it writes into.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK && imageViewHolder != null && data != null) {
            imageViewHolder.addImage((Bitmap) data.getExtras().get("data"), viewModel.getRecord());
        }
    }
}
