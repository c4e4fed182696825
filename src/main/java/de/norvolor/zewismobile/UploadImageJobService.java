/*
 * Uploads queued photos one at a time in the background, run as a scheduled job. onStartJob hands
 * the work to a new thread and returns true, so the job stays open until jobFinished is called.
 * doBackgroundWork checks the queue of names kept by UploadsStringManager and the Wi-Fi
 * preference. initiateImageUpload then loads the first queued photo from app storage, and
 * uploadBitmap posts it as a multipart request. On a true status the name is removed and
 * doBackgroundWork runs again, so the queue drains from its head, and every path that stops the
 * work calls jobFinished asking to be rescheduled.
 */
package de.norvolor.zewismobile;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import de.norvolor.zewismobile.utils.UploadsStringManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageJobService extends JobService {
    private static final String TAG = "UploadImageJobService";

    /**
     * Kept from onStartJob so the worker thread and the request callbacks can pass it to
     * jobFinished; each new onStartJob overwrites it.
     */
    private JobParameters params;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "onStartJob: called");
        this.params = params;
        new Thread(new Runnable() {
            @Override
            public void run() {
                doBackgroundWork();
            }
        }).start();
        // Returning true tells the system the work goes on in another thread; the job counts as
        // done only once jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob: called");
        // Returning false asks the system not to reschedule a stopped job; nothing here interrupts
        // the worker thread or the pending request.
        return false;
    }

    /**
     * Runs first on the worker thread and again after each removed photo, so every pass re-reads
     * the queue. An empty queue, or Wi-Fi-only mode without Wi-Fi, ends the job with a retry
     * requested.
     */
    private void doBackgroundWork() {
        Log.d(TAG, "doBackgroundWork: ");
        if (isImageAvailableForUpload()) {
            boolean wiFiEnabled = NetworkController.isWiFiEnabled(getApplicationContext());

            // The preference defaults to true, so a device that never set it uploads only on
            // Wi-Fi.
            boolean uploadWithWifiOnly = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("upload_with_WiFi_only",true);
            if (uploadWithWifiOnly){
                if (wiFiEnabled) {
                    initiateImageUpload();
                }else {
                    Log.d(TAG, "jobFinished");
                    jobFinished(params, true);
                }
            }else {
                initiateImageUpload();
            }
        } else {
            Log.d(TAG, "jobFinished");
            jobFinished(params, true);
        }
    }

    private void initiateImageUpload() {
        Log.d(TAG, "initiateImageUpload: ");
        Bitmap bitmap;
        List<String> uuids = UploadsStringManager.getUploadsUUIDs(getApplicationContext());
        // Only the head of the queue is handled per call; get(0) relies on doBackgroundWork having
        // just found the list non-empty.
        bitmap = getImageFromPersistence(uuids.get(0));
        if (bitmap == null) {
            // No readable photo under this name, so it can never be uploaded: it leaves the queue,
            // and the next one is taken.
            UploadsStringManager.removeUUID(uuids.get(0), getApplicationContext());
            // Each call removes one name before recursing, so the recursion ends once the queue
            // empties or a readable photo turns up.
            doBackgroundWork();
            return;
        }
        uploadBitmap(bitmap, uuids.get(0));
    }

    private boolean isImageAvailableForUpload() {
        List<String> uuids = UploadsStringManager.getUploadsUUIDs(getApplicationContext());
        Log.d(TAG, "isImageAvailableForUpload: " + !uuids.isEmpty());
        Log.d(TAG, "isImageAvailableForUpload: size: " + uuids.size());
        Log.d(TAG, "isImageAvailableForUpload: uuids" + uuids);
        return !uuids.isEmpty();
    }

    /**
     * Photos are stored in the app's files directory under their queue name. The method returns
     * null both when no such file exists and when decoding it fails with an IOException.
     */
    private Bitmap getImageFromPersistence(String uuid) {
        Log.d(TAG, "getImageFromPersistence: uuid " + uuid);
        File imagePath = new File(getApplicationContext().getFilesDir(), uuid);
        if (imagePath.exists()) {
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "de.norvolor.zewismobile.fileprovider", imagePath);
            try {
                return MediaStore.Images.Media.getBitmap(getContentResolver(), contentUri);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
    }


    /**
     * The upload sends the decoded bitmap re-encoded as JPEG at quality 100, not the stored file's
     * bytes.
     */
    public byte[] getFileDataFromBitmap(Bitmap bitmap) {
        Log.d(TAG, "getFileDataFromBitmap: ");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void uploadBitmap(Bitmap bitmap, final String uuid) {
        Log.d(TAG, "uploadBitmap: ");
        // Built afresh for each upload, so a changed server preference applies to the next photo.
        String url = NetworkController.getURLFromPreferences(getApplicationContext()) + "/zewis_mobile/upload.php";
        Log.d(TAG, "uploadBitmap: url: " + url);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.d(TAG, "onResponse: successfully uploaded");
                        Log.d(TAG, "onResponse: response: statuscode: " + response.statusCode);
                        try {
                            // The body is decoded with the charset from the response headers. A
                            // body such as {"status":true} removes the photo and starts the next
                            // pass. A false status ends the job for a later retry, and a missing
                            // status does the same through the JSONException branch.
                            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Log.d(TAG, "onResponse: response parsed successfully: "+parsed);
                            JSONObject jsonObject = new JSONObject(parsed);
                            Boolean status = jsonObject.getBoolean("status");
                            if (status){
                                UploadsStringManager.removeUUID(uuid,getApplicationContext());
                                doBackgroundWork();
                            } else {
                                Log.d(TAG, "jobFinished");
                                jobFinished(params, true);
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Without a charset argument the bytes are decoded with the platform
                            // default, so the body can still be logged.
                            Log.d(TAG, "onResponse: response not parsed: " + new String(response.data));
                            Log.d(TAG, "jobFinished");
                            jobFinished(params, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "onResponse: json failed");
                            e.printStackTrace();
                            Log.d(TAG, "jobFinished");
                            jobFinished(params, true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "onErrorResponse: not successfully uploaded");
                        error.printStackTrace();
                        Log.d(TAG, "onErrorResponse: NetworkTime: "+error.getNetworkTimeMs());
                        Log.d(TAG, "jobFinished");
                        // Any network failure or error status lands here; the photo stays queued
                        // and the job asks to be rescheduled.
                        jobFinished(params, true);
                    }
                }) {
            @Override
            protected Map<String, DataPart> getByteData() {
                // This local map shadows the params field, but the listeners above still refer to
                // the field, so jobFinished gets the job parameters.
                Map<String, DataPart> params = new HashMap<>();
                // The part is named after the queue name plus .jpg, so a name abc is sent as
                // abc.jpg under the form field file.
                DataPart dataPart = new DataPart(uuid + ".jpg", getFileDataFromBitmap(bitmap));
                Log.d(TAG, "getByteData: size of data part: "+dataPart.getContent().length);
                params.put("file", dataPart);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Identification fields are sent as text parts alongside the file.
                return IdentificationUtil.getIdentificationMap(getApplicationContext());
            }
        };
        // Arguments are timeout in ms, retry count and backoff multiplier. 5*60*1000 = 300000 ms
        // for the first attempt; with one retry and multiplier 1, Volley grows the timeout by
        // 300000 * 1, so the retry waits up to 600000 ms.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(5*60*1000,1,1));

        //adding the request to volley
        Log.d(TAG, "uploadBitmap: Sending...");
        NetworkController.getInstance().addToRequestQueue(volleyMultipartRequest);
    }
}
