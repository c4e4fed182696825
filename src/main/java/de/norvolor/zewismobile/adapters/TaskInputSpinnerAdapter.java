/*
 * Supplies the rows of a spinner that lists favourite tasks, showing each task's description and
 * place. Both the closed view and the drop-down rows come from getTaskSpinnerView. It inflates a
 * fresh spinner_dropdown_item_task_input row each time and binds the adapter's own two text-view
 * fields to that row before filling them.
 */
package de.norvolor.zewismobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.List;

class TaskInputSpinnerAdapter extends ArrayAdapter<FavouriteTask> {

    private List<FavouriteTask> favTasks;
    private Context context;

    @BindView(R.id.task_name)
    TextView taskNameTextView;

    @BindView(R.id.task_place)
    TextView taskPlaceTextView;

    public TaskInputSpinnerAdapter(@NonNull Context context, int resource, List<FavouriteTask> favTasks) {
        super(context, resource, favTasks);
        this.context = context;
        this.favTasks = favTasks;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getTaskSpinnerView(position, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getTaskSpinnerView(position, parent);
    }

    /**
     * convertView is not passed in, so every call inflates a new row. The adapter's fields point
     * only at the most recently built row, so binding must come before the texts are set.
     */
    private View getTaskSpinnerView(int position, ViewGroup parent) {
        // called from getView() and getDropDownView()
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_dropdown_item_task_input, parent, false);
        ButterKnife.bind(this, row);

        taskNameTextView.setText(favTasks.get(position).getDescription());
        taskPlaceTextView.setText(favTasks.get(position).getPlace());

        return row;
    }

}
