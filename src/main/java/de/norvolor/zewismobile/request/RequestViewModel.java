/*
 * Holds the requests LiveData for RequestFragment. The repository is asked only once, when the
 * model is constructed, so a fresh fetch needs a new model instance rather than another getter
 * call.
 */
package de.norvolor.zewismobile.request;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONArray;

/*
 * This class provides the data for the RequestFragment.
 */

public class RequestViewModel extends AndroidViewModel {
    private LiveData<JSONArray> serverDataObservable;

    public RequestViewModel(Application application) {
        super(application);
        serverDataObservable = ZewisRepository.getInstance().getRequests(application);
    }

    public LiveData<JSONArray> getServerDataObservable() {
        return serverDataObservable;
    }
}
