/*
 * Turns a record given as a JSON string into key/value pairs for the detail view, and can post a
 * cancellation of that record to the server. The constructor parses the JSON once, filling the
 * pair list, the cancel flag and the record id. start later hands the list to the view.
 * sendCancellation uses the stored id and flag, so it relies on the constructor having parsed the
 * record.
 */
package de.norvolor.zewismobile.detailviewrecord;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.norvolor.zewismobile.IdentificationUtil;
import de.norvolor.zewismobile.NetworkController;
import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.models.DetailViewPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailViewRecordPresenter implements DetailViewRecordContract.Presenter {

    private DetailViewRecordContract.View view;

    /**
     * Defaults to true, so a record without a cancelable key can be cancelled.
     */
    private boolean cancelable = true;
    private String recordId;
    private List<DetailViewPair> pairs;

    DetailViewRecordPresenter(String recordJSONString, DetailViewRecordContract.View view) {
        this.view = view;

        try {
            JSONObject record = new JSONObject(recordJSONString);

            Iterator<String> iterator = record.keys();
            pairs = new ArrayList<>();
            while(iterator.hasNext()) {
                String currentKey = iterator.next();
                Log.d("currentKey",  currentKey);
                // Every key except cancelable, compared ignoring case, becomes a pair. Values are
                // read as strings, so numbers and booleans appear in their text form.
                if (!currentKey.equalsIgnoreCase("cancelable")) {
                    pairs.add(new DetailViewPair(currentKey, record.getString(currentKey)));
                } else {
                    Log.d("DetailView", "cancelable detected");
                    // Cancelable field exists
                    if (!record.getBoolean(currentKey)) {
                        cancelable = false;
                        view.hideCancelButton();
                    }
                }
            }

            // The record must carry an upper-case ID key. On any JSON error the catch swallows the
            // exception and the fields stay as far as parsing got: pairs may be partial and
            // recordId null.
            recordId = record.getString("ID");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        view.populateView(pairs);
    }

    @Override
    public void sendCancellation(final Context context) {
        // When the record is not cancelable the call does nothing and gives the view no feedback.
        if(cancelable) {
            String url = NetworkController.getURLFromPreferences(context) + "/zewis_mobile/api/record/saveCancellation.php";
            StringRequest sendCancellationRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    view.showToast(R.string.cancellation_success);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkErrorHandler.handle(context, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The identification fields and the record id are sent as POST form
                    // parameters. Volley calls getParams when it builds the request body.
                    Map<String, String> params = IdentificationUtil.getIdentificationMap(context);
                    params.put("record_id", recordId);
                    return params;
                }
            };
            NetworkController.getInstance().addToRequestQueue(sendCancellationRequest);
        }
    }
}
