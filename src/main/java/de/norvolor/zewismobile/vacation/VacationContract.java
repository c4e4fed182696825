/*
 * Declares the view and presenter roles for the vacation screen: the presenter fetches vacation
 * data with a Context, and the view fills the upper table by row headers and the lower table by
 * column headers.
 */
package de.norvolor.zewismobile.vacation;

import android.content.Context;

import de.norvolor.zewismobile.BasePresenter;
import de.norvolor.zewismobile.BaseView;
import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;
import de.norvolor.zewismobile.times.model.RowHeader;

import java.util.List;

interface VacationContract {
    interface View extends BaseView<VacationContract.Presenter>{
        void populateUpperTable(List<RowHeader> rowHeaders, List<List<Cell>> cells);
        void populateLowerTable(List<ColumnHeader> columnHeaders, List<List<Cell>> cells);
    }

    interface Presenter extends BasePresenter{
        void getVacationInformation(Context context);
    }
}
