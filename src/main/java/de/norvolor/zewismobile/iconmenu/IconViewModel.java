/*
 * Holds the LiveData of menu parameters that ZewisRepository returns for the application; it is
 * obtained once when the model is created and handed out unchanged after that.
 */
package de.norvolor.zewismobile.iconmenu;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONObject;

public class IconViewModel extends AndroidViewModel {
    private LiveData<JSONObject> paramsObservable;
    public IconViewModel(Application application){
        super(application);
        paramsObservable = ZewisRepository.getInstance().getParamsForMenu(application);
    }

    public LiveData<JSONObject> getParamsObservable() {
        return paramsObservable;
    }
}
