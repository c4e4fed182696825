/*
 * Lets the user pick a request time type from a list sent by the server, fill in that type's
 * parameters, and post the result as a plan or a proposal. The view model's LiveData delivers a
 * JSON array of time types. The observer parses their names and fills the spinner, with a hint
 * entry in front. Each selection rebuilds the parameter list and the plan/propose buttons from the
 * matching array element, and the rows write their entries into the view model's request JSON. The
 * submit handlers check that JSON against the required descriptions before sending it with Volley,
 * while onPause and onResume carry the spinner position through the view model.
 */
package de.norvolor.zewismobile.requestnew;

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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.Result;
import com.kroegerama.kaiteki.bcode.BarcodeResultListener;

import de.norvolor.zewismobile.IdentificationUtil;
import de.norvolor.zewismobile.NetworkController;
import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.StartActivity;
import de.norvolor.zewismobile.ZewisDataCallbackFragment;
import de.norvolor.zewismobile.ZewisJSONParser;
import de.norvolor.zewismobile.adapters.ZewisDataRowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRequestFragment extends ZewisDataCallbackFragment implements BarcodeResultListener {
  private final String TAG = "REQUEST_TAG";
  /**
   * Set just before the spinner is moved in code, so that the onItemSelected call this causes
   * keeps the view model's request instead of replacing it with an empty one. The listener clears
   * the flag again after each call.
   */
  private boolean keepRequest = false;

  @BindView(R.id.request_spinner) Spinner requestSpinner;
  @BindView(R.id.request_params_recycler_view) RecyclerView paramsRecyclerView;
  @BindView(R.id.propose_request_button) Button proposeButton;
  @BindView(R.id.plan_request_button) Button planButton;

  /**
   * Descriptions of the parameters that the currently selected type marks as required; they are
   * the keys the submit handlers look for in the request.
   */
  private List<String> currentRequiredParams;
  /**
   * Time type names with the hint at index 0, so an index into this list equals a spinner
   * position.
   */
  private List<String> timeTypes;
  private NewRequestViewModel viewModel;

  /**
   * Raw server array; element i belongs to spinner position i + 1.
   */
  private JSONArray requestTimeTypesFromServer;

  public NewRequestFragment() {
    // Required empty public constructor
  }

  @OnClick(R.id.plan_request_button)
  void submitPlan() {
    // Sends only when every required description is a key of the request; otherwise a toast asks
    // for the missing inputs.
    if (areAllRequiredEntriesMade(viewModel.getRequest(), currentRequiredParams)) {
      JSONObject jsonObject = new JSONObject();
      try {
        // Because timeTypes holds the hint at index 0, the spinner position picks the name
        // directly: with server types A and B, position 2 sends B.
        jsonObject.put("time_type", timeTypes.get(requestSpinner.getSelectedItemPosition()));
        jsonObject.put("content", viewModel.getRequest());
        // The plan button sends state 1; submitProposal builds the same body with state 2.
        jsonObject.put("state", 1);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Log.d(TAG, "submitPlan: " + jsonObject.toString());
      sendRequestToServer(jsonObject);
      // Position 0 reaches the listener with keepRequest false, so the request is replaced by an
      // empty object and the parameter list is cleared.
      requestSpinner.setSelection(0, true); //Set back the spinner to default
    } else {
      Toast.makeText(getContext(), R.string.required_inputs, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.propose_request_button)
  void submitProposal() {
    if (areAllRequiredEntriesMade(viewModel.getRequest(), currentRequiredParams)) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("time_type", timeTypes.get(requestSpinner.getSelectedItemPosition() ));
        jsonObject.put("content", viewModel.getRequest());
        jsonObject.put("state", 2);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Log.d(TAG, "submitPlan: " + jsonObject.toString());
      sendRequestToServer(jsonObject);
      requestSpinner.setSelection(0, true); //Set back the spinner to default
    } else {
      Toast.makeText(getContext(), R.string.required_inputs, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView: called");
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_new_request, container, false);
    // Binding has to come first, because observeViewModel and makeButtonsInvisible use the bound
    // spinner and buttons.
    ButterKnife.bind(this, view);

    StartActivity activity = (StartActivity) getActivity();
    if (activity != null && activity.getSupportActionBar() != null) {
      activity.getSupportActionBar().setTitle(R.string.new_request);
      activity.getSupportActionBar().setSubtitle(""); //Clear the subtitle
    }

    // Scoped to this fragment, so the request and the saved position outlive a rebuild of the
    // fragment's view.
    viewModel = ViewModelProviders.of(this).get(NewRequestViewModel.class);
    observeViewModel(viewModel);
    // Both buttons stay hidden until a type is selected and configureButtons shows the ones the
    // server allows.
    makeButtonsInvisible();

    return view;
  }

  @Override
  public void onResume() {
    Log.d(TAG, "onResume: viewmodel has selected time type: " + viewModel.hasSelectedTimeType());
    // Puts back the position saved in onPause; on a first visit nothing is stored and the hint
    // stays selected.
    if(viewModel.hasSelectedTimeType()) {
      requestSpinner.setSelection(viewModel.getSelectedTimeType());
    }
    super.onResume();
  }

  @Override
  public void onPause() {
    Log.d(TAG, "onPause: called");
    // Stored so that onResume and setUpSpinner can select it again when the view is rebuilt.
    viewModel.setSelectedTimeType(requestSpinner.getSelectedItemPosition());
    super.onPause();
  }

  private void observeViewModel(NewRequestViewModel viewModel) {
    Log.d(TAG, "observeViewModel: called");
    // Tied to the view's lifecycle, so the observer goes away with the view and a rebuilt view
    // registers a new one.
    viewModel.getServerDataObservable().observe(getViewLifecycleOwner(), new Observer<JSONArray>() {
      @Override
      public void onChanged(JSONArray jsonArray) {
        Log.d(TAG, "onChanged: called");
        // Kept so that setupParamsInList can read each type's parameters from it by position.
        requestTimeTypesFromServer = jsonArray;
        try {
          // If parsing fails, only a toast is shown: timeTypes keeps its previous value and the
          // spinner is left as it is.
          timeTypes = ZewisJSONParser.parseTypesFromParams(requestTimeTypesFromServer);
          setUpSpinner(timeTypes);
        } catch (JSONException e) {
          Toast.makeText(getContext(), R.string.malformed_response, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  private void setUpSpinner(List<String> timeTypes) {
    Log.d(TAG, "setUpSpinner: called");
    // Inserting the hint shifts every type by one; onItemSelected undoes this with
    // selectedPosition - 1.
    timeTypes.add(0, Objects.requireNonNull(getContext()).getString(R.string.choose_request_type));
    ArrayAdapter<String> spinnerAdapter = createSpinnerAdapter(timeTypes, getContext());
    requestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
        // A selection made by the user starts an empty request, which drops the entries made for
        // the previous type.
        if (!keepRequest) {
          viewModel.setRequest(new JSONObject()); //Create new empty Json Object for new request
        }
        // Position 0, the hint, gives -1, which clears the parameter list.
        setupParamsInList(selectedPosition - 1);
        keepRequest = false;
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    requestSpinner.setAdapter(spinnerAdapter);
    if(viewModel.hasSelectedTimeType()) {
      // Restoring a saved position fires onItemSelected, and keepRequest makes that call keep the
      // entries already in the request.
      keepRequest = true;
      requestSpinner.setSelection(viewModel.getSelectedTimeType(), false);
    }
  }

  private ArrayAdapter<String> createSpinnerAdapter(List<String> timeTypes, Context context) {
    Log.d(TAG, "createSpinnerAdapter: called");
    return new ArrayAdapter<String>(context, R.layout.spinner_time_type, timeTypes) {
      @Override
      public boolean isEnabled(int position) {
        // The hint at position 0 is shown in the dropdown but cannot be picked.
        if (position == 0) {
          return false;
        } else {
          return true;
        }
      }

      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        // The hint is drawn gray and italic at 18sp so it stands apart from the real types.
        if (position == 0) {
          tv.setTextColor(Color.GRAY); //Set the color to Gray for first entry
          tv.setTypeface(tv.getTypeface(), Typeface.ITALIC);
          tv.setTextSize(18);
        } else {
          tv.setTextColor(Color.BLACK);
        }
        return view;
      }
    };
  }

  private void setupParamsInList(int position) {
    Log.d(TAG, "setupParamsInList: called");
    // A negative position means the hint is selected.
    if (position >= 0) {
      JSONObject paramsObject;
      try {
        // The position is already shifted, so 0 is the first server element.
        paramsObject = requestTimeTypesFromServer.getJSONObject(position);
        configureButtons(paramsObject);
        JSONArray paramsArray = paramsObject.getJSONArray("parameter");
        currentRequiredParams = getRequiredEntriesFromParams(paramsArray);
        paramsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item decorations add up with each call, so the divider is attached only on the first
        // selection.
        if (paramsRecyclerView.getItemDecorationCount() == 0) {
          paramsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
              DividerItemDecoration.VERTICAL));
        }
        // The adapter gets the view model's request object, so the rows write into the same JSON
        // that the submit handlers check and send.
        paramsRecyclerView.setAdapter(new ZewisDataRowAdapter(getContext(), paramsArray, viewModel.getRequest(), this));
      } catch (JSONException e) {
        e.printStackTrace();
        Toast.makeText(getContext(), R.string.malformed_response, Toast.LENGTH_SHORT).show();
      }
    } else {
      paramsRecyclerView.setAdapter(null);
    }
  }

  /**
   * Each button is shown only when its boolean flag in the type's JSON is true; a missing flag
   * throws, and the caller's catch shows a toast.
   */
  private void configureButtons(JSONObject paramsObject) throws JSONException {
    if (paramsObject.getBoolean("button_plan")) {
      planButton.setVisibility(View.VISIBLE);
    } else {
      planButton.setVisibility(View.GONE);
    }
    if (paramsObject.getBoolean("button_propose")) {
      proposeButton.setVisibility(View.VISIBLE);
    } else {
      proposeButton.setVisibility(View.GONE);
    }
  }

  /**
   * Collects the description of each parameter whose required flag is true; these descriptions are
   * the keys the submit check looks for.
   */
  private List<String> getRequiredEntriesFromParams(JSONArray paramsArray) throws JSONException {
    List<String> requiredParamsList = new ArrayList<>();
    for (int i = 0; i < paramsArray.length(); i++) {
      JSONObject currentParamObject = paramsArray.getJSONObject(i);
      if (currentParamObject.getBoolean("required")) {
        requiredParamsList.add(currentParamObject.getString("description"));
      }
    }
    return requiredParamsList;
  }

  /**
   * Returns true only if each required description is a key in request. The inner loop runs once
   * per request entry, so an empty request fails any non-empty required list, while an empty
   * required list passes. With required [Date] and request {Date: x}, entryMade becomes true and
   * the result stays true.
   */
  private boolean areAllRequiredEntriesMade(JSONObject request, List<String> requiredParams) {
    boolean allRequiredMade = true;
    for (int i = 0; i < requiredParams.size(); i++) {
      boolean entryMade = false;
      for (int j = 0; j < request.length(); j++) {
        if (entryMade || request.has(requiredParams.get(i))) {
          entryMade = true;
        } else {
          entryMade = false;
        }
      }
      if (allRequiredMade && entryMade) {
        allRequiredMade = true;
      } else {
        allRequiredMade = false;
      }
    }
    return allRequiredMade;
  }

  private void makeButtonsInvisible() {
    proposeButton.setVisibility(View.GONE);
    planButton.setVisibility(View.GONE);
  }

  /**
   * Posts to saveRequest.php on the server set in preferences, with the body as form field content
   * next to the identification fields.
   */
  private void sendRequestToServer(JSONObject jsonObject) {
    String baseUrl = NetworkController.getURLFromPreferences(getContext());
    String apiPath = "/zewis_mobile/api/request/saveRequest.php";
    String url = baseUrl + apiPath;
    IdentificationUtil.getIMEI(getContext());
    // The answer can come after the user has left this screen, when getContext() is null.
    final Context context = getContext().getApplicationContext();

    StringRequest sendRequestsRequest = new StringRequest(Request.Method.POST,
        url,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            Toast.makeText(context, R.string.data_sent, Toast.LENGTH_SHORT).show();
            // The buttons are hidden after success and appear again only when configureButtons
            // runs for a new selection.
            makeButtonsInvisible();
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
        // Volley calls this while building the POST body, so the JSON is turned into a string at
        // send time.
        Map<String, String> params = IdentificationUtil.getIdentificationMap(context);
        params.put("content", jsonObject.toString());
        return params;
      }
    };
    NetworkController.getInstance().addToRequestQueue(sendRequestsRequest);
  }

  @Override
  public boolean onBarcodeResult(Result result) {
    return false;
  }

  /**
   * Hands the photo of the camera (request code 1888, started by a photo row) to the row that
   * asked for it, with the data it writes into.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Does nothing unless the result is OK, a row is waiting for the photo and data came back; the
    // bitmap is read from the "data" extra.
    if (requestCode == 1888 && resultCode == Activity.RESULT_OK && imageViewHolder != null && data != null) {
      imageViewHolder.addImage((Bitmap) data.getExtras().get("data"), viewModel.getRequest());
    }
  }
}
