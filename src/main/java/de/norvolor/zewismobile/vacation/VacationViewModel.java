package de.norvolor.zewismobile.vacation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONObject;

/**
 * Exposes vacation data as LiveData of JSON, fetched from the repository once when the ViewModel
 * is created. The fragment observes it across recreations without starting a new request.
 */
public class VacationViewModel extends AndroidViewModel {
    private LiveData<JSONObject> vacationDataObservable;

    public VacationViewModel(Application application) {
        super(application);
        // Called once per ViewModel instance, so screen rotation reuses this LiveData instead of
        // fetching again.
        vacationDataObservable = ZewisRepository.getInstance().getVacationInformation(application);
    }

    public LiveData<JSONObject> getVacationDataObservable(){
        return vacationDataObservable;
    }
}
