/*
 * Tests the Record time and New request screens of StartActivity under Robolectric, against a
 * TestServer that answers the parameter lists and the two save calls. Each test opens a fresh
 * activity through start or openRecord. It fills rows through their real dialogs, camera results
 * and scanner frames, then checks what the server received through lastPost or posts, or what
 * RecordViewModel holds through record(). The activity field is shared, so start must run before
 * record(), or before takePhoto when it is handed that activity. Clicks that open dialogs or
 * deliver results only take effect once the main looper is idled, which is why almost every helper
 * ends with idle().
 */
package de.norvolor.zewismobile;

import static de.norvolor.zewismobile.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kroegerama.kaiteki.bcode.views.BarcodeView;

import de.norvolor.zewismobile.data.database.AppDatabase;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;
import de.norvolor.zewismobile.record.RecordFragment;
import de.norvolor.zewismobile.record.RecordViewModel;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Record time (RecordFragment) and New request (NewRequestFragment) with the input rows of
 * ZewisDataRowAdapter. A tall screen keeps every row laid out; native graphics let the signature
 * pad draw and zxing read a QR code from a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordAndRequestTest {

    /**
     * IMEI handed to server.phone; a saved record must carry it back as its "id" form field.
     */
    private static final String IMEI = "490154203237518";
    /**
     * Endpoint keys, used both to register canned answers and to read back the forms posted to
     * them.
     */
    private static final String SAVE_RECORD = "record/saveRecord.php";
    private static final String SAVE_REQUEST = "request/saveRequest.php";
    /** One parameter of every row type, 0 to 10, in type order. */
    private static final String ALL_ROWS = "["
            + "{'description':'Text','type':0,'required':true},"
            + "{'description':'Check','type':1,'required':false},"
            + "{'description':'Datum','type':2,'required':true},"
            + "{'description':'Pause','type':3,'required':false},"
            + "{'description':'Ort','type':4,'required':false,'items':[{'item':'Buero','index':1},{'item':'Baustelle','index':2},{'item':'Home','index':5}]},"
            + "{'description':'Von','type':5,'required':true},"
            + "{'description':'Km','type':6,'required':false},"
            + "{'description':'Auftrag','type':7,'required':false},"
            + "{'description':'Unterschrift','type':8,'required':false},"
            + "{'description':'Code','type':9,'required':false},"
            + "{'description':'Foto','type':10,'required':false}]";

    /**
     * Set in setUp and closed in tearDown, so every test gets its own server and answers.
     */
    private TestServer server;
    private Application app;
    /**
     * Assigned by start(); helpers such as record() read it, so they fail with a null pointer if
     * start has not run.
     */
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // Registered before any activity exists because the menu asks for the person's name as
        // soon as it shows.
        server.answer("person/getPersonName.php", "{\"name\":\"Jonas Keller\"}");
        server.answer(SAVE_RECORD, "{\"status\":true,\"id\":\"1\"}");
        server.answer(SAVE_REQUEST, "{\"status\":true,\"id\":7}");
        app = server.phone(IMEI);
        // Clears every table so no favourite task survives from an earlier test;
        // rowsStoreTheirDefaultsAndClearedValues depends on having none.
        AppDatabase.getInstance(app).clearAllTables();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Job: record time with every row type; the record reaches the server and the form starts over. */
    @Test
    public void recordingTimeSavesWhatEveryRowWrote() throws Exception {
        // Inserted before start so the Auftrag row (type 7) finds a favourite task; its id 101 and
        // place come back inside the posted Auftrag object.
        AppDatabase.getInstance(app).favouriteTaskDao().insertTask(new FavouriteTask("Wartung Heizung", 101, "Hamburg"));
        // One time type holding all eleven rows; the spinner then has two entries, a leading entry
        // at position 0 and Montage at 1.
        server.answer("record/getRecordParams.php", json("[{'time_type':'Montage','parameter':" + ALL_ROWS + "}]"));
        start();
        activity.findViewById(R.id.record_button).performClick();
        idle();
        Spinner types = activity.findViewById(R.id.time_type_spinner);
        // The parameter list arrives from the server in the background, so the count is polled
        // rather than read once.
        idleUntil(() -> types.getCount() == 2);
        assertEquals("Montage", types.getItemAtPosition(1));
        types.setSelection(1);
        idle();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Eleven rows, one per type 0 to 10; the tall screen from @Config keeps all of them laid
        // out for row().
        assertEquals(11, rows.getAdapter().getItemCount());

        type(row(rows, 0), "Wartung");
        // One click on the check box turns Check from its bound default false to true.
        row(rows, 1).findViewById(R.id.input).performClick();
        // Month is zero-based, so month 2 comes back as "03" in the posted date text.
        pickDate(row(rows, 2), 2025, 2, 5);
        // The integer row stores a number, not text: data.get("Pause") must equal the boxed
        // Integer 45, which a string "45" would not.
        type(row(rows, 3), "45");
        ((Spinner) row(rows, 4).findViewById(R.id.input_spinner)).setSelection(2);
        // Hour 9 and minute 5 are written with two digits each, giving "09:05".
        pickTime(row(rows, 5), 9, 5);
        // Row 7 (Auftrag) is never touched; its value comes from the favourite task inserted
        // above.
        type(row(rows, 6), "12.5");
        // The signature is posted as Base64 image data, checked only by decoding it to a non-null
        // bitmap.
        sign(row(rows, 8));
        scan(row(rows, 9), qrCode("MAT-4711"));
        takePhoto(activity, row(rows, 10));
        // No idle between the submit and the check; the test relies on lastPost to produce the
        // form posted by this click.
        activity.findViewById(R.id.submit_button).performClick();

        // The record is posted as two form fields: the IMEI under "id" and the whole record as
        // JSON text under "data".
        Map<String, String> post = server.lastPost(SAVE_RECORD);
        assertEquals(IMEI, post.get("id"));
        JSONObject data = new JSONObject(post.get("data"));
        assertEquals("Montage", data.getString("time_type"));
        assertEquals("Wartung", data.getString("Text"));
        assertTrue(data.getBoolean("Check"));
        assertEquals("05.03.2025", data.getString("Datum"));
        assertEquals(45, data.get("Pause"));
        assertEquals(5, data.get("Ort"));
        assertEquals("09:05", data.getString("Von"));
        assertEquals("12.5", data.getString("Km"));
        assertEquals(101, data.getJSONObject("Auftrag").getInt("id"));
        assertEquals("Hamburg", data.getJSONObject("Auftrag").getString("place"));
        assertNotNull(decode(data.getString("Unterschrift")));
        assertEquals("MAT-4711", data.getString("Code"));
        JSONArray photos = data.getJSONArray("Foto");
        assertEquals(1, photos.length());
        // The uuid length of 36 matches the text form of a UUID (32 hex digits and 4 dashes); the
        // image decodes back to takePhoto's 4-pixel-wide bitmap.
        assertEquals(36, photos.getJSONObject(0).getString("uuid").length());
        assertEquals(4, decode(photos.getJSONObject(0).getString("image_data")).getWidth());

        // After the success toast the form starts over: the spinner is back on its leading entry
        // and the list has no adapter.
        idleUntil(() -> app.getString(R.string.recording_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, types.getSelectedItemPosition());
        assertNull(rows.getAdapter());
    }

    /** Job: file a new request as a plan and one as a proposal, with the buttons the types allow. */
    @Test
    public void newRequestIsFiledAsPlanOrProposal() throws Exception {
        // Urlaub allows both buttons and needs Von and Tage; Gleittag allows only proposing. With
        // the leading entry the spinner holds three items.
        server.answer("request/getRequestParams.php", json("["
                + "{'time_type':'Urlaub','button_plan':true,'button_propose':true,'parameter':["
                + "{'description':'Von','type':2,'required':true},{'description':'Tage','type':3,'required':true},"
                + "{'description':'Beleg','type':10,'required':false}]},"
                + "{'time_type':'Gleittag','button_plan':false,'button_propose':true,'parameter':["
                + "{'description':'Datum','type':2,'required':true}]}]"));
        start();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_new_requests, 0);
        idle();
        Spinner types = activity.findViewById(R.id.request_spinner);
        View plan = activity.findViewById(R.id.plan_request_button);
        View propose = activity.findViewById(R.id.propose_request_button);
        RecyclerView rows = activity.findViewById(R.id.request_params_recycler_view);
        idleUntil(() -> types.getCount() == 3);
        // While the leading entry is selected neither button is shown.
        assertEquals(View.GONE, plan.getVisibility());
        assertEquals(View.GONE, propose.getVisibility());

        types.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, plan.getVisibility());
        assertEquals(View.VISIBLE, propose.getVisibility());
        pickDate(row(rows, 0), 2025, 6, 14);
        // Tage is still empty, so planning is refused with the required_inputs toast; the later
        // count of exactly one post proves this click sent nothing.
        plan.performClick();
        idle();
        assertEquals(app.getString(R.string.required_inputs), ShadowToast.getTextOfLatestToast());
        // Typing "10" fills the required Tage row; it comes back as the number 10 under Tage.
        type(row(rows, 1), "10");
        takePhoto(activity, row(rows, 2));
        plan.performClick();
        // A request is posted under the "content" field, whose JSON holds time_type, a state and
        // the row values in a nested "content" object.
        JSONObject planned = new JSONObject(server.lastPost(SAVE_REQUEST).get("content"));
        assertEquals(1, server.posts(SAVE_REQUEST).size());
        assertEquals("Urlaub", planned.getString("time_type"));
        // Plan sends state 1; propose sends state 2 further down.
        assertEquals(1, planned.getInt("state"));
        JSONObject content = planned.getJSONObject("content");
        // Month index 6 is written as "07".
        assertEquals("14.07.2025", content.getString("Von"));
        assertEquals(10, content.getInt("Tage"));
        assertEquals(1, content.getJSONArray("Beleg").length());
        // Once data_sent shows, the buttons hide again and the spinner is reset to its leading
        // entry.
        idleUntil(() -> app.getString(R.string.data_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, plan.getVisibility());
        assertEquals(View.GONE, propose.getVisibility());
        assertEquals(0, types.getSelectedItemPosition());

        // Gleittag hides the plan button and shows only the propose button.
        types.setSelection(2);
        idle();
        assertEquals(View.GONE, plan.getVisibility());
        assertEquals(View.VISIBLE, propose.getVisibility());
        pickDate(row(rows, 0), 2025, 7, 1);
        propose.performClick();
        // The second save arrives in the background, so the test waits for the post count to reach
        // two.
        idleUntil(() -> server.posts(SAVE_REQUEST).size() == 2);
        JSONObject proposed = new JSONObject(server.posts(SAVE_REQUEST).get(1).get("content"));
        assertEquals("Gleittag", proposed.getString("time_type"));
        assertEquals(2, proposed.getInt("state"));
        // Only the single Datum row is sent; month index 7 is written as "08".
        assertEquals("{\"Datum\":\"01.08.2025\"}", proposed.getJSONObject("content").toString());
    }

    /** Required rows are coloured and block the submit; another time type brings its own rules and an empty record. */
    @Test
    public void requiredFieldsAreColouredAndChecked() throws Exception {
        // Spinner positions: 0 leading entry, 1 type A (required Text, optional Check), 2 type B
        // (optional Notiz).
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':["
                + "{'description':'Text','type':0,'required':true},{'description':'Check','type':1,'required':false}]},"
                + "{'time_type':'B','parameter':[{'description':'Notiz','type':0,'required':false}]}]");
        // Required rows get the requiredTaskColor background; optional rows stay transparent.
        assertEquals(app.getColor(R.color.requiredTaskColor), ((ColorDrawable) row(rows, 0).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(rows, 1).getBackground()).getColor());

        // Filling only the optional check box is not enough; the empty required Text still blocks
        // the submit.
        row(rows, 1).findViewById(R.id.input).performClick();
        activity.findViewById(R.id.submit_button).performClick();
        idle();
        assertEquals(app.getString(R.string.required_inputs), ShadowToast.getTextOfLatestToast());

        type(row(rows, 0), "x");
        ((Spinner) activity.findViewById(R.id.time_type_spinner)).setSelection(2);
        idle();
        activity.findViewById(R.id.submit_button).performClick();
        // Only time_type B is posted: A's Text does not carry over, and B's untouched Notiz writes
        // nothing. The count of one shows the blocked submit posted nothing.
        assertEquals("{\"time_type\":\"B\"}", server.lastPost(SAVE_RECORD).get("data"));
        assertEquals(1, server.posts(SAVE_RECORD).size());
    }

    /** Defaults written on bind, cleared inputs, a signature without strokes, no favourite task. */
    @Test
    public void rowsStoreTheirDefaultsAndClearedValues() throws Exception {
        // All row types with no favourite task stored.
        RecyclerView rows = openRecord("[{'time_type':'Montage','parameter':" + ALL_ROWS + "}]");
        JSONObject record = record();
        // With no favourite task the Auftrag row shows the no_task_no_send toast and writes
        // nothing.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_task_no_send)));
        // Binding alone writes defaults: Check false, and Ort 1, which is the index of the first
        // item, not position 0.
        assertEquals(false, record.get("Check"));
        assertEquals(1, record.get("Ort"));
        assertFalse(record.has("Auftrag"));

        type(row(rows, 0), "abc");
        // Clearing a text row keeps its key with an empty string; number rows remove their key
        // instead, as the filter test shows.
        type(row(rows, 0), "");
        assertEquals("", record.get("Text"));
        row(rows, 8).performClick();
        idle();
        // Confirming the signature dialog without drawing writes no Unterschrift.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(record.has("Unterschrift"));
        // The record holds exactly these four keys, in the order they were put; required rows such
        // as Datum and Von write nothing until filled.
        assertEquals("[\"time_type\",\"Check\",\"Ort\",\"Text\"]", record.names().toString());
    }

    /** Integer rows take digits only; decimal rows also take dots, but not as the first character. */
    @Test
    public void numberAndDecimalFiltersKeepOnlyNumbers() throws Exception {
        // Int uses the integer row (type 3), Dec the decimal row (type 6).
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':["
                + "{'description':'Int','type':3,'required':false},{'description':'Dec','type':6,'required':false}]}]");
        EditText integer = row(rows, 0).findViewById(R.id.input);
        EditText decimal = row(rows, 1).findViewById(R.id.input);
        JSONObject record = record();

        // Both appends are refused whole: "-4" does not leave "4", so an inserted chunk with any
        // non-digit is dropped entirely.
        integer.append("-4");
        integer.append("4.");
        assertEquals("", integer.getText().toString());
        integer.append("42");
        // Stored as the number 42, not text.
        assertEquals(42, record.get("Int"));
        // "42" followed by eight zeros is 4,200,000,000, beyond the int range, so the key is
        // removed instead of holding a wrapped value.
        integer.append("00000000");
        assertFalse(record.has("Int"));

        // A leading dot is refused.
        decimal.append(".5");
        assertEquals("", decimal.getText().toString());
        decimal.append("1");
        // A dot inserted at position 0 is refused, while the dot appended after "1" is kept,
        // giving "1.".
        decimal.getText().insert(0, ".");
        decimal.append(".");
        assertEquals("1.", decimal.getText().toString());
        // "1." is stored as "1.0", so the value is parsed as a number and written back as text.
        assertEquals("1.0", record.get("Dec"));
        // Emptying the field removes the key.
        decimal.setText("");
        assertFalse(record.has("Dec"));
    }

    /** The photo row starts the camera once; only an OK result with a bitmap reaches the row and the record. */
    @Test
    public void cameraPhotoReachesTheRecord() throws Exception {
        // A record with a single photo row.
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':[{'description':'Foto','type':10,'required':false}]}]");
        View row = row(rows, 0);
        row.performClick();
        // The row starts the camera through ACTION_IMAGE_CAPTURE for a result.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled result with no intent leaves the record without Foto.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertFalse(record().has("Foto"));

        takePhoto(activity, row);
        assertEquals(1, record().getJSONArray("Foto").length());
        assertNotNull(((ImageView) row.findViewById(R.id.image1)).getDrawable());
        // Once the row holds a photo, a further click starts no camera.
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** The scanner dialog ignores frames without a code and closes on a decoded one, which lands in row and record. */
    @Test
    public void scannedBarcodeLandsInRowAndRecord() throws Exception {
        // A record with a single code row.
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':[{'description':'Code','type':9,'required':false}]}]");
        View row = row(rows, 0);
        row.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The screen orientation stays locked while the scanner dialog is open and goes back to
        // full sensor once it closes.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // A plain white 200 by 200 frame, the same size as the QR frames, holds no code.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // The scanner view is found by class inside the dialog's decor view because the test has
        // no id for it.
        BarcodeView scanner = find(dialog.getWindow().getDecorView(), BarcodeView.class);
        // A null from onFrame means nothing decoded; the dialog stays open and nothing is written.
        assertNull(scanner.onFrame(blank));
        assertTrue(dialog.isShowing());
        assertFalse(record().has("Code"));

        // A non-null result means the frame decoded; its text lands both in the row's code view
        // and in the record.
        assertNotNull(scanner.onFrame(qrCode("4006381333931")));
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("4006381333931", ((TextView) row.findViewById(R.id.code)).getText().toString());
        assertEquals("4006381333931", record().getString("Code"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
    }

    /** A type the app does not know, or none at all, gives a row that shows and writes nothing. */
    @Test
    public void unknownTypeGivesAnEmptyRow() throws Exception {
        // Type 42 is unknown and Ohne has no type at all.
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':["
                + "{'description':'Neu','type':42,'required':true},{'description':'Ohne','required':false}]}]");
        // Both still take a row in the list, but with an empty description.
        assertEquals(2, rows.getChildCount());
        assertEquals("", ((TextView) row(rows, 0).findViewById(R.id.description_text)).getText().toString());
        assertEquals("", ((TextView) row(rows, 1).findViewById(R.id.description_text)).getText().toString());
        // Neither writes anything, not even a required one.
        assertEquals("{\"time_type\":\"A\"}", record().toString());
    }

    /** Parameters the rows cannot read, and request time types without names, end in the malformed-response toast. */
    @Test
    public void malformedParameterListShowsToast() throws Exception {
        // The first parameter has no 'required' flag and the second a choice row with an empty
        // item list.
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':[{'description':'Text','type':0},"
                + "{'description':'Ort','type':4,'required':false,'items':[]}]}]");
        // The rows are still laid out; the malformed_response toast is shown and nothing besides
        // time_type is written.
        assertEquals(2, rows.getChildCount());
        assertEquals(app.getString(R.string.malformed_response), ShadowToast.getTextOfLatestToast());
        assertEquals("{\"time_type\":\"A\"}", record().toString());

        // Reset so the wait below can only be satisfied by a toast from the request screen.
        ShadowToast.reset();
        // A request time type with no time_type name yields the same toast and an empty spinner,
        // without even the leading entry.
        server.answer("request/getRequestParams.php", json("[{'button_plan':true,'button_propose':true,'parameter':[]}]"));
        activity.makeFragmentTransaction(R.id.nav_new_requests);
        idleUntil(() -> app.getString(R.string.malformed_response).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((Spinner) activity.findViewById(R.id.request_spinner)).getCount());
    }

    /** A row that the list reuses for another parameter of its type shows and writes only that parameter's value. */
    @Test
    @SuppressWarnings("unchecked")
    public void aReusedRowKeepsToItsNewParameter() throws Exception {
        // Twelve parameters in pairs of one type, so one holder can be bound to the first of a
        // pair, filled, then bound to the second.
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':["
                + "{'description':'T1','type':0,'required':false},{'description':'T2','type':0,'required':false},"
                + "{'description':'I1','type':3,'required':false},{'description':'I2','type':3,'required':false},"
                + "{'description':'D1','type':6,'required':false},{'description':'D2','type':6,'required':false},"
                + "{'description':'C1','type':1,'required':false},{'description':'C2','type':1,'required':false},"
                + "{'description':'F1','type':10,'required':false},{'description':'F2','type':10,'required':false},"
                + "{'description':'A1','type':2,'required':false},{'description':'A2','type':2,'required':false}]}]");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // first takes 0, 2 and 4: the text, integer and decimal pairs.
        for (int first = 0; first < 6; first += 2) {
            // Holders are made and bound through the adapter directly, which mimics the list
            // reusing a row without depending on scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(first));
            adapter.bindViewHolder(holder, first);
            type(holder.itemView, "12");
            adapter.bindViewHolder(holder, first + 1);
            // After rebinding, the field shows the second parameter's empty value, not the "12"
            // typed for the first.
            assertEquals("", ((EditText) holder.itemView.findViewById(R.id.input)).getText().toString());
            type(holder.itemView, "34");
        }
        // The view type passed here matches the parameter type of the rows bound to it: 1 for the
        // check box, 10 for photos, 2 for dates.
        RecyclerView.ViewHolder check = adapter.createViewHolder(rows, 1);
        CheckBox box = check.itemView.findViewById(R.id.input);
        adapter.bindViewHolder(check, 6);
        box.performClick();
        adapter.bindViewHolder(check, 7);
        // The box follows the bound parameter: unchecked for C2, checked again for C1.
        assertFalse(box.isChecked());
        adapter.bindViewHolder(check, 6);
        assertTrue(box.isChecked());
        RecyclerView.ViewHolder photo = adapter.createViewHolder(rows, 10);
        adapter.bindViewHolder(photo, 8);
        takePhoto(activity, photo.itemView);
        adapter.bindViewHolder(photo, 9);
        // The photo shown for F1 is not shown for F2.
        assertNull(((ImageView) photo.itemView.findViewById(R.id.image1)).getDrawable());
        takePhoto(activity, photo.itemView);
        RecyclerView.ViewHolder date = adapter.createViewHolder(rows, 2);
        adapter.bindViewHolder(date, 10);
        pickDate(date.itemView, 2025, 2, 5);
        adapter.bindViewHolder(date, 11);
        // The date picked for A1 is not shown for A2.
        assertEquals("", ((TextView) date.itemView.findViewById(R.id.date)).getText().toString());

        JSONObject record = record();
        assertEquals("12", record.get("T1"));
        assertEquals("34", record.get("T2"));
        assertEquals(12, record.get("I1"));
        assertEquals(34, record.get("I2"));
        // Each parameter of a pair keeps only its own value; the decimal "12" is stored as "12.0".
        assertEquals("12.0", record.get("D1"));
        assertEquals("34.0", record.get("D2"));
        assertEquals(true, record.get("C1"));
        assertEquals(false, record.get("C2"));
        assertEquals(1, record.getJSONArray("F1").length());
        assertEquals(1, record.getJSONArray("F2").length());
    }

    /** Leaving Record time or New request before the server answers a save: the answer still shows its toast. */
    @Test
    public void anAnswerAfterLeavingTheScreenStillShowsItsToast() throws Exception {
        RecyclerView rows = openRecord("[{'time_type':'A','parameter':[{'description':'Text','type':0,'required':false}]}]");
        type(row(rows, 0), "x");
        activity.findViewById(R.id.submit_button).performClick();
        // Leaves for the icon menu right after the submit; executePendingTransactions makes the
        // switch happen before the server's answer is handled.
        activity.makeFragmentTransaction(R.id.nav_menu);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The success toast still appears and the post holds the typed text.
        idleUntil(() -> app.getString(R.string.recording_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("x", new JSONObject(server.lastPost(SAVE_RECORD).get("data")).getString("Text"));

        server.answer("request/getRequestParams.php", json("[{'time_type':'Urlaub','button_plan':true,'button_propose':true,"
                + "'parameter':[{'description':'Notiz','type':0,'required':false}]}]"));
        activity.makeFragmentTransaction(R.id.nav_new_requests);
        idle();
        Spinner types = activity.findViewById(R.id.request_spinner);
        // Two entries: the leading one and Urlaub.
        idleUntil(() -> types.getCount() == 2);
        types.setSelection(1);
        idle();
        activity.findViewById(R.id.plan_request_button).performClick();
        // Same check for a request: plan, leave at once, and the data_sent toast still comes.
        activity.makeFragmentTransaction(R.id.nav_menu);
        activity.getSupportFragmentManager().executePendingTransactions();
        idleUntil(() -> app.getString(R.string.data_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Urlaub", new JSONObject(server.lastPost(SAVE_REQUEST).get("content")).getString("time_type"));
    }

    // ---- helpers ----

    private void start() {
        // setup() runs the activity through create, start and resume; idling then runs what those
        // steps posted.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
    }

    /** Opens Record time with the given time types and chooses the first. */
    private RecyclerView openRecord(String timeTypes) {
        // Registered before the activity starts so the screen's first load gets this answer.
        server.answer("record/getRecordParams.php", json(timeTypes));
        start();
        activity.makeFragmentTransaction(R.id.nav_recording);
        idle();
        Spinner types = activity.findViewById(R.id.time_type_spinner);
        // More than one entry means at least one time type arrived besides the leading entry.
        idleUntil(() -> types.getCount() > 1);
        // Position 1 is the first time type from the answer.
        types.setSelection(1);
        idle();
        return activity.findViewById(R.id.recycler_view);
    }

    private JSONObject record() {
        // The record lives in the RecordViewModel of the RecordFragment shown in flContent; the
        // cast fails if another screen is shown.
        RecordFragment fragment = (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        return ViewModelProviders.of(fragment).get(RecordViewModel.class).getRecord();
    }

    private static String json(String singleQuoted) {
        // Lets JSON be written with single quotes inside Java strings; a value holding an
        // apostrophe would be turned into a quote too.
        return singleQuoted.replace('\'', '"');
    }

    static void idle() {
        // Runs the work queued on the main looper, such as dialog shows, clicks and results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView rows, int position) {
        // Works only for laid-out positions; findViewHolderForAdapterPosition returns null
        // otherwise, which is why the screen is made tall.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(View row, String text) {
        ((EditText) row.findViewById(R.id.input)).setText(text);
    }

    static Bitmap decode(String base64) {
        // DEFAULT matches what the rows are expected to encode with; a failing decode gives a null
        // bitmap, caught by the callers' null checks.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Opens the row's date dialog, sets the date (month zero-based) and confirms. */
    static void pickDate(View row, int year, int month, int day) {
        row.performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button confirms; until then the date is only in the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pickTime(View row, int hour, int minute) {
        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A custom dialog with its own time picker and OK button rather than a TimePickerDialog.
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
    }

    /** Opens the signature dialog, draws a stroke and confirms. */
    static void sign(View row) {
        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SignaturePad pad = dialog.findViewById(R.id.signaturePad);
        // One stroke of ten moves, 20 ms apart, from (10,10) to (160,90), lifted 240 ms after the
        // down event; times must rise for the pad to take it as drawing.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 90, 0));
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    static Bitmap qrCode(String text) throws Exception {
        // Encodes the text as a 200 by 200 QR matrix; a set cell becomes a black pixel and an
        // unset one white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** Opens the scanner dialog of the row, hands it the frame as the camera would, and expects it to close. */
    static void scan(View row, Bitmap frame) {
        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-null result from onFrame means the code was decoded, after which the dialog has to
        // be gone.
        assertNotNull(find(dialog.getWindow().getDecorView(), BarcodeView.class).onFrame(frame));
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Clicks the photo row and hands back the camera's result: a small red bitmap in "data". */
    static void takePhoto(Activity activity, View row) {
        row.performClick();
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // A 4 by 4 red bitmap, so callers can check the stored image by its width of 4.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        // Delivered as the "data" extra of an OK result.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", image));
        idle();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that returns the first view of the class, the root included, or null
        // if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
