/*
 * Keeps a list of upload IDs in the default shared preferences as one semicolon-joined string
 * under the key "uploads", for example "a;b;c". Reads split that string into a list, additions
 * append to it, and removals rebuild it from a filtered list. Every method is static and reads the
 * stored string afresh, so callers share state only through preferences. The lazily created
 * singleton holds no state of its own.
 */
package de.norvolor.zewismobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadsStringManager {
    private final static String TAG = "UploadsStringManager";

    private static UploadsStringManager instance = null;

    private UploadsStringManager(){
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized UploadsStringManager getInstance(){
        if (instance == null)
            instance = new UploadsStringManager();
        return instance;
    }

    public static List<String> getUploadsUUIDs(Context context){
        String uploads = PreferenceManager.getDefaultSharedPreferences(context).getString("uploads", null);
        // A missing key and an empty string both mean no uploads, so "" never yields a list
        // holding one empty ID.
        if (uploads == null || uploads.equals("")){
            return new ArrayList<>();
        }

        // The result is fixed-size, so callers cannot add to or remove from it.
        List<String> uuids = parseUUIDsFrom(uploads);

        Log.d(TAG, "getUploadsUUIDs: UploadImageJobService: String: " + uploads);
        Log.d(TAG, "getUploadsUUIDs: UploadImageJobService: List: " + uuids);

        return uuids;
    }

    public static void addUUID(Context context, String uuid){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uploads = sharedPreferences.getString("uploads", null);

        Log.d(TAG, "addUUID: UploadImageJobService: String Before:" + uploads);

        // The first ID is stored alone so the string never begins with a separator.
        if (uploads == null || uploads.equals("")){
            sharedPreferences.edit().putString("uploads", uuid).apply();
            Log.d(TAG, "addUUID: UploadImageJobService: String Before:" + uuid);
            return;
        }

        // Duplicates are not checked, so adding "a" twice gives "a;a".
        String newUploads = sharedPreferences.getString("uploads", "") + ";" + uuid;

        Log.d(TAG, "addUUID: UploadImageJobService: String After:" + newUploads);

        sharedPreferences.edit().putString("uploads", newUploads).apply();
    }

    /**
     * Each ID is stored by its own read and write. apply() updates the in-memory preferences at
     * once, so the next addUUID call sees the previous append.
     */
    public static void addUUIDs(Context context, List<String> uuids){
        for (String uuid : uuids){
            addUUID(context, uuid);
        }
    }

    private static List<String> parseUUIDsFrom(String uploads){
        // split drops trailing empty pieces, so "a;b;" gives [a, b].
        return Arrays.asList(uploads.split(";"));
    }

    public static void removeUUID(String uuid, Context context){
        List<String> uploadsUUIDs = getUploadsUUIDs(context);

        Log.d(TAG, "removeUUID: length: " + uploadsUUIDs.size());

        List<String> newList = new ArrayList<>();

        // Drops every match, not just the first: removing "a" from "a;b;a" leaves "b". An empty
        // result is stored as "".
        for (String uuidit: uploadsUUIDs)
            if (!uuid.equals(uuidit))
                newList.add(uuidit);

        Log.d(TAG, "removeUUID: new length: " + newList.size());

        String newUploads = constructUUIDStringFrom(newList);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        sharedPreferences.edit().putString("uploads", newUploads).apply();
    }

    private static String constructUUIDStringFrom(List<String> uuids){

        Log.d(TAG, "constructUUIDStringFrom: List" + uuids);

        StringBuilder builder = new StringBuilder();

        // The separator goes between items only, so [a, b] becomes "a;b" and an empty list becomes
        // "".
        for (int i = 0; i < uuids.size(); i++){
            builder.append(uuids.get(i));
            if (!(i == uuids.size() - 1))
                builder.append(";");
        }

        Log.d(TAG, "constructUUIDStringFrom: finished String: " + builder.toString() );

        return builder.toString();
    }

}
