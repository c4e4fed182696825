package de.norvolor.zewismobile;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class performs the network communication with the server.
 */
public class ZewisRepository {

    /**
     * Tag used for the Log calls in this class.
     */
    private static final String TAG = "zewis_repository";
    /**
     * Created lazily on the first getInstance() call and shared afterwards.
     */
    private static ZewisRepository zewisRepository;

    /**
     * Synchronized so that two threads calling at the same time cannot both see null and each
     * create an instance.
     */
    public static synchronized ZewisRepository getInstance() {

        if(zewisRepository == null) {
            zewisRepository = new ZewisRepository();
        }

        return zewisRepository;
    }

    /**
     * This method is used to get the parameters for a record from the server.
     * @param context The context this method belongs to.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONArray> getParamsForRecord(Context context) {

        // The LiveData is returned empty at once and is only filled when the response callback
        // runs. With no server set, on a network error or an unparsable body it never gets a
        // value, so observers simply see nothing. Volley delivers responses on the main thread,
        // which is where setValue must be called.
        final MutableLiveData<JSONArray> serverData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/record/getRecordParams.php";

        if(NetworkController.getURLFromPreferences(context).equalsIgnoreCase("0")) {
            Toast.makeText(context, R.string.set_ip_prompt, Toast.LENGTH_SHORT).show();
            return serverData;
        }

        // POST is required for the identification map to be sent, because Volley only calls
        // getParams() to build a body for POST and PUT requests.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        System.out.println("Was anything received?");
                        // The body must be a JSON array. Any other text goes to handleDataError,
                        // and serverData stays unset.
                        JSONArray array = new JSONArray(response);
                        serverData.setValue(array);
                    } catch (JSONException e) {
                        NetworkErrorHandler.handleDataError(context);
                    }
                }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                // Every request in this class authenticates the same way, by sending the
                // identification map as form parameters.
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        System.out.println("This request was made!");

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return serverData;

    }

    /**
     * Fetches the person data for the menu as a single JSON object.
     */
    public LiveData<JSONObject> getParamsForMenu(Context context) {

        final MutableLiveData<JSONObject> parameters = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/person/getPersonName.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The server answers "Wrong!" (matched case-insensitively) when it rejects the
                // identification. In that case nothing is published, and the data error handler is
                // not called.
                if(response.equalsIgnoreCase("Wrong!")) {
                    System.out.println("Wrong!");
                } else {
                    System.out.println(response);
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // Only an object that contains "name" is published. A valid object without
                        // it is dropped without any error handling.
                        if(responseObject.has("name")) {
                            parameters.setValue(responseObject);
                        }
                    } catch (JSONException e) {
                        NetworkErrorHandler.handleDataError(context);
                    }
                }

            }
        }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return parameters;

    }

    /**
     * This method is used to get all requests from the server.
     * @param context The context this method belongs to.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONArray> getRequests(Context context) {

        Log.d(TAG, "getRequests: called");
        final MutableLiveData<JSONArray> requestLiveData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/request/getRequests.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {

            Log.d(TAG, "onResponse: called");
            try {
                Log.d(TAG, "onResponse: " + response);
                // The full response is logged above before parsing, so the raw server text shows
                // up in debug logs.
                JSONArray array = new JSONArray(response);
                requestLiveData.setValue(array);
            } catch (JSONException e) {
                NetworkErrorHandler.handleDataError(context);
            }

        }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);
        return requestLiveData;

    }

    /**
     * This method is used to get the parameters for a request from the server.
     * @param context The context this method belongs to.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONArray> getParamsForRequests(Context context) {

        // Same flow as getRequests, but the body must be a JSON array of request parameters.
        final MutableLiveData<JSONArray> paramsLiveData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/request/getRequestParams.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONArray array = new JSONArray(response);
                paramsLiveData.setValue(array);
            } catch (JSONException e) {
                NetworkErrorHandler.handleDataError(context);
            }
        }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return paramsLiveData;

    }

    /**
     * This method is used to get a person's time information from the server.
     * @param context The context this method belongs to.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONObject> getTimeInformation(Context context) {

        final MutableLiveData<JSONObject> infoLiveData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/times/getTimesInfo.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The body must be a single JSON object, not an array. An array also ends
                        // in handleDataError.
                        JSONObject object = new JSONObject(response);
                        infoLiveData.setValue(object);
                    } catch (JSONException e) {
                        NetworkErrorHandler.handleDataError(context);
                    }
                }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return infoLiveData;

    }

    /**
     * This method is used to get a person's vacation information from the server.
     * @param context The context this method belongs to.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONObject> getVacationInformation(Context context) {

        final MutableLiveData<JSONObject> serverData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/vacation/getVacationInfo.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The body must be a single JSON object. Otherwise the error handler runs
                        // and serverData stays empty.
                        JSONObject object = new JSONObject(response);
                        serverData.setValue(object);
                    } catch (JSONException e) {
                        NetworkErrorHandler.handleDataError(context);
                    }
                }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return serverData;

    }

    /**
     * This method is used to get all available recordings.
     * @param context The context this method belongs to.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONArray> getRecordOverview(Context context) {

        final MutableLiveData<JSONArray> serverData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/record/getRecordOverview.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The body must be a JSON array of records, even when it is empty ("[]").
                        JSONArray array = new JSONArray(response);
                        serverData.setValue(array);
                    } catch (JSONException e) {
                        NetworkErrorHandler.handleDataError(context);
                    }
                }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return serverData;

    }

    /**
     * Fetches the server's tasks with the same identification and error handling as the other
     * calls.
     * @return The server data in a LiveData object.
     */
    public LiveData<JSONArray> getTasksFromServer(Context context) {

        final MutableLiveData<JSONArray> serverData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context) +
                "/zewis_mobile/api/tasks/getTasks.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray array = new JSONArray(response);
                        serverData.setValue(array);
                    } catch (JSONException e) {
                        NetworkErrorHandler.handleDataError(context);
                    }
                }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return serverData;

    }

    public LiveData<JSONArray> getTravelCostRequests(Context context) {

        final MutableLiveData<JSONArray> serverData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context)
                + "/zewis_mobile/api/travel_cost/getTravelCostOverview.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray array = new JSONArray(response);
                        serverData.setValue(array);
                    } catch (JSONException e) {
                        // As in the other calls, a malformed body gives the data error message, and
                        // the LiveData stays empty.
                        e.printStackTrace();
                        NetworkErrorHandler.handleDataError(context);
                    }
                }, error -> NetworkErrorHandler.handle(context, error)) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return serverData;

    }

    public LiveData<JSONArray> getVoucherTypes(Context context) {

        final MutableLiveData<JSONArray> paramsLiveData = new MutableLiveData<>();

        String url = NetworkController.getURLFromPreferences(context)
                + "/zewis_mobile/api/travel_cost/getVoucherTypes.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            Log.d(TAG, "onResponse: " + response);
            try {
                JSONArray array = new JSONArray(response);
                paramsLiveData.setValue(array);
            } catch (JSONException e) {
                NetworkErrorHandler.handleDataError(context);
            }
        }, error -> {
            Log.d(TAG, "onErrorResponse: ");
            error.printStackTrace();
            NetworkErrorHandler.handle(context, error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                return IdentificationUtil.getIdentificationMap(context);
            }
        };

        NetworkController.getInstance().addToRequestQueue(stringRequest);

        return paramsLiveData;

    }

}
