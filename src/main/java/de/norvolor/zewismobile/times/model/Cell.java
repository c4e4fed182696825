/*
 * Holds one table value of any type, readable as an Object and replaceable with a string.
 */
package de.norvolor.zewismobile.times.model;

public class Cell {
    private Object mData;
    public Cell(Object mData) {
        this.mData = mData;
    }
    public Object getData() {
        return mData;
    }
    public void setData(String mData) {
        this.mData = mData;
    }
}
