/*
 * Holds the column headers and the rows of cells for the lower vacation table, as parsed from JSON
 * and passed unchanged to the lower table adapter.
 */
package de.norvolor.zewismobile.vacation;

import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;

import java.util.List;

public class LowerTableModel {
    private List<ColumnHeader> columnHeaders;
    /**
     * Outer list is rows, inner list is the cells of one row.
     */
    private List<List<Cell>> cells;

    public LowerTableModel(List<ColumnHeader> columnHeaders, List<List<Cell>> cells){
        this.columnHeaders = columnHeaders;
        this.cells = cells;
    }

    public List<ColumnHeader> getColumnHeaders(){
        return this.columnHeaders;
    }

    public List<List<Cell>> getCells(){
        return this.cells;
    }

}
