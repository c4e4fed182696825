/*
 * Shows the list of saved records from the server and opens one in a detail screen when tapped.
 * onCreateView binds the views, turns the refresh indicator on and observes the view model's
 * LiveData. Each JSONArray it delivers is parsed into Record objects and handed to a new adapter,
 * which also turns the indicator off. A parse failure reports a data error and stops the
 * indicator. Pull-to-refresh drops the held view model, so a freshly built one asks the server
 * again.
 */
package de.norvolor.zewismobile.recordoverview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisJSONParser;
import de.norvolor.zewismobile.adapters.RecordOverviewAdapter;
import de.norvolor.zewismobile.detailviewrecord.DetailViewRecordActivity;
import de.norvolor.zewismobile.models.Record;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordOverviewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both fields are package-private, because the generated binding class writes them directly.
     */
    @BindView(R.id.record_overview_list)
    RecyclerView recyclerView;
    @BindView(R.id.record_overview_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private RecordOverviewViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_record_overview, container, false);
        // Must run before any use of the two bound fields, which stay null until then.
        ButterKnife.bind(this, fragmentView);

        swipeRefreshLayout.setOnRefreshListener(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.overview_recordings);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");

        // Stays on until updateView or the parse-error branch turns it off.
        swipeRefreshLayout.setRefreshing(true);

        this.viewModel = ViewModelProviders.of(this).get(RecordOverviewViewModel.class);
        observeViewModel(viewModel);

        return fragmentView;
    }

    private void observeViewModel(RecordOverviewViewModel viewModel) {
        // Bound to the view's lifecycle, so the observer ends with the view; LiveData also
        // delivers its current value at once if it already holds one.
        viewModel.getServerDataObservable().observe(getViewLifecycleOwner(), new Observer<JSONArray>() {
            @Override
            public void onChanged(JSONArray jsonArray) {
                try {
                    List<Record> recordList = ZewisJSONParser.parseRecordList(jsonArray);
                    updateView(recordList);
                } catch (JSONException e) {
                    NetworkErrorHandler.handleDataError(getContext());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Empties the list while the new data is loading.
        recyclerView.setAdapter(null);

        // Clears the view model held for this fragment, so that a new one asks the server again.
        getViewModelStore().clear();
        // The store was just cleared, so this builds a new view model whose constructor requests
        // the overview again; it must be observed anew.
        this.viewModel = ViewModelProviders.of(this).get(RecordOverviewViewModel.class);
        observeViewModel(this.viewModel);
    }

    /**
     * Zeigt die Liste der Records an; ein Klick öffnet die Detailansicht.
     * @param recordList Die anzuzeigenden Records.
     */
    private void updateView(List<Record> recordList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each click opens the detail screen and passes the record's raw data under the key
        // "record_data".
        RecordOverviewAdapter.OnItemClickListener listener = new RecordOverviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Record record) {
                Intent intent = new Intent(getContext(), DetailViewRecordActivity.class);
                intent.putExtra("record_data", record.getRawData());
                startActivity(intent);
            }
        };
        RecordOverviewAdapter adapter = new RecordOverviewAdapter(recordList, listener, getContext());
        recyclerView.setAdapter(adapter);

        // Ends the indicator that was turned on in onCreateView or by the pull gesture.
        swipeRefreshLayout.setRefreshing(false);
    }
}
