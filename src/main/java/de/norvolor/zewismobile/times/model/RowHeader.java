/*
 * A table row header, kept as a Cell with its value.
 */
package de.norvolor.zewismobile.times.model;

public class RowHeader extends Cell {
    public RowHeader(Object data) {
        super(data);
    }
}
