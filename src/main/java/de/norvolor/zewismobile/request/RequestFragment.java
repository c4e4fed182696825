package de.norvolor.zewismobile.request;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.StartActivity;
import de.norvolor.zewismobile.ZewisJSONParser;
import de.norvolor.zewismobile.adapters.RequestAdapter;
import de.norvolor.zewismobile.models.Request;
import de.norvolor.zewismobile.models.RequestHeader;
import de.norvolor.zewismobile.models.RequestListItem;
import de.norvolor.zewismobile.requestdetail.RequestDetailActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class represents the fragment for all existing requests of an employee.
 * It shows all requests as a list where it's possible to get to a detail view by tapping
 * on a list item.
 */

public class RequestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag for this fragment's debug output.
     */
    private final static String TAG = "RequestFragment";
    private JSONArray serverData;
    private RequestViewModel viewModel;

    /**
     * The two views below are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.requestSwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.requestRecyclerView)
    RecyclerView requestListView;

    public RequestFragment() {
        // Required to be instanced by Android.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_request, container, false);

        // The cast assumes this fragment is only ever hosted by StartActivity; any other host
        // throws ClassCastException.
        StartActivity parentActivity = (StartActivity) getActivity();
        if (parentActivity != null && parentActivity.getSupportActionBar() != null) {
            parentActivity.getSupportActionBar().setTitle(R.string.requests);
            // Clears a subtitle another screen may have left on the shared action bar.
            parentActivity.getSupportActionBar().setSubtitle("");
        }

        // Must run before any use of swipeRefreshLayout or requestListView, which are null until
        // bound.
        ButterKnife.bind(this, rootView);

        // Show that data is currently freshly requested from server.
        swipeRefreshLayout.setRefreshing(true);

        // Prepare the view model. It will fetch requests and provide the result.
        viewModel = ViewModelProviders.of(this).get(RequestViewModel.class);
        observeViewModel(viewModel);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The refresh listener is attached only once the bound view exists.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Clears the model kept for this fragment's scope, so that a new one asks the server again.
        getViewModelStore().clear();
        viewModel = ViewModelProviders.of(this).get(RequestViewModel.class);
        observeViewModel(viewModel);
    }

    /**
     * Every emission replaces serverData and rebuilds the whole list; observation follows this
     * fragment's view lifecycle.
     */
    private void observeViewModel(RequestViewModel model) {
        Log.d(TAG, "observeViewModel: ");
        model.getServerDataObservable().observe(getViewLifecycleOwner(), new Observer<JSONArray>() {
            @Override
            public void onChanged(JSONArray jsonArray) {
                serverData = jsonArray;
                updateList();
            }
        });
    }

    /**
     * Rebuilds the list from serverData with a header row at index 0, so request rows start at
     * index 1. On a parse failure the previous adapter stays in place and only a toast is shown.
     */
    private void updateList() {
        List<RequestListItem> requestList;

        try {
            requestList = ZewisJSONParser.parseRequestList(serverData);
            // Header item at the top of the list.
            requestList.add(0, new RequestHeader());
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.malformed_response, Toast.LENGTH_SHORT).show();
            // Need to set this here because we don't have any items to show.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A new layout manager and adapter are created on every update rather than updating the
        // existing adapter.
        requestListView.setLayoutManager(new LinearLayoutManager(getContext()));
        RequestAdapter adapter = new RequestAdapter(
                requestList,
                new RequestAdapter.OnRequestClickListener() {
                    @Override
                    public void onItemClick(Request request) {
                        Intent detailIntent = new Intent(getContext(), RequestDetailActivity.class);
                        // The key "request" must match the one RequestDetailActivity reads with
                        // getSerializableExtra.
                        detailIntent.putExtra("request", request);
                        startActivity(detailIntent);
                    }
                },
                new RequestAdapter.OnNewRequestClickListener() {
                    @Override
                    public void onItemClick() {
                        StartActivity activity = (StartActivity) getActivity();
                        // The host can already be gone when the click arrives, hence the null
                        // check.
                        if (activity != null)
                            activity.makeFragmentTransaction(R.id.nav_new_requests);
                    }
                });
        requestListView.setAdapter(adapter);

        // Make it clear that the AndroidViewModel's work is finished.
        swipeRefreshLayout.setRefreshing(false);
    }
}
