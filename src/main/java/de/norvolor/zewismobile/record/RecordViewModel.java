/*
 * Keeps the state of the record form alive while the fragment's view is rebuilt: the parameter
 * data from the repository, requested once when the view model is built, the record JSON being
 * filled in, and the chosen spinner position. reset clears the record and the selection, so the
 * next getRecord starts empty and hasSelectedTimeType is false.
 */
package de.norvolor.zewismobile.record;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordViewModel extends AndroidViewModel {

    private LiveData<JSONArray> serverDataObservable;
    private JSONObject record;
    private Integer selectedTimeType;

    public RecordViewModel(@NonNull Application application) {
        super(application);
        this.serverDataObservable = ZewisRepository.getInstance().getParamsForRecord(application);
    }

    public LiveData<JSONArray> getServerDataObservable() {
        return this.serverDataObservable;
    }

    /**
     * Never returns null: after reset or setRecord(null) a new empty object is created and kept.
     */
    public JSONObject getRecord() {
        if (record == null)
            this.record = new JSONObject();
        return record;
    }

    public void setRecord(JSONObject record) {
        this.record = record;
    }

    /**
     * Unboxes the stored Integer, so call it only after hasSelectedTimeType returned true.
     */
    public int getSelectedTimeType() {
        return selectedTimeType;
    }

    public void setSelectedTimeType(int selectedTimeType) {
        this.selectedTimeType = selectedTimeType;
    }

    public boolean hasSelectedTimeType() {
        return selectedTimeType != null;
    }

    public void reset() {
        this.record = null;
        this.selectedTimeType = null;
    }
}
