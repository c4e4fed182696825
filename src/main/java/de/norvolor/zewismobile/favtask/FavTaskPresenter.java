/*
 * Loads and deletes favourite tasks off the main thread and keeps the loaded list as a cache
 * shared with the view. getFavouriteTasks reads all rows in an AsyncTask, then back on the main
 * thread replaces the cache and passes it to the view. removeFavTask takes the task at the given
 * position in that cache, deletes it in the background, then removes matching entries from the
 * cache and tells the view to redraw. A removal therefore needs a completed load first.
 */
package de.norvolor.zewismobile.favtask;

import android.content.Context;
import android.os.AsyncTask;

import de.norvolor.zewismobile.data.database.AppDatabase;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavTaskPresenter implements FavTaskContract.Presenter {

    private FavTaskContract.View view;
    private List<FavouriteTask> favouriteTasks;

    public FavTaskPresenter(FavTaskContract.View view){
        this.view = view;
        // Registers itself with the view, so the view and the presenter each hold a reference to
        // the other.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.onRefresh();
    }

    @Override
    public void getFavouriteTasks(Context context) {
        new DatabaseAllFavTasksAsync(context, this).execute();
    }

    @Override
    public void removeFavTask(int position, Context context) {
        // position indexes the cache as it was after the last load. An index out of range throws
        // IndexOutOfBoundsException, and a removal before any load has finished fails on the null
        // list.
        new DatabaseAccessRemoveFavTask(context, this).execute(favouriteTasks.get(position));
    }

    private static class DatabaseAllFavTasksAsync extends AsyncTask<Void, Void, List<FavouriteTask>> {
        /**
         * The context is held weakly, so the background task does not keep it alive. If it has
         * been collected, get returns null when the task runs.
         */
        private WeakReference<Context> contextRef;
        FavTaskPresenter presenter;

        DatabaseAllFavTasksAsync(Context context, FavTaskPresenter presenter){
            this.contextRef = new WeakReference<>(context);
            this.presenter = presenter;
        }

        @Override
        protected List<FavouriteTask> doInBackground(Void... voids) {
            return AppDatabase.getInstance(contextRef.get())
                    .favouriteTaskDao()
                    .getAllFavouriteTasks();
        }

        @Override
        protected void onPostExecute(List<FavouriteTask> tasks) {
            // Replaces the cache instead of merging into it, and the same list object is then
            // passed on to the view.
            presenter.favouriteTasks = tasks;
            presenter.view.updateList(presenter.favouriteTasks);
        }
    }

    private static class DatabaseAccessRemoveFavTask extends AsyncTask<FavouriteTask, Void, FavouriteTask> {
        private WeakReference<Context> contextRef;
        FavTaskPresenter presenter;

        DatabaseAccessRemoveFavTask(Context context, FavTaskPresenter presenter){
            this.contextRef = new WeakReference<>(context);
            this.presenter = presenter;
        }

        @Override
        protected FavouriteTask doInBackground(FavouriteTask... favouriteTasks) {
            AppDatabase
                    .getInstance(contextRef.get())
                    .favouriteTaskDao()
                    .delete(favouriteTasks[0]);
            // Returns the argument so that onPostExecute knows which entry to drop from the cache.
            return favouriteTasks[0];
        }

        @Override
        protected void onPostExecute(FavouriteTask deleted) {
            // Removes the deleted task by its task and place, keeping the cached list in step with
            // the database. A row position would no longer fit once another delete or a load ran
            // in between.
            presenter.favouriteTasks.removeIf(task -> task.getTaskId() == deleted.getTaskId()
                    && task.getPlace().equals(deleted.getPlace()));
            // Only redraws; the list is not reloaded from the database.
            presenter.view.notifyChange();
        }
    }
}
