package de.norvolor.zewismobile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Handles all available network states - extends the Application Class for the application context
 * onCreate() - sets the application instance
 * getInstance() - returns the aplication instance
 * getRequestQueue() - returns the current network request-queue
 * addToRequestQueue(com.android.volley.Request) - adds a new request to the request-queue
 * cancelAllPendingRequests() - cancels all request in the request-queue
 * getURLFromPreferences(android.content.Context) - returns the server URL stored in the preferences
 * isInternetAvailable() - returns true when the device is connected to the internet
 * isWiFiEnabled() - returns true when the WiFi is enabled
 */

public class NetworkController extends Application {

    private static final String TAG = "Networking";

    /**
     * Volley request queue (for handling network requests)
     */
    private RequestQueue requestQueue;

    /**
     * The current singleton instance of this Application
     */
    private static NetworkController instance;

    @Override
    public void onCreate() {
        if (instance == null) {
            instance = this;
        }
        super.onCreate();
    }

    /**
     * Get the NetworkController's singleton instance
     *
     * @return instance of NetworkController
     */
    public static synchronized NetworkController getInstance() {
        return instance;
    }

    /**
     * Retrieves the currently active request queue for network operations
     *
     * @return Volley's RequestQueue
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * Adds a new network request to the request queue
     *
     * @param req Volley network request
     * @param <T> Type (e.g. JSONObject, String) of the network request
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests
     */
    public void cancelAllPendingRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    /**
     * Generates the URL of the web service by reading the values from the
     * preference view
     *
     * @param context Context used to read the preferences
     * @return the URL as a string, or "0" when no server is set
     */
    public static String getURLFromPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String server_url = preferences.getString("pref_key_server_url", "0").trim();
        boolean useSSL = preferences.getBoolean("secure_connection", false);

        // "0" means no server is set: returned as it is, so that callers can check for it.
        if (server_url.equals("0")) {
            return server_url;
        } else if (useSSL) {
            return "https://" + server_url;
        } else {
            return "http://"+server_url;
        }
    }

    /**
     * Checks whether the device is currently connected to the internet
     *
     * @return boolean based on internet connectivity
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Checks whether the device is connected to WiFi
     *
     * @param context Application context
     * @return boolean based on WiFi connectivity
     */
    public static boolean isWiFiEnabled(Context context) {
        Log.d(TAG, "isWiFiEnabled: ");
        ConnectivityManager connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }
}
