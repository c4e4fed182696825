/*
 * Holds the state of the new-request screen that must outlive its view. It keeps the server's time
 * type parameters as LiveData requested once at construction, the request JSON the rows fill in,
 * and the last spinner position.
 */
package de.norvolor.zewismobile.requestnew;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.norvolor.zewismobile.ZewisRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRequestViewModel extends AndroidViewModel {

  private LiveData<JSONArray> serverDataObservable;
  private JSONObject request;
  private Integer selectedTimeType;

  public NewRequestViewModel(Application application) {
    super(application);
    // Asked for once per view model, so a rebuilt view observes the same data instead of fetching
    // again.
    serverDataObservable = ZewisRepository.getInstance().getParamsForRequests(application);
  }

  /**
   * Created on first use, so callers never receive null unless setRequest was given null.
   */
  JSONObject getRequest() {
    if (request == null) {
      request = new JSONObject();
    }
    return request;
  }

  LiveData<JSONArray> getServerDataObservable() {
    return serverDataObservable;
  }

  public void setRequest(JSONObject request) {
    this.request = request;
  }

  public void setSelectedTimeType(int selectedTimeType) {
    this.selectedTimeType = selectedTimeType;
  }

  /**
   * Unboxes the stored Integer, so callers check hasSelectedTimeType first; with nothing stored
   * this throws a NullPointerException.
   */
  public int getSelectedTimeType() {
    return selectedTimeType;
  }

  public boolean hasSelectedTimeType(){
    return this.selectedTimeType!=null;
  }
}
