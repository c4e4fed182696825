package de.norvolor.zewismobile.adapters;

import android.content.Context;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.List;

/**
 * The favourite tasks list: each row shows the task's description and place, as in the task
 * spinner of the input forms.
 */
public class FavTaskAdapter extends TaskInputSpinnerAdapter {

    public FavTaskAdapter(Context context, List<FavouriteTask> favTasks) {
        super(context, R.layout.spinner_dropdown_item_task_input, favTasks);
    }
}
