package de.norvolor.zewismobile.travelcost;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.StartActivity;
import de.norvolor.zewismobile.ZewisJSONParser;

import java.util.List;

import org.json.JSONException;

/**
 * Travel cost overview; it shows the refresh indicator, fills the list when server data arrives,
 * and opens the detail screen or the new travel cost screen on click.
 */
public class TravelCostFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.travel_cost_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.travel_cost_recycler)
    RecyclerView recyclerView;

    private TravelCostViewModel viewModel;
    private List<TravelCost> travelCostList;

    private final String TAG = "TravelCostFragment";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_travel_cost, container, false);
        StartActivity activity = (StartActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.travel_cost);
            activity.getSupportActionBar().setSubtitle("");
        }
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The refresh indicator shows until the first data arrives; the observer turns it off.
        swipeRefreshLayout.setRefreshing(true);

        // if viewModel is empty make a new one, else select the existing one.
        viewModel = ViewModelProviders.of(this).get(TravelCostViewModel.class);
        observeViewModel(viewModel);
        return view;
    }

    private void observeViewModel(TravelCostViewModel viewModel) {
        viewModel.getServerDataObservable().observe(getViewLifecycleOwner(), data -> {
            // The refresh indicator stops before parsing, so it also stops when parsing fails.
            swipeRefreshLayout.setRefreshing(false);
            try {
                travelCostList = ZewisJSONParser.parseTravelCostOverview(data);
                updateList();
            } catch (JSONException e) {
                e.printStackTrace();
                NetworkErrorHandler.handleDataError(getContext());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears the view model held for this fragment, so that a new one asks the server again.
        getViewModelStore().clear();
        viewModel = ViewModelProviders.of(this).get(TravelCostViewModel.class);
        observeViewModel(viewModel);
    }

    /**
     * A new adapter and layout manager are built on every data update, and the list is shown from
     * the top again.
     */
    private void updateList() {
        TravelCostAdapter.OnTravelCostClickListener travelCostListener = new TravelCostAdapter.OnTravelCostClickListener() {
            @Override
            public void onItemClick(TravelCost travelCost) {
                Intent intent = new Intent(getContext(), TravelCostDetailActivity.class);
                // TravelCost is Serializable, so the whole item goes into the extra; the key must
                // match the one the detail activity reads.
                intent.putExtra("travelCost", travelCost);
                startActivity(intent);
            }
        };

        TravelCostAdapter.OnNewTravelCostClickListener newTravelCostListener = new TravelCostAdapter.OnNewTravelCostClickListener() {
            @Override
            public void onItemClick() {
                Log.d(TAG, "onItemClick: new TravelCost");
                StartActivity activity = (StartActivity) getActivity();
                if (activity != null) {
                    activity.makeFragmentTransaction(R.id.nav_new_travel_cost);
                }
            }
        };

        TravelCostAdapter adapter = new TravelCostAdapter(travelCostList, travelCostListener, newTravelCostListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
