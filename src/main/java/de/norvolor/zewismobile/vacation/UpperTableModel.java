/*
 * Holds the row headers and the rows of cells for the upper vacation table; the fragment reads
 * both lists to fill the upper table adapter.
 */
package de.norvolor.zewismobile.vacation;

import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.RowHeader;

import java.util.List;

public class UpperTableModel {
    private List<RowHeader> rowHeaders;
    private List<List<Cell>> cells;

    public UpperTableModel(List<RowHeader> rowHeaders, List<List<Cell>> cells){
        this.rowHeaders = rowHeaders;
        this.cells = cells;
    }

    public List<RowHeader> getRowHeaders(){
        return this.rowHeaders;
    }

    public List<List<Cell>> getCells(){
        return this.cells;
    }

}
