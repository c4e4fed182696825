/*
 * Holds the record overview LiveData, requested from the repository once per instance. It outlives
 * view recreation, so a new request happens only when a new instance is built, as the fragment's
 * refresh does.
 */
package de.norvolor.zewismobile.recordoverview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONArray;

public class RecordOverviewViewModel extends AndroidViewModel {

    private LiveData<JSONArray> serverDataObservable;

    public RecordOverviewViewModel(@NonNull Application application) {
        super(application);
        serverDataObservable = ZewisRepository.getInstance().getRecordOverview(application);
    }

    public LiveData<JSONArray> getServerDataObservable() {
        return serverDataObservable;
    }
}
