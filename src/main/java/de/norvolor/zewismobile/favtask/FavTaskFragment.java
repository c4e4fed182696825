/*
 * Shows the stored favourite tasks in a list with pull-to-refresh, a button that opens the task
 * chooser, and removal by long press. The fragment creates its presenter in onViewCreated. Each
 * refresh asks the presenter to load the favourites, and the presenter answers by calling
 * updateList, which installs a new adapter. Removal also goes through the presenter, which deletes
 * in the background and then calls notifyChange so the adapter redraws.
 */
package de.norvolor.zewismobile.favtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.adapters.FavTaskAdapter;
import de.norvolor.zewismobile.choosetask.ChooseTasksActivity;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.List;

public class FavTaskFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FavTaskContract.View {

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FavTaskContract.Presenter presenter;
    private FavTaskAdapter adapter;

    public static FavTaskFragment newInstance() {
        return new FavTaskFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fav_task, container, false);

        swipeRefreshLayout = view.findViewById(R.id.fav_tasks_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChooseTasksActivity.class);
                startActivity(intent);
            }
        });

        listView = view.findViewById(R.id.list_view);

        listView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the list is scrolled to the very top,
                // meaning the first item is visible and its top edge is not above the list. For
                // example, the first item visible with its top at -12 pixels disables refresh, so
                // the swipe scrolls the list instead. With no children the offset counts as 0, so
                // an empty list can still be refreshed.
                int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.favourite_tasks);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's constructor also registers itself through setPresenter, so this field
        // ends up holding the same object either way.
        presenter = new FavTaskPresenter(this);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        presenter.getFavouriteTasks(getContext());
    }

    @Override
    public void notifyChange() {
        // adapter is set only in updateList, so this needs a load to have completed first.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<FavouriteTask> favouriteTasks) {
        // An empty result still installs an adapter, which clears the list, and it also shows a
        // hint toast.
        if (favouriteTasks.size() < 1) {
            Toast.makeText(getContext(), R.string.no_task_favoured, Toast.LENGTH_LONG).show();
        }
        // A new adapter is created on every load, and the long-click listener is registered again
        // each time.
        adapter = new FavTaskAdapter(getContext(), favouriteTasks);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Toast.makeText(getContext(), R.string.fav_task_removed, Toast.LENGTH_SHORT).show();
                // The row position is used as the index into the presenter's cached list.
                presenter.removeFavTask(position, getContext());
                // This redraw happens before the background delete has run. The presenter's
                // notifyChange redraws again once the cached list has been updated.
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        // Stops the spinner whether the load was started by a swipe or from code.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setPresenter(FavTaskContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
