/*
 * Holds one entered voucher as strings plus a voucher type index and can write itself out as a
 * JSONObject. It is Serializable, so it can travel as an Intent extra.
 */
package de.norvolor.zewismobile.newTravelCost;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that represents a voucher.
 */
public class Voucher implements Serializable {

    private String date;
    /**
     * The -1 default is always replaced by the constructor's index.
     */
    private int selectedIndex = -1;
    private String amount;
    private String comment;
    private String photoName;

    public Voucher( String date, int index, String amount, String comment, String photoName) {
        this.date = date;
        this.selectedIndex = index;
        this.amount = amount;
        this.comment = comment;
        this.photoName = photoName;
    }

    public String getDate() {
        return date;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getAmount() {
        return amount;
    }

    public String getComment() {
        return comment;
    }

    public String getPhotoName() {
        return photoName;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("date", date);
        // The index is written under the key "selectedType". Null string fields are left out,
        // because JSONObject.put removes a key whose value is null.
        jsonObject.put("selectedType", selectedIndex);
        jsonObject.put("amount", amount);
        jsonObject.put("comment", comment);
        jsonObject.put("photoName", photoName);
        return jsonObject;
    }
}
