/*
 * Fetches the task list from the server and shows each task as "name - place" in a ListView. A tap
 * saves the tapped task as a favourite in the local database and confirms it with a toast. The
 * rows and the tasks list share their order, so a click position indexes the task directly. A JSON
 * parse failure goes to the shared data error handler instead of showing rows.
 */
package de.norvolor.zewismobile.choosetask;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.norvolor.zewismobile.NetworkErrorHandler;
import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisJSONParser;
import de.norvolor.zewismobile.ZewisRepository;
import de.norvolor.zewismobile.data.database.AppDatabase;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;
import de.norvolor.zewismobile.data.datamodels.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Lists the server's tasks; a tap stores the task as a favourite.
 */
public class ChooseTasksActivity extends AppCompatActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tasks);
        listView = findViewById(R.id.tasks_list_view);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.choose_tasks);
        }

        // Observing with this activity as owner ties the callback to its lifecycle. Each emitted
        // array rebuilds the whole list.
        ZewisRepository.getInstance().getTasksFromServer(this).observe(this, jsonArray -> {
            try {
                showTasks(ZewisJSONParser.parseTaskList(jsonArray));
            } catch (JSONException e) {
                NetworkErrorHandler.handleDataError(this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showTasks(final List<Task> tasks) {
        List<String> rows = new ArrayList<>();
        for (Task task : tasks) {
            // Example: a task named "Build" at place "Hall 2" shows as "Build - Hall 2".
            rows.add(task.getName() + " - " + task.getPlace());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The listener is set together with the adapter, so position always refers to the same
        // tasks list the rows came from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Task task = tasks.get(position);
                // Runs on the main thread, which AppDatabase permits. A favourite's key is task id
                // plus place, so tapping the same row twice targets the same key.
                AppDatabase.getInstance(ChooseTasksActivity.this).favouriteTaskDao()
                        .insertTask(new FavouriteTask(task.getName(), task.getId(), task.getPlace()));
                Toast.makeText(ChooseTasksActivity.this, R.string.task_favoured, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
