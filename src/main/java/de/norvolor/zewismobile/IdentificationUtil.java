package de.norvolor.zewismobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Util class for obtaining the imei and the stored user data
 * getIMEI(android.content.Context) - returns the imei
 * getUsername(android.content.Context) - returns the username
 * getPassword(android.content.Context) - returns the password
 * getClientNumber(android.content.Context) - returns the client number
 * getIdentificationMap(android.content.Context) - returns the identification map depending on the imei or the user
 *      data passed in the map
 */

public class IdentificationUtil {

    /**
     * Get stored IMEI from Shared Preferences
     *
     * @param context - App context
     * @return String with IMEI. Returns "Nope" if no value was found in Shared Preferences
     */
    public static String getIMEI(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("imei", "Nope");
    }

    /**
     * Returns the username saved in the Shared Preferences
     * @param context - App context
     * @return saved username a string - "" if no username is found
     */
    private static String getUsername(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("username", "");
    }

    /**
     * Returns the password saved in the Shared Preferences
     * @param context - App context
     * @return saved password a string - "" if no password is found
     */
    private static String getPassword(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("hashedPassword", "");
    }

    /**
     * Returns the client number saved in the Shared Preferences
     * @param context - App context
     * @return saved client number as a string - "0" if no user is found
     */
    private static String getClientNumber(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("client_nr", "0");
    }

    /**
     * Returns the post parameter map needed for the Server to recognize the client
     * @param context - App context
     * @return Map with the username - or the IMEI if not user is found - password and client number saved in the
     * Shared Preferences
     */
    public static Map<String, String> getIdentificationMap(Context context) {
        Map<String, String> params = new HashMap<>();

        if (getUsername(context).equalsIgnoreCase("")) {
            System.out.println("No username found");
            if (!getIMEI(context).equalsIgnoreCase("Nope")) {
                System.out.println("Put imei in it");
                params.put("id", getIMEI(context));
            }
        } else {
            System.out.println("We are here!");
            params.put("username", getUsername(context));
            params.put("password", getPassword(context));
            params.put("client_nr", getClientNumber(context));
        }

        return params;
    }
}
