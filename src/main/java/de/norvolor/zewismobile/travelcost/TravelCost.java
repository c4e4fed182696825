/*
 * Holds one travel cost entry as values fixed at construction. It is Serializable so a whole entry
 * can be put into an Intent extra for the detail screen.
 */
package de.norvolor.zewismobile.travelcost;

import java.io.Serializable;

public class TravelCost implements Serializable {
    private String place;
    private String date;
    private String state;
    private String additionalInfo;
    /**
     * Color code read by the list adapter: 1 to 4 each pick a state text color, any other value a
     * default.
     */
    private int color;

    public TravelCost(String place, String date, String state, int color, String additionalInfo) {
        this.place = place;
        this.date = date;
        this.state = state;
        this.color = color;
        this.additionalInfo = additionalInfo;
    }

    public String getPlace() {
        return place;
    }

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public String getAdditionalInfo() { return additionalInfo; }

    public int getColor() { return color;}

}
