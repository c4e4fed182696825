/*
 * Starts the time information request once, when constructed, and exposes the resulting LiveData.
 * Because the view model outlives configuration changes, a recreated fragment observes the same
 * data without requesting it again.
 */
package de.norvolor.zewismobile.times;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONObject;

/**
 * Holds the time account data for TimesFragment across configuration changes.
 */
public class TimesViewModel extends AndroidViewModel {
    private LiveData<JSONObject> timeDataObservable;

    public TimesViewModel(Application application) {
        super(application);
        timeDataObservable = ZewisRepository.getInstance().getTimeInformation(application);
    }

    public LiveData<JSONObject> getTimeDataObservable() {
        return timeDataObservable;
    }
}
