/*
 * Shows one request, passed in through the intent, as a list of label/value rows and lets the user
 * propose, delete or withdraw it. onCreate reads the request, sets button visibility from its
 * flags, then builds rows from three fixed fields plus every key of its additional-info JSON. A
 * button click hides all buttons, packs the request id and a numeric state into JSON and posts it
 * as a form parameter alongside identification values. On error the buttons come back from the
 * request's flags; on success they stay hidden.
 */
package de.norvolor.zewismobile.requestdetail;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.norvolor.zewismobile.IdentificationUtil;
import de.norvolor.zewismobile.NetworkController;
import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.adapters.DetailViewAdapter;
import de.norvolor.zewismobile.models.DetailViewPair;
import de.norvolor.zewismobile.models.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the detail view for single requests. It lists the data of the request
 * and shows only the buttons the request allows.
 */


public class RequestDetailActivity extends AppCompatActivity {
    private static final String TAG = "zewis_request_detail";
    @BindView(R.id.propose_request_button)
    Button proposeRequestButton;

    @BindView(R.id.delete_request_button)
    Button deleteRequestButton;

    @BindView(R.id.withdraw_request_button)
    Button withdrawRequestButton;

    @BindView(R.id.request_info_recycler)
    RecyclerView requestDetailRecyclerView;

    /**
     * Set in onCreate from the intent extra; every later method reads it, so it must be assigned
     * before setupButtons or prepareRequest run.
     */
    Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_detail);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.request_details);
        }

        // The key matches the "request" extra that RequestFragment puts when a list item is
        // tapped.
        request = (Request) getIntent().getSerializableExtra("request");
        // Only the buttons the request allows stay visible.
        setupButtons();

        makeRequestsContentVisible(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void makeRequestsContentVisible(Request request) {
        List<DetailViewPair> keyValueList = constructListForView(request);

        DetailViewAdapter viewAdapter = new DetailViewAdapter(keyValueList);
        requestDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        requestDetailRecyclerView.addItemDecoration(
                new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        requestDetailRecyclerView.setAdapter(viewAdapter);
    }

    /**
     * Rows come out in this order: time type, date, state, then one row per top-level key of the
     * additional-info JSON, with the key as label and the value's text as value. For example,
     * {"hours":8} adds the row hours / 8.
     */
    private List<DetailViewPair> constructListForView(Request request) {
        List<DetailViewPair> keyValueList = new ArrayList<>();
        keyValueList.add(new DetailViewPair(getString(R.string.time_type), request.getTimeType()));
        keyValueList.add(new DetailViewPair(getString(R.string.date), request.getDate()));
        keyValueList.add(new DetailViewPair(getString(R.string.state), request.getState()));

        try {
            // If the additional info does not parse as a JSON object (an array, for instance), the
            // catch below leaves only the three fixed rows.
            JSONObject jsonObject = new JSONObject(request.getAdditionalInfo());
            Iterator<String> keyIterator = jsonObject.keys();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Nested objects or arrays become their JSON text, and numbers and booleans their
                // plain string form.
                String value = jsonObject.get(key).toString();
                keyValueList.add(new DetailViewPair(key, value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return keyValueList;
    }

    @OnClick(R.id.propose_request_button)
    void submitProposal() {
        Log.d(TAG, "submitProposal: ");
        prepareRequest(2);
    }

    @OnClick(R.id.delete_request_button)
    void submitDeletion() {
        Log.d(TAG, "submitDeletion: ");
        prepareRequest(3);
    }

    @OnClick(R.id.withdraw_request_button)
    void submitWithdrawal() {
        Log.d(TAG, "submitWithdrawal: ");
        prepareRequest(4);
    }

    /**
     * This method takes care of creating the JSON object and sending it to the server.
     * It also carries the state by which the data will be sent.
     *
     * @param state the new state: 2 proposal, 3 deletion, 4 withdrawal.
     */
    private void prepareRequest(int state) {
        // Just for the time that the request is sent to server.
        hideAllButtons();

        // For a deletion of request 12 the body is {"request_id":12,"state":3}, serialized later
        // into the content parameter.
        JSONObject content = new JSONObject();
        try {
            content.put("request_id", request.getId());
            content.put("state", state);
            // Sending sits inside the try, so a failure while building the JSON skips the network
            // call entirely.
            sendRequestChangeToServer(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendRequestChangeToServer(final JSONObject content) {
        Log.d(TAG, "sendRequestChangeToServer: ");
        String url = NetworkController.getURLFromPreferences(getApplicationContext())
                + "/zewis_mobile/api/request/saveRequestChange.php";
        IdentificationUtil.getIMEI(getApplicationContext());

        // Volley delivers both listeners on the main thread, so they can touch views and show
        // toasts directly.
        StringRequest jsonRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: Request was modified");
                        // Buttons are not restored here, so after a successful change they stay
                        // hidden while this activity remains open.
                        Toast.makeText(RequestDetailActivity.this, R.string.data_sent, Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkErrorHandler.handle(getApplicationContext(), error);
                        // Restores the buttons from the unchanged request flags so the user can
                        // try again.
                        setupButtons();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = IdentificationUtil.getIdentificationMap(getApplicationContext());
                params.put("content", content.toString());
                return params;
            }
        };

        // The queue runs the request asynchronously, so this method returns before any response
        // arrives.
        NetworkController.getInstance().addToRequestQueue(jsonRequest);
    }

    private void hideAllButtons() {
        proposeRequestButton.setVisibility(View.GONE);
        withdrawRequestButton.setVisibility(View.GONE);
        deleteRequestButton.setVisibility(View.GONE);
    }

    /**
     * A false flag sets the button to GONE, which removes it from the layout instead of leaving an
     * empty gap.
     */
    private void setupButtons() {
        proposeRequestButton.setVisibility(request.getProposeButton() ? View.VISIBLE : View.GONE);
        deleteRequestButton.setVisibility(request.getDeleteButton() ? View.VISIBLE : View.GONE);
        withdrawRequestButton.setVisibility(request.getWithdrawButton() ? View.VISIBLE : View.GONE);
    }
}
