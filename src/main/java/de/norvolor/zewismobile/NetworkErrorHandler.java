package de.norvolor.zewismobile;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

/**
 * Generates Toasts for the user based on the statuscode of a VolleyError
 * handleDataError(Context) - shows a malformed response Toast when the result can't be mapped
 * handle(Context, VolleyError) - shows a more specialized Toast based on the status code of the VolleyError
 * handleStatusCode(Context, VolleyError) is used from the handle method
 */

public class NetworkErrorHandler {

    /**
     * Shows an error message when the server is sending a response
     * which is not recognized
     *
     * @param context Application Context
     */
    public static void handleDataError(Context context) {
        Toast.makeText(context, R.string.malformed_response, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an error message based on the status code in the VolleyError object
     *
     * @param context Application context
     * @param error the given VolleyError
     */
    public static void handle(Context context, VolleyError error) {
        if (error.networkResponse != null) {
            handleStatusCode(context, error);
        } else {
            Toast.makeText(context, R.string.url_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Generates a short toast based on the status code
     *
     * @param context Application context
     * @param error the VolleyError with the status code
     */
    private static void handleStatusCode(Context context, VolleyError error){
        int code = error.networkResponse.statusCode;

        switch (code) {
            case 400:
                Toast.makeText(context, code +
                        " " + context.getString(R.string.contact_tech_support), Toast.LENGTH_SHORT).show();
                break;
            case 401:
                Toast.makeText(context, code +
                        " " + context.getString(R.string.wrong_credentials), Toast.LENGTH_SHORT).show();
                break;
            case 500:
                Toast.makeText(context, code +
                        " " + context.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, code +
                        " " + context.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
