/*
 * Supplies the TableView with three kinds of holders, for cells, column headers and row headers,
 * each inflated from its own layout. It also supplies a corner view showing the title passed in.
 * Binding casts the model objects to Cell, ColumnHeader and RowHeader, so the items given through
 * the setters must be of those types.
 */
package de.norvolor.zewismobile.times;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.times.holder.CellViewHolder;
import de.norvolor.zewismobile.times.holder.ColumnHeaderViewHolder;
import de.norvolor.zewismobile.times.holder.RowHeaderViewHolder;
import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;
import de.norvolor.zewismobile.times.model.RowHeader;

/**
 * Adapter for the time account table; the corner shows the table's top left title.
 */
public class TimesTableAdapter extends AbstractTableAdapter<ColumnHeader, RowHeader, Cell> {

    private final String topLeftTitle;

    public TimesTableAdapter(Context context, String topLeftTitle) {
        super(context);
        this.topLeftTitle = topLeftTitle;
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // mContext is the context handed to the constructor.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.times_cell_layout, parent, false);
        return new CellViewHolder(layout);
    }

    /**
     * Cell holders receive the whole Cell. Column and row positions are not used.
     */
    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition) {
        ((CellViewHolder) holder).setCell((Cell) cellItemModel);
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.times_column_header_layout, parent, false);
        return new ColumnHeaderViewHolder(layout);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
        ((ColumnHeaderViewHolder) holder).setColumnHeader((ColumnHeader) columnHeaderItemModel);
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.times_row_header_layout, parent, false);
        return new RowHeaderViewHolder(layout);
    }

    /**
     * Row headers are bound here by writing the header's data as text. String.valueOf turns null
     * data into "null".
     */
    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
        ((RowHeaderViewHolder) holder).rowHeaderTextView.setText(String.valueOf(((RowHeader) rowHeaderItemModel).getData()));
    }

    @Override
    public View onCreateCornerView() {
        // Inflated without a parent, so the root of the corner layout gets no layout params from a
        // container. That root must be a TextView for the cast to succeed.
        TextView corner = (TextView) LayoutInflater.from(mContext).inflate(R.layout.table_view_corner_layout, null, false);
        corner.setText(topLeftTitle);
        return corner;
    }
}
