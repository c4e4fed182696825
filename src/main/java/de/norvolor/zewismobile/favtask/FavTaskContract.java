/*
 * Links the favourite-tasks list screen and its presenter. The presenter loads favourites and
 * removes one by its position in the shown list. It calls back into the view to replace the list,
 * to trigger a reload or to redraw after a change.
 */
package de.norvolor.zewismobile.favtask;

import android.content.Context;

import de.norvolor.zewismobile.BasePresenter;
import de.norvolor.zewismobile.BaseView;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.List;

interface FavTaskContract {

    interface View extends BaseView<Presenter> {
        void notifyChange();

        void onRefresh();

        void updateList(List<FavouriteTask> favouriteTasks);
    }

    interface Presenter extends BasePresenter {
        void getFavouriteTasks(Context context);

        void removeFavTask(int position, Context context);
    }
}
