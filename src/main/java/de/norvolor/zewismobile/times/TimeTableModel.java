/*
 * Holds the time account table: column headers, row headers, a cell grid and the corner title.
 * ZewisJSONParser.parseTimeInfo produces it and TimesFragment reads it. No copies or size checks
 * are made.
 */
package de.norvolor.zewismobile.times;

import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;
import de.norvolor.zewismobile.times.model.RowHeader;

import java.util.List;

/**
 * Headers, cells and corner title of the time account table. The lists are kept as passed.
 */
public class TimeTableModel {
    private List<ColumnHeader> columnHeaders;
    private List<RowHeader> rowHeaders;
    /**
     * One inner list per row. TimesTableAdapter receives it as is, so the row count and the inner
     * lengths have to line up with the header lists.
     */
    private List<List<Cell>> cells;
    private String topLeftTitle;

    public TimeTableModel(List<ColumnHeader> columnHeaders, List<RowHeader> rowHeaders, List<List<Cell>> cells, String topLeftTitle) {
        this.columnHeaders = columnHeaders;
        this.rowHeaders = rowHeaders;
        this.cells = cells;
        this.topLeftTitle = topLeftTitle;
    }

    public List<ColumnHeader> getColumnHeaders() {
        return columnHeaders;
    }

    public List<RowHeader> getRowHeaders() {
        return rowHeaders;
    }

    public List<List<Cell>> getCells() {
        return cells;
    }

    public String getTopLeftTitle() {
        return topLeftTitle;
    }
}
