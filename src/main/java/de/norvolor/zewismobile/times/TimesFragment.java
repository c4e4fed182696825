/*
 * Shows the time account table. onCreateView sets the action bar titles, inflates the layout and
 * subscribes to TimesViewModel. Each JSON object the view model emits is parsed into a
 * TimeTableModel and shown through a new table adapter. Parse errors go to the shared data error
 * handler instead of updating the table.
 */
package de.norvolor.zewismobile.times;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.evrencoskun.tableview.TableView;

import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisJSONParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the time account as one table filled from the server's JSON object.
 */
public class TimesFragment extends Fragment {

    private TableView tableView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.time_account);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");

        View view = inflater.inflate(R.layout.fragment_times, container, false);
        tableView = view.findViewById(R.id.times_table);

        // ViewModelProviders scopes the view model to this fragment, so the request started in its
        // constructor survives view recreation and configuration changes.
        observeViewModel(ViewModelProviders.of(this).get(TimesViewModel.class));
        return view;
    }

    private void observeViewModel(TimesViewModel viewModel) {
        // Using the view's lifecycle owner removes the observer when the view is destroyed, so a
        // recreated view does not also receive callbacks through an old observer.
        viewModel.getTimeDataObservable().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject jsonObject) {
                try {
                    populateTable(ZewisJSONParser.parseTimeInfo(jsonObject));
                } catch (JSONException e) {
                    NetworkErrorHandler.handleDataError(getContext());
                }
            }
        });
    }

    private void populateTable(TimeTableModel model) {
        TimesTableAdapter adapter = new TimesTableAdapter(getContext(), model.getTopLeftTitle());
        // The adapter is attached to the table before its items are set, and each emission
        // replaces the previous adapter.
        tableView.setAdapter(adapter);
        tableView.setIgnoreSelectionColors(true);
        adapter.setColumnHeaderItems(model.getColumnHeaders());
        adapter.setRowHeaderItems(model.getRowHeaders());
        adapter.setCellItems(model.getCells());
    }
}
