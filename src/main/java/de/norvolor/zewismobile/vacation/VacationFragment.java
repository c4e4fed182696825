package de.norvolor.zewismobile.vacation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrencoskun.tableview.TableView;

import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisJSONParser;
import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;
import de.norvolor.zewismobile.times.model.RowHeader;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that binds its views, then observes vacation JSON from the ViewModel. On each update it
 * parses an upper and a lower table model and fills two TableViews. The upper table gets the
 * current year in its title. Both titles stay hidden until their table is filled. Any JSON error
 * is handed to the shared network error handler.
 */
public class VacationFragment extends Fragment {

    @BindView(R.id.lower_table)
    TableView lowerTableView;

    @BindView(R.id.upper_table)
    TableView upperTableView;

    @BindView(R.id.title_upper_table)
    TextView titleUpperTable;

    @BindView(R.id.title_lower_table)
    TextView titleLowerTable;

    private VacationViewModel viewModel;

    private UpperTableModel upperTableModel;
    private LowerTableModel lowerTableModel;

    public VacationFragment() {
        // Required empty public constructor
    }


    /**
     * Sets the action bar title and clears the subtitle; this assumes the host activity is an
     * AppCompatActivity with a support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.vacation_account);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");

        View view = inflater.inflate(R.layout.fragment_vacation, container, false);

        // Binding must come before observing, since a value already in the LiveData can be
        // delivered once the view lifecycle starts, and the table fields must be set by then.
        ButterKnife.bind(this, view);
        this.viewModel = ViewModelProviders.of(this).get(VacationViewModel.class);
        observeViewModel(viewModel);

        return view;
    }

    private void observeViewModel(VacationViewModel viewModel) {
        // Using the view lifecycle owner stops updates when the view is destroyed, so old bound
        // views are not touched after recreation.
        viewModel.getVacationDataObservable().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject vacationData) {
                // The upper table is parsed and shown before the lower one. If the lower part
                // fails to parse, the upper table stays shown and the error handler still runs.
                try {
                    upperTableModel = ZewisJSONParser.parseUpperTableVacationInfo(vacationData.getJSONArray("upperTable"));
                    populateUpperTable(upperTableModel.getRowHeaders(), upperTableModel.getCells());

                    lowerTableModel = ZewisJSONParser.parseLowerTableVacationInfo(vacationData.getJSONObject("lowerTable"));
                    populateLowerTable(lowerTableModel.getColumnHeaders(), lowerTableModel.getCells());
                } catch (JSONException e) {
                    NetworkErrorHandler.handleDataError(getContext());
                }

            }
        });
    }

    /**
     * A new adapter is built on every update, replacing any earlier table contents instead of
     * merging with them.
     */
    public void populateUpperTable(List<RowHeader> rowHeaders, List<List<Cell>> cells) {
        VacationUpperTableAdapter adapter = new VacationUpperTableAdapter(getContext());
        upperTableView.setAdapter(adapter);
        upperTableView.setIgnoreSelectionColors(true);
        adapter.setRowHeaderItems(rowHeaders);
        adapter.setCellItems(cells);

        Calendar calendar = Calendar.getInstance();
        // The title is the vacation label plus the device's current calendar year, e.g. "Vacation
        // 2030" when the clock reads that year.
        String titleText = getString(R.string.vacation) + " " + calendar.get(Calendar.YEAR);
        this.titleUpperTable.setText(titleText);
        this.titleUpperTable.setVisibility(View.VISIBLE);
    }

    /**
     * The lower table has no row headers; only column headers and cells are set.
     */
    public void populateLowerTable(List<ColumnHeader> columnHeaders, List<List<Cell>> cells) {
        VacationLowerTableAdapter adapter = new VacationLowerTableAdapter(getContext());
        lowerTableView.setAdapter(adapter);
        adapter.setColumnHeaderItems(columnHeaders);
        adapter.setCellItems(cells);

        this.titleLowerTable.setVisibility(View.VISIBLE);
    }

}
