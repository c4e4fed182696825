// Stand-in for com.evrencoskun.tableview.adapter.AbstractTableAdapter: holds the header and cell
// items and lays them out, through the subclass's holders, in the grid of the attached TableView.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.Collections;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    protected Context mContext;
    private List<CH> columnHeaderItems = Collections.emptyList();
    private List<RH> rowHeaderItems = Collections.emptyList();
    private List<List<C>> cellItems = Collections.emptyList();
    private TableLayout grid;

    public AbstractTableAdapter(Context context) { mContext = context; }

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition);
    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition);
    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition);
    public abstract View onCreateCornerView();

    /** One view type per kind unless a subclass says otherwise. */
    public int getColumnHeaderItemViewType(int columnPosition) { return 0; }
    public int getRowHeaderItemViewType(int rowPosition) { return 0; }
    public int getCellItemViewType(int columnPosition) { return 0; }

    public void setColumnHeaderItems(List<CH> items) {
        columnHeaderItems = items == null ? Collections.<CH>emptyList() : items;
        layoutTable();
    }

    public void setRowHeaderItems(List<RH> items) {
        rowHeaderItems = items == null ? Collections.<RH>emptyList() : items;
        layoutTable();
    }

    public void setCellItems(List<List<C>> items) {
        cellItems = items == null ? Collections.<List<C>>emptyList() : items;
        layoutTable();
    }

    /** Link used by TableView.setAdapter: the grid to fill (null detaches). */
    public void attachGrid(TableLayout grid) {
        this.grid = grid;
        layoutTable();
    }

    /**
     * Rebuilds the grid: a header row when there are column headers (the corner above the
     * row-header column when there are row headers, then the column headers), then one row per
     * cell row (its row header, then cells). Without row headers no corner is added, so column
     * headers stay above their cells.
     */
    private void layoutTable() {
        if (grid == null) return;
        grid.removeAllViews();
        Context context = grid.getContext();
        boolean hasRowHeaders = !rowHeaderItems.isEmpty();
        if (!columnHeaderItems.isEmpty()) {
            TableRow top = new TableRow(context);
            if (hasRowHeaders) {
                View corner = onCreateCornerView();
                top.addView(corner != null ? corner : new View(context));
            }
            for (int c = 0; c < columnHeaderItems.size(); c++) {
                AbstractViewHolder holder = onCreateColumnHeaderViewHolder(top, getColumnHeaderItemViewType(c));
                onBindColumnHeaderViewHolder(holder, columnHeaderItems.get(c), c);
                top.addView(holder.itemView);
            }
            grid.addView(top);
        }
        int rows = Math.max(cellItems.size(), rowHeaderItems.size());
        for (int r = 0; r < rows; r++) {
            TableRow row = new TableRow(context);
            if (r < rowHeaderItems.size()) {
                AbstractViewHolder holder = onCreateRowHeaderViewHolder(row, getRowHeaderItemViewType(r));
                onBindRowHeaderViewHolder(holder, rowHeaderItems.get(r), r);
                row.addView(holder.itemView);
            } else if (hasRowHeaders) {
                row.addView(new View(context)); // keeps this row's cells in their columns
            }
            List<C> cells = r < cellItems.size() ? cellItems.get(r) : null;
            for (int c = 0; cells != null && c < cells.size(); c++) {
                AbstractViewHolder holder = onCreateCellViewHolder(row, getCellItemViewType(c));
                onBindCellViewHolder(holder, cells.get(c), c, r);
                row.addView(holder.itemView);
            }
            grid.addView(row);
        }
    }
}
