/*
 * Robolectric tests of the travel cost form, the new voucher screen, the upload queue and the
 * photo upload job, each test running against a fresh TestServer. setUp gives the server the
 * answers the start and voucher screens ask for, sets the phone up with the IMEI and builds
 * StartActivity; tearDown stops the server. Tests drive the screens through clicks and shadows
 * (date dialogs, camera and activity results, WiFi state), then check what the server received,
 * the toasts and the upload queue. Work posted to the main looper only runs when a test idles it,
 * and Volley's answers come from real threads, so tests that use the network wait with idleUntil
 * rather than a single idle.
 */
package de.norvolor.zewismobile;

import static de.norvolor.zewismobile.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norvolor.zewismobile.newTravelCost.NewVoucherActivity;
import de.norvolor.zewismobile.newTravelCost.Voucher;
import de.norvolor.zewismobile.utils.UploadsStringManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The 2400dp tall screen gives RecyclerView room to lay out its rows, so getChildCount and
 * getChildAt in the tests see them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class TravelCostAndUploadTest {

    /**
     * Stored by server.phone in setUp; the tests expect it back as the "id" field of form posts
     * and of the multipart uploads.
     */
    private static final String IMEI = "490154203237518";
    /** A 4x3 pixel PNG, as a camera app would write it (smaller). */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGP4z8AARww4OQD1MQv1NXv7ggAAAABJRU5ErkJggg==", 0);

    private TestServer server;
    private Application app;
    /**
     * Kept so a test can recreate the activity and read the rebuilt one from it.
     */
    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        // The constructor also points NetworkController, the view model factory and FileProvider
        // at this test's application, so it has to run before phone() and before any activity is
        // built.
        server = new TestServer();
        server.answer("person/getPersonName.php", "{\"name\":\"Jonas Keller\"}");
        server.answer("travel_cost/getTravelCostOverview.php", "[]");
        // Three types, so index 2, which aVoucherIsReturned selects, exists.
        server.answer("travel_cost/getVoucherTypes.php", "[\"Fahrtkosten\",\"Uebernachtung\",\"Parken\"]");
        // Settings and permissions are in place before the activity is built, so whatever it reads
        // at start already finds them.
        app = server.phone(IMEI);
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        // Runs what setup posted to the main looper; answers that have not yet come are waited for
        // in the tests themselves.
        idle();
    }

    @After
    public void tearDown() {
        // Frees the port; each test gets a new server from setUp.
        server.close();
    }

    /** New travel cost: dates, place, distance, a returned voucher; it outlives a rebuild; send posts it and queues the photo. */
    @Test
    public void aTravelCostWithAVoucherIsPosted() throws Exception {
        // setUp gives saveTravelCost.php no answer, so without this the server would reply 404.
        server.answer("travel_cost/saveTravelCost.php", "{\"status\":true}");
        activity.findViewById(R.id.travel_cost_button).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.travel_cost_recycler);
        // The list fills from a server answer delivered later, so a plain idle is not enough; its
        // first row leads to the form used below.
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        idle();

        // updateDate takes a zero-based month, so 2 is March and the field shows 05.03.2025, as
        // checked after the rebuild.
        pickDate(activity.findViewById(R.id.fromEditText), 2025, 2, 5);
        pickDate(activity.findViewById(R.id.toEditText), 2025, 2, 7);
        ((EditText) activity.findViewById(R.id.startPlaceEditText)).setText("Hamburg");
        ((EditText) activity.findViewById(R.id.distanceEditText)).setText("42.5");
        activity.findViewById(R.id.addVoucherButton).performClick();
        idle();
        // Takes the intent the add button started off the shadow's queue.
        Intent addVoucher = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVoucherActivity.class.getName(), addVoucher.getComponent().getClassName());
        // Plays the voucher screen's part: result code 567 is what its save sets (checked in
        // aVoucherIsReturned), with the Voucher as the "voucher" extra; the arguments match the
        // getters checked there: date, type index, amount, comment, photo name.
        shadowOf(activity).receiveResult(addVoucher, 567,
                new Intent().putExtra("voucher", new Voucher("06.03.2025", 2, "12.50", "Parkhaus", "photo-1")));
        idle();

        // Rebuilds the activity as on a configuration change; the old reference is stale, so it is
        // read again before checking that fields and voucher list survived.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals("05.03.2025", text(R.id.fromEditText));
        assertEquals("07.03.2025", text(R.id.toEditText));
        assertEquals("Hamburg", text(R.id.startPlaceEditText));
        assertEquals("42.5", text(R.id.distanceEditText));
        RecyclerView vouchers = activity.findViewById(R.id.voucherRecycler);
        assertEquals(1, vouchers.getChildCount());
        assertEquals("06.03.2025", ((TextView) vouchers.getChildAt(0).findViewById(R.id.voucherDate)).getText().toString());
        assertEquals("12.50", ((TextView) vouchers.getChildAt(0).findViewById(R.id.voucherAmount)).getText().toString());

        activity.findViewById(R.id.sendButton).performClick();
        idle();
        // Checked right after the click, before the server's answer: the voucher's photo name is
        // already queued for upload.
        assertEquals(List.of("photo-1"), UploadsStringManager.getUploadsUUIDs(app));
        // Waits for the post itself, since the request travels on Volley's threads.
        Map<String, String> post = server.lastPost("travel_cost/saveTravelCost.php");
        assertEquals(IMEI, post.get("id"));
        // The form goes as a JSON string in the "content" field, next to the IMEI as "id".
        JSONObject content = new JSONObject(post.get("content"));
        assertEquals("05.03.2025", content.getString("fromDate"));
        assertEquals("07.03.2025", content.getString("toDate"));
        assertEquals("Hamburg", content.getString("place"));
        assertEquals("42.5", content.getString("distance"));
        JSONObject voucher = content.getJSONArray("vouchers").getJSONObject(0);
        assertEquals("06.03.2025", voucher.getString("date"));
        assertEquals("12.50", voucher.getString("amount"));
        assertEquals("Parkhaus", voucher.getString("comment"));
        assertEquals("photo-1", voucher.getString("photoName"));
        // The type is sent as the index chosen in the voucher screen, 2, not as its name.
        assertEquals(2, voucher.getInt("selectedType"));

        // The toast only shows once the server's answer is delivered; after it the form is empty
        // and the voucher list of the rebuilt activity has no rows.
        idleUntil(() -> app.getString(R.string.data_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.fromEditText));
        assertEquals("", text(R.id.startPlaceEditText));
        assertEquals(0, vouchers.getAdapter().getItemCount());
    }

    /** New voucher: date, a type from the server, amount, comment and a photo; save returns the voucher. */
    @Test
    public void aVoucherIsReturned() {
        // Returns once save is enabled, that is once the voucher types arrived, so the spinner has
        // its three entries.
        NewVoucherActivity voucherActivity = openNewVoucher();
        pickDate(voucherActivity.findViewById(R.id.dateEditText), 2025, 2, 6);
        ((Spinner) voucherActivity.findViewById(R.id.voucherTypeSpinner)).setSelection(2);
        idle();
        ((EditText) voucherActivity.findViewById(R.id.amountEditText)).setText("12.50");
        ((EditText) voucherActivity.findViewById(R.id.commentEditText)).setText("Parkhaus");
        // The photo name is the last segment of the URI handed to the camera, and save must pass
        // it on unchanged.
        String photoName = takePhoto(voucherActivity);
        assertNotNull(((ImageView) voucherActivity.findViewById(R.id.voucherImageView)).getDrawable());

        voucherActivity.findViewById(R.id.saveButton).performClick();
        idle();
        ShadowActivity shadow = shadowOf(voucherActivity);
        // 567 together with finishing shows that save accepted the voucher.
        assertEquals(567, shadow.getResultCode());
        assertTrue(voucherActivity.isFinishing());
        Voucher voucher = (Voucher) shadow.getResultIntent().getSerializableExtra("voucher");
        assertEquals("06.03.2025", voucher.getDate());
        assertEquals(2, voucher.getSelectedIndex());
        assertEquals("12.50", voucher.getAmount());
        assertEquals("Parkhaus", voucher.getComment());
        assertEquals(photoName, voucher.getPhotoName());
        // The voucher types request carries the IMEI too.
        assertEquals(IMEI, server.lastPost("travel_cost/getVoucherTypes.php").get("id"));
    }

    /** Leaving the form before the server answers the send: the answer still shows its toast. */
    @Test
    public void theAnswerToASentTravelCostStillShowsAfterLeaving() throws Exception {
        server.answer("travel_cost/saveTravelCost.php", "{\"status\":true}");
        // Switches to the form directly instead of going through the travel cost list.
        activity.makeFragmentTransaction(R.id.nav_new_travel_cost);
        idle();
        ((EditText) activity.findViewById(R.id.startPlaceEditText)).setText("Hamburg");
        activity.findViewById(R.id.sendButton).performClick();
        // No idle after the send: the form is replaced at once, so the server's answer can only
        // arrive after the sending fragment is gone.
        activity.makeFragmentTransaction(R.id.nav_menu);
        activity.getSupportFragmentManager().executePendingTransactions();
        idleUntil(() -> app.getString(R.string.data_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hamburg", new JSONObject(server.lastPost("travel_cost/saveTravelCost.php").get("content")).getString("place"));
    }

    /** The upload job, scheduled at the start: queued photos are posted one after the other and dequeued. */
    @Test
    public void queuedPhotosAreUploadedAndDequeued() throws Exception {
        // Job 123 must already be pending from the start in setUp, with the upload service as its
        // target.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(123);
        assertEquals(UploadImageJobService.class.getName(), job.getService().getClassName());
        server.answer("upload.php", "{\"status\": true}");
        // Connected WiFi, so the WiFi only check does not hold the upload back.
        setWiFi(true);
        // Files carry the bare names; the upload sends them as name.jpg, as the checks below show.
        queuePhotos("photo-a", "photo-b");

        UploadImageJobService service = Robolectric.setupService(UploadImageJobService.class);
        // true means the job goes on in the background, so the test waits for both posts and for
        // the job to call jobFinished.
        assertTrue(service.onStartJob(jobParameters()));
        idleUntil(() -> server.posts("upload.php").size() == 2 && shadowOf(service).getIsJobFinished());
        assertTrue(UploadsStringManager.getUploadsUUIDs(app).isEmpty());
        // A multipart body is not form encoded, so TestServer keeps it raw under "_body", read as
        // ISO-8859-1 so every byte becomes one character.
        String first = server.posts("upload.php").get(0).get("_body");
        assertTrue(first.contains("name=\"file\"; filename=\"photo-a.jpg\""));
        // A multipart field: its header, an empty line, the value, then CRLF before the next
        // boundary.
        assertTrue(first.contains("name=\"id\"\r\n\r\n" + IMEI + "\r\n"));
        assertTrue(server.posts("upload.php").get(1).get("_body").contains("filename=\"photo-b.jpg\""));
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
    }

    /** A queued name without a readable photo leaves the queue, and the photos after it are still uploaded. */
    @Test
    public void aQueuedPhotoThatIsGoneDoesNotHoldUpTheOthers() throws Exception {
        server.answer("upload.php", "{\"status\": true}");
        setWiFi(true);
        // Queued first, with no file behind it, ahead of photo-b.
        UploadsStringManager.addUUID(app, "photo-gone");
        queuePhotos("photo-b");
        runUploadJob();
        // One post only: the missing photo is dropped from the queue without being sent.
        assertEquals(1, server.posts("upload.php").size());
        assertTrue(server.posts("upload.php").get(0).get("_body").contains("filename=\"photo-b.jpg\""));
        assertTrue(UploadsStringManager.getUploadsUUIDs(app).isEmpty());
    }

    /** Save stays off while the voucher types do not come, and does nothing without a photo, an amount or a date. */
    @Test
    public void voucherSaveIsRefusedWhileSomethingIsMissing() {
        // A 500 for the types: the screen shows a toast, which is waited for as the sign the error
        // was handled, and save stays off.
        server.answer("travel_cost/getVoucherTypes.php", 500, "{}");
        NewVoucherActivity withoutTypes = openNewVoucherActivity();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(withoutTypes.findViewById(R.id.saveButton).isEnabled());

        // Changed before the next screen asks; a single type is enough to enable save.
        server.answer("travel_cost/getVoucherTypes.php", "[\"Parken\"]");
        NewVoucherActivity noPhoto = openNewVoucher();
        pickDate(noPhoto.findViewById(R.id.dateEditText), 2025, 2, 6);
        ((EditText) noPhoto.findViewById(R.id.amountEditText)).setText("12.50");
        // Date and amount but no photo.
        assertSaveDoesNothing(noPhoto);

        takePhoto(noPhoto);
        ((EditText) noPhoto.findViewById(R.id.amountEditText)).setText("");
        // Photo and date but an empty amount.
        assertSaveDoesNothing(noPhoto);

        NewVoucherActivity noDate = openNewVoucher();
        ((EditText) noDate.findViewById(R.id.amountEditText)).setText("12.50");
        takePhoto(noDate);
        // Amount and photo but no date.
        assertSaveDoesNothing(noDate);
    }

    /** Distance and amount take at most two decimals after '.' or ','; digits before stay free. */
    @Test
    public void decimalFieldsTakeTwoDecimalsAtMost() {
        activity.makeFragmentTransaction(R.id.nav_new_travel_cost);
        idle();
        EditText distance = activity.findViewById(R.id.distanceEditText);
        // Each append goes through the field's input filter; "5" would be a third decimal and is
        // refused, leaving 12.34.
        distance.append("12.3");
        distance.append("4");
        distance.append("5");
        assertEquals("12.34", distance.getText().toString());
        // Digits before the separator are not limited, so a leading 9 is taken.
        distance.getText().insert(0, "9");
        assertEquals("912.34", distance.getText().toString());
        // ',' counts as the separator too: appending "123" would make three decimals at once, and
        // the whole insert is refused, leaving "7,".
        distance.setText("7,");
        distance.append("123");
        assertEquals("7,", distance.getText().toString());

        // The voucher amount keeps the same rule: "3.99" then "9" stays 3.99.
        EditText amount = openNewVoucher().findViewById(R.id.amountEditText);
        amount.append("3.99");
        amount.append("9");
        assertEquals("3.99", amount.getText().toString());
    }

    /**
     * An answer of status false, an HTTP error, or WiFi only without WiFi keep the photo queued
     * for a rescheduled run; with WiFi only off it is sent without WiFi.
     */
    @Test
    public void theUploadKeepsThePhotoQueuedWhenItDoesNotGoThrough() throws Exception {
        // One photo through four runs; the server keeps every post, so the counts below add up
        // across runs.
        queuePhotos("photo-a");
        server.answer("upload.php", "{\"status\": false}");
        setWiFi(true);
        // A 200 answer with status false: the photo was posted but stays queued and the job asks
        // to be rescheduled.
        UploadImageJobService service = runUploadJob();
        assertEquals(1, server.posts("upload.php").size());
        assertEquals(List.of("photo-a"), UploadsStringManager.getUploadsUUIDs(app));
        assertTrue(shadowOf(service).getIsRescheduleNeeded());

        // An HTTP error: posted again (two posts now), still queued.
        server.answer("upload.php", 500, "{}");
        runUploadJob();
        assertEquals(2, server.posts("upload.php").size());
        assertEquals(List.of("photo-a"), UploadsStringManager.getUploadsUUIDs(app));

        // WiFi only with WiFi off: nothing is posted, the count stays at 2 and the job asks to be
        // rescheduled.
        setWiFi(false);
        service = runUploadJob();
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
        assertEquals(2, server.posts("upload.php").size());
        assertEquals(List.of("photo-a"), UploadsStringManager.getUploadsUUIDs(app));

        // Without the WiFi only setting the photo goes out over any network.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("upload_with_WiFi_only", false).apply();
        // With WiFi still off the third post succeeds and empties the queue.
        server.answer("upload.php", "{\"status\": true}");
        runUploadJob();
        assertEquals(3, server.posts("upload.php").size());
        assertTrue(UploadsStringManager.getUploadsUUIDs(app).isEmpty());
    }

    /** The upload queue: kept in order, duplicates allowed, removing takes every copy, emptied is empty. */
    @Test
    public void theUploadQueueKeepsItsEntries() {
        UploadsStringManager.addUUIDs(app, List.of("a", "b"));
        UploadsStringManager.addUUID(app, "a");
        // Order is kept and the duplicate "a" gets its own entry.
        assertEquals(List.of("a", "b", "a"), UploadsStringManager.getUploadsUUIDs(app));
        // Both copies of "a" go.
        UploadsStringManager.removeUUID("a", app);
        assertEquals(List.of("b"), UploadsStringManager.getUploadsUUIDs(app));
        UploadsStringManager.removeUUID("b", app);
        assertTrue(UploadsStringManager.getUploadsUUIDs(app).isEmpty());
        // An emptied queue takes new entries as before.
        UploadsStringManager.addUUID(app, "c");
        assertEquals(List.of("c"), UploadsStringManager.getUploadsUUIDs(app));
    }

    // ---- helpers ----

    /** Opens the new voucher screen from the travel cost form's button and waits for the voucher types. */
    private NewVoucherActivity openNewVoucher() {
        NewVoucherActivity voucherActivity = openNewVoucherActivity();
        // An enabled save button is the sign the voucher types have arrived.
        idleUntil(() -> voucherActivity.findViewById(R.id.saveButton).isEnabled());
        return voucherActivity;
    }

    /**
     * Does not wait for the types, for the test where they never come.
     */
    private NewVoucherActivity openNewVoucherActivity() {
        activity.makeFragmentTransaction(R.id.nav_new_travel_cost);
        idle();
        activity.findViewById(R.id.addVoucherButton).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not start the requested activity itself; the started intent is built
        // into one and taken through create, start and resume.
        return Robolectric.buildActivity(NewVoucherActivity.class, intent).setup().get();
    }

    /**
     * A refused save leaves the screen open and its result at the default RESULT_CANCELED.
     */
    private static void assertSaveDoesNothing(NewVoucherActivity voucherActivity) {
        voucherActivity.findViewById(R.id.saveButton).performClick();
        idle();
        assertFalse(voucherActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(voucherActivity).getResultCode());
    }

    /** The camera app's part: writes a photo to the file the intent names and reports success. */
    private String takePhoto(NewVoucherActivity voucherActivity) {
        voucherActivity.findViewById(R.id.addPhotoButton).performClick();
        idle();
        // No camera app runs, so the test takes the capture request and writes the photo itself.
        ShadowActivity.IntentForResult camera = shadowOf(voucherActivity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI's last segment names the photo's file under the app's files.
        try {
            Files.write(new File(app.getFilesDir(), output.getLastPathSegment()).toPath(), PNG);
        } catch (IOException e) {
            // Unchecked, since tests that call this declare no exceptions.
            throw new RuntimeException(e);
        }
        // RESULT_OK with an empty intent: the photo is in the file, not in the result.
        shadowOf(voucherActivity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        return output.getLastPathSegment();
    }

    private void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        idle();
        // The dialog the click on the field opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Reads from the current activity field, so after a rebuild it reads the new activity.
     */
    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void queuePhotos(String... names) throws Exception {
        for (String name : names) {
            // The files come first so the job finds them; names are queued in the order given.
            Files.write(new File(app.getFilesDir(), name).toPath(), PNG);
        }
        UploadsStringManager.addUUIDs(app, List.of(names));
    }

    private void setWiFi(boolean connected) {
        // Arguments are state, type, subtype 0, available and connected; the info is registered
        // for TYPE_WIFI.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** Runs the job once and waits until it has finished. */
    private UploadImageJobService runUploadJob() throws Exception {
        UploadImageJobService service = Robolectric.setupService(UploadImageJobService.class);
        // The return value is not checked here; the wait below is on jobFinished alone.
        service.onStartJob(jobParameters());
        idleUntil(() -> shadowOf(service).getIsJobFinished());
        // Returned so tests can check whether the job asked to be rescheduled.
        return service;
    }

    /** The system's parameters for job 123 (their constructor is hidden). */
    private static JobParameters jobParameters() throws Exception {
        // Takes the constructor with the most parameters and fills each int with 123 (job id
        // included), each boolean with false and every other parameter with null.
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> candidate : JobParameters.class.getDeclaredConstructors()) {
            if (candidate.getParameterCount() > constructor.getParameterCount()) constructor = candidate;
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == int.class ? 123 : types[i] == boolean.class ? (Object) false : null;
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    private static void idle() {
        // Runs what is due on the main looper now; it does not wait for background threads, which
        // is why network waits use idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
