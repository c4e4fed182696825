package de.norvolor.zewismobile.vacation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;
import de.norvolor.zewismobile.times.model.RowHeader;

/**
 * Table adapter for the upper vacation table, built on the TableView library's
 * AbstractTableAdapter. Cells use their own layout, row headers use the upper row header layout,
 * and column headers use the lower table's layout. Each bind casts the model and holder and shows
 * getData() via String.valueOf. Every view type is 0, so each area has one holder class and the
 * casts always match the holders made here. The fragment sets only row headers and cells on this
 * adapter.
 */
public class VacationUpperTableAdapter extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {

    public VacationUpperTableAdapter(Context context) {
        super(context);
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.vacation_upper_table_cell_layout, parent, false);
        return new MyCellViewHolder(layout);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition) {
        // Casting is valid because the cell view type is always 0 and only MyCellViewHolder is
        // created for it.
        Cell cell = (Cell) cellItemModel;

        MyCellViewHolder cellViewHolder = (MyCellViewHolder) holder;

        cellViewHolder.cell_textview.setText(String.valueOf(cell.getData()));

        // The holder may be recycled from a cell with different text, so a new layout pass is
        // requested to size the view to the new content.
        cellViewHolder.cell_textview.requestLayout();
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        // Borrows the lower table's column header layout, which must hold a cell_data view for
        // MyColumnHeaderViewHolder.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.vacation_lower_table_view_column_header_layout, parent, false);
        return new MyColumnHeaderViewHolder(layout);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
        ColumnHeader  columnHeader = (ColumnHeader) columnHeaderItemModel;

        MyColumnHeaderViewHolder columnHeaderViewHolder = (MyColumnHeaderViewHolder) holder;

        columnHeaderViewHolder.column_header_textview.setText(String.valueOf(columnHeader.getData()));

    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        // The row header layout has to contain row_header_textview, which MyRowHeaderViewHolder
        // looks up.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.vacation_upper_table_view_row_header_layout, parent, false);
        return new MyRowHeaderViewHolder(layout);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
        RowHeader rowHeader = (RowHeader) rowHeaderItemModel;

        MyRowHeaderViewHolder rowHeaderViewHolder = (MyRowHeaderViewHolder) holder;

        rowHeaderViewHolder.row_header_textview.setText(String.valueOf(rowHeader.getData()));

    }

    @Override
    public View onCreateCornerView() {
        // No parent is given; the table view places the corner view itself.
        return LayoutInflater.from(mContext).inflate(R.layout.table_view_corner_layout, null, false);
    }

    @Override
    public int getColumnHeaderItemViewType(int columnPosition) {
        // Constant 0 for headers and cells means no per-position layouts; adding one needs
        // matching create and bind branches.
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int rowPosition) {
        return 0;
    }

    @Override
    public int getCellItemViewType(int columnPosition) {
        return 0;
    }

    class MyRowHeaderViewHolder extends AbstractViewHolder {
        final TextView row_header_textview;

        MyRowHeaderViewHolder(View itemView) {
            super(itemView);
            row_header_textview = itemView.findViewById(R.id.row_header_textview);
        }
    }

    class MyColumnHeaderViewHolder extends AbstractViewHolder {

        final TextView column_header_textview;

        MyColumnHeaderViewHolder(View itemView) {
            super(itemView);
            // Column header text is found by the cell_data ID, the same one cells use.
            column_header_textview = itemView.findViewById(R.id.cell_data);
        }
    }

    class MyCellViewHolder extends AbstractViewHolder {
        final TextView cell_textview;

        MyCellViewHolder(View itemView) {
            super(itemView);
            cell_textview = itemView.findViewById(R.id.cell_data);
        }

    }
}
