/*
 * A table column header: a Cell that stores the header's value.
 */
package de.norvolor.zewismobile.times.model;

public class ColumnHeader extends Cell {
    public ColumnHeader(Object data) {
        super(data);
    }
}
