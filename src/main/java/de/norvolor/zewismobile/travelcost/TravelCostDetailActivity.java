/*
 * Shows one travel cost entry as a list of label and value pairs. onCreate reads the entry from
 * the Intent extra "travelCost", uses its place as title and passes it to
 * makeTravelCostContentVisible, which builds the pairs with constructListForView and hands them to
 * a DetailViewAdapter in a vertical list with dividers. The up arrow in the action bar closes the
 * screen like the back key.
 */
package de.norvolor.zewismobile.travelcost;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.adapters.DetailViewAdapter;
import de.norvolor.zewismobile.models.DetailViewPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelCostDetailActivity extends AppCompatActivity {
    @BindView(R.id.travel_cost_detail_recycler) RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_cost_detail);
        ButterKnife.bind(this);
        // Requires the extra "travelCost" to be set, as the code below calls its getters without a
        // null check.
        TravelCost travelCost = (TravelCost) getIntent().getSerializableExtra("travelCost");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(travelCost.getPlace());
        }
        makeTravelCostContentVisible(travelCost);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the action bar's home (up) button as a back press and reports the event as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void makeTravelCostContentVisible(TravelCost travelCost) {
        List<DetailViewPair> viewPairs = constructListForView(travelCost);

        DetailViewAdapter recyclerAdapter = new DetailViewAdapter(viewPairs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(recyclerAdapter);
    }

    private List<DetailViewPair> constructListForView(final TravelCost travelCost) {
        List<DetailViewPair> travelCostList = new ArrayList<>();
        // The three fixed rows come first, in the order place, date, state; rows from the
        // additional info follow.
        travelCostList.add(new DetailViewPair(getString(R.string.place), travelCost.getPlace()));
        travelCostList.add(new DetailViewPair(getString(R.string.date), travelCost.getDate()));
        travelCostList.add(new DetailViewPair(getString(R.string.state), travelCost.getState()));
        // map additional info
        try {

            // Creating JSONObject from String
            JSONObject jsonObject = new JSONObject(travelCost.getAdditionalInfo());

            // Iterating over the keys of the JSONObject
            Iterator<String> iterator = jsonObject.keys();

            // Loop to fetch all
            // the values of the
            // corresponding keys
            while (iterator.hasNext()) {
                String key = iterator.next();

                // toString turns numbers, nested objects and arrays into text, e.g. a number value
                // 12.5 becomes the text 12.5.
                String value = jsonObject.get(key).toString();

                travelCostList.add(new DetailViewPair(key, value));
            }
        } catch (JSONException e) {
            // If the text is not a JSON object, the exception is only logged and the list keeps
            // its three fixed rows.
            e.printStackTrace();
        }
        return travelCostList;
    }
}
