/*
 * Holds the server's travel cost list as LiveData of a JSON array. The LiveData is obtained once,
 * in the constructor, from the repository singleton; getServerDataObservable returns that same
 * object for the view model's lifetime.
 */
package de.norvolor.zewismobile.travelcost;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONArray;

public class TravelCostViewModel extends AndroidViewModel {
    private LiveData<JSONArray> serverDataObservable;

    public TravelCostViewModel(@NonNull Application application) {
        super(application);
        serverDataObservable = ZewisRepository.getInstance().getTravelCostRequests(application);
    }

    public LiveData<JSONArray> getServerDataObservable() {
        return serverDataObservable;
    }
}
