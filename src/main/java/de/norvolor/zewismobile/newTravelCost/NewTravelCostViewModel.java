/*
 * Holds the travel-cost form as raw strings plus a list of vouchers, so the values outlive the
 * fragment's view, and converts them into the JSON sent to the server. Each field stays null until
 * the form sets it. reset returns every field to null, the list included.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTravelCostViewModel extends AndroidViewModel {

    private String fromDate;
    private String toDate;
    private String place;
    private String drivenDistance;
    /**
     * Created on demand by getVouchers or addVoucher; it is null after construction and after
     * reset until one of them runs.
     */
    private List<Voucher> vouchers;

    public NewTravelCostViewModel(Application application) {
        super(application);
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDrivenDistance() {
        return drivenDistance;
    }

    public void setDrivenDistance(String drivenDistance) {
        this.drivenDistance = drivenDistance;
    }

    /**
     * Creating the list lazily lets callers iterate it or hand it to an adapter without a null
     * check; the same list object is returned until reset.
     */
    public List<Voucher> getVouchers() {
        if (vouchers == null) vouchers = new ArrayList<>();
        return vouchers;
    }

    public void addVoucher(Voucher voucher) {
        if (vouchers == null) vouchers = new ArrayList<>();
        vouchers.add(voucher);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so any field that was never set is
        // left out of the output rather than sent as null.
        jsonObject.put("fromDate", fromDate);
        jsonObject.put("toDate", toDate);
        jsonObject.put("place", place);
        jsonObject.put("distance", drivenDistance);
        JSONArray vouchers = new JSONArray();
        // Reads the field directly, so the list must already have been created by getVouchers or
        // addVoucher; the fragment's restoreView does this when the view is built.
        for (Voucher voucher : this.vouchers) {
            vouchers.put(voucher.toJSON());
        }
        jsonObject.put("vouchers", vouchers);
        return jsonObject;
    }

    /**
     * After reset, the next getVouchers call creates a new empty list; the previous list object is
     * no longer referenced by the model.
     */
    public void reset() {
        fromDate = null;
        toDate = null;
        place =  null;
        drivenDistance = null;
        vouchers = null;
    }
}
