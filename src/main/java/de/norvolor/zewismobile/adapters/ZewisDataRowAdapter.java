/*
 * Builds a form in a RecyclerView from a JSON array of parameter objects, one row per parameter,
 * and writes what the user enters into one shared JSON object. Each parameter's "type" number
 * picks the row holder in onCreateViewHolder, and onBindViewHolder passes the parameter and the
 * shared object to that holder's bind. Every holder uses the parameter's "description" string as
 * its key in the shared object, so two parameters with the same description read and write one
 * entry. Listeners set in bind write changes straight into that object, and rows that need a
 * camera, barcode scanner or dialog open it on a click and store the result when it comes back.
 */
package de.norvolor.zewismobile.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.zxing.Result;
import com.kroegerama.kaiteki.bcode.BarcodeResultListener;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.ZewisDataCallbackFragment;
import de.norvolor.zewismobile.data.database.AppDatabase;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;
import de.norvolor.zewismobile.utils.AfterTextChangeWatcher;
import de.norvolor.zewismobile.utils.OwnBarcodeAlertDialogKt;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values are not copied out of the rows: the data object given to the constructor is the one every
 * holder edits, so the caller finds the entered values in it directly.
 */
public class ZewisDataRowAdapter extends RecyclerView.Adapter<ZewisDataRowAdapter.InputViewHolder> {

    private final static String TAG = "ZewisDataRowAdapter";

    /**
     * Free-text row. The stored value is exactly the typed string, and an emptied field is stored
     * as an empty string rather than removed.
     */
    static class TextInputViewHolder extends InputViewHolder {

        @BindView(R.id.description_text)
        TextView descriptionTextView;
        @BindView(R.id.input)
        EditText inputTextView;
        // The watcher of the parameter this row was last bound to, removed when the row is reused.
        private AfterTextChangeWatcher watcher;

        TextInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descriptionTextView.setText(savedDescString);
            // Removed before setText so that filling the field for the new parameter does not fire
            // the previous watcher, which holds the previous parameter, and copy this text under
            // that parameter's key.
            inputTextView.removeTextChangedListener(watcher);
            // A value stored earlier is shown again when the row is rebound after scrolling; with
            // no entry the field is blanked so text from the previous parameter does not linger.
            if (data.has(savedDescString)){
                inputTextView.setText(data.getString(savedDescString));
            } else {
                inputTextView.setText("");
            }
            inputTextView.addTextChangedListener(watcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String key = currentParam.getString("description");
                        String val = editable.toString();
                        data.put(key, val);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            inputTextView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Enter on key down only hides the keyboard and is consumed by returning true,
                    // so it does not reach the field; every other key passes through with false.
                    if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // hide keyboard
                        InputMethodManager imm = (InputMethodManager)itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inputTextView.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }
    }

    /**
     * Checkbox row storing a JSON boolean under the description key.
     */
    static class CheckBoxInputViewHolder extends InputViewHolder {

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.input)
        CheckBox checkBox;

        CheckBoxInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descTextView.setText(savedDescString);
            // The listener of the parameter this row was last bound to must not see the new state.
            checkBox.setOnCheckedChangeListener(null);
            if (data.has(savedDescString)){
                checkBox.setChecked(data.getBoolean(savedDescString));
            } else {
                // An unchecked default is written into data at bind time, so every bound checkbox
                // row has an entry even if the user never touches it.
                checkBox.setChecked(false);
                data.put(savedDescString, false);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    try {
                        // savedDescString is captured per bind, and the old listener was removed
                        // above, so a toggle always updates the parameter this row currently
                        // shows.
                        data.put(savedDescString, isChecked);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }
    }

    /**
     * Date row. The value is text set only through the picker dialog that opens when the row is
     * tapped.
     */
    static class DatePickerInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.date)
        TextView dateTextView;

        DatePickerInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descTextView.setText(savedDescString);
            if (data.has(savedDescString)){
                dateTextView.setText(data.getString(savedDescString));
            } else {
                dateTextView.setText("");
            }

            // The picker always opens at the date current when the row was bound, not at the
            // stored value.
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    String str;
                    // DatePicker months run from 0 to 11, hence month+1 and the month < 9 test for
                    // padding: day 5 in month index 0 gives "05.01." followed by the year.
                    if (dayOfMonth < 10){
                        str = "0" + dayOfMonth + ".";
                    } else {
                        str = dayOfMonth + ".";
                    }
                    if (month < 9){
                        str += "0" + (month+1) + ".";
                    } else {
                        str += (month + 1) + ".";
                    }
                    str += year;
                    dateTextView.setText(str);
                    try {
                        data.put(savedDescString, str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(view.getContext(), dateSetListener,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }
    }

    /**
     * Whole-number row storing a JSON int, with no entry while the field holds nothing parseable.
     */
    static class IntegerInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.input)
        EditText inputTextView;
        // The watcher of the parameter this row was last bound to, removed when the row is reused.
        private AfterTextChangeWatcher watcher;

        IntegerInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descTextView.setText(savedDescString);
            // Removed before setText so that filling the field for the new parameter does not make
            // the previous watcher write under the previous parameter's key.
            inputTextView.removeTextChangedListener(watcher);
            if (data.has(savedDescString)){
                int val = data.getInt(savedDescString);
                inputTextView.setText(String.valueOf(val));
            } else {
                inputTextView.setText("");
            }
            // Digits only: a typed or pasted chunk containing any other character is dropped
            // whole.
            inputTextView.setFilters(new InputFilter[]{new NumberInputFilter(false)});
            inputTextView.addTextChangedListener(watcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // An empty field or a value beyond int range such as "3000000000" throws
                        // NumberFormatException, which removes the key so no stale number remains.
                        int val = Integer.valueOf(editable.toString());
                        data.put(savedDescString, val);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e){
                        data.remove(savedDescString);
                    }
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }
    }

    /**
     * Choice-list row. Entries come from the parameter's "items" array, and the stored value is
     * the chosen item's "index" number.
     */
    static class SpinnerInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.input_spinner)
        Spinner inputSpinner;

        SpinnerInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descTextView.setText(savedDescString);

            // Entries are listed in array order, so a spinner position equals the item's position
            // in items, which the listener below relies on.
            ArrayList<String> spinnerData = new ArrayList<>();
            JSONArray items = currentParam.getJSONArray("items");
            for (int it = 0; it < items.length(); it++){
                String entry = items.getJSONObject(it).getString("item");
                spinnerData.add(entry);
            }

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerData);
            inputSpinner.setAdapter(spinnerAdapter);

            // The stored number is matched against each item's "index", not its position: with
            // items indexed 7 and 3, a saved 3 selects position 1. A saved value that matches no
            // item leaves the new adapter's default selection and the data unchanged.
            if (data.has(savedDescString)){
                int savedData = data.getInt(savedDescString);
                // An empty items array makes getJSONObject(0) below throw when nothing is saved;
                // the exception leaves bind and onBindViewHolder shows the malformed-response
                // toast.
                for (int itPos = 0; itPos < items.length(); itPos++){
                    int itemData = items.getJSONObject(itPos).getInt("index");
                    if (savedData == itemData){
                        inputSpinner.setSelection(itPos, false);
                        break;
                    }
                }
            } else {
                // Set first entry of spinner as default
                data.put(savedDescString, items.getJSONObject(0).getInt("index"));
            }
            inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                    try {
                        // The selected position is mapped back through the same items array to its
                        // "index" value before it is stored.
                        int itemData = items.getJSONObject(index).getInt("index");
                        data.put(savedDescString, itemData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }
    }

    /**
     * Time row. The value is "HH:mm" text set only through the time dialog opened by tapping the
     * row.
     */
    static class TimeInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.date)
        TextView timeTextView;

        TimeInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descTextView.setText(savedDescString);
            if (data.has(savedDescString)){
                timeTextView.setText(data.getString(savedDescString));
            } else {
                timeTextView.setText("");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTimePickerDialog(savedDescString, data);
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }

        /**
         * Builds a new dialog on each tap, starting at the current hour with minute 0 in 24-hour
         * view, not at the stored time.
         */
        private void openTimePickerDialog(String descStr, JSONObject data){
            final Dialog dialog = new Dialog(itemView.getContext());
            dialog.setContentView(R.layout.time_picker_layout);

            final TimePicker timePicker = dialog.findViewById(R.id.time_picker);
            Calendar calendar = Calendar.getInstance();
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(0);
            timePicker.setIs24HourView(true);
            Button btnOk = dialog.findViewById(R.id.ok_button);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int hour = timePicker.getCurrentHour();
                    int min = timePicker.getCurrentMinute();
                    String timeStr;
                    // Both parts are zero-padded to two digits: hour 9 and minute 5 give "09:05".
                    if (hour >= 10){
                        timeStr = hour + ":";
                    } else {
                        timeStr = "0" + hour+ ":";
                    }
                    if (min >= 10){
                        timeStr += min;
                    } else {
                        timeStr += "0" + min;
                    }
                    timeTextView.setText(timeStr);
                    // The dialog closes only after the value has been stored; if put throws, it
                    // stays open.
                    try {
                        data.put(descStr, timeStr);
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Decimal row. The value stored is the plain string form of the parsed float, not the typed
     * text; for example, "1." is stored as "1.0" and "10000000" as "10000000", not "1.0E7".
     */
    static class FloatInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.input)
        EditText inputText;
        // The watcher of the parameter this row was last bound to, removed when the row is reused.
        private AfterTextChangeWatcher watcher;

        FloatInputViewHolder(View view){
            super(view);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String savedDescString = currentParam.getString("description");
            descTextView.setText(savedDescString);
            // Removed before setText so that showing the stored value does not run the previous
            // watcher and rewrite it under the previous parameter's key.
            inputText.removeTextChangedListener(watcher);
            if (data.has(savedDescString)){
                inputText.setText(data.getString(savedDescString));
            } else {
                inputText.setText("");
            }
            // Unlike the integer row, '.' is allowed here, but not as the first character.
            inputText.setFilters(new InputFilter[]{new NumberInputFilter(true)});
            inputText.addTextChangedListener(watcher = new AfterTextChangeWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the field removes the key instead of storing an empty string,
                    // unlike the text row.
                    if (editable.toString().isEmpty()){
                        data.remove(savedDescString);
                        return;
                    }
                    try {
                        // Parsing goes through float, so long inputs are rounded: "123456789"
                        // becomes 1.23456792E8 and is stored as "123456792". Text the filter lets
                        // through but Float cannot parse, such as "1.2.3", throws
                        // NumberFormatException and removes the key.
                        float val = Float.valueOf(editable.toString());
                        data.put(savedDescString, new BigDecimal(Float.toString(val)).toPlainString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (NumberFormatException e){
                        data.remove(savedDescString);
                    }
                }
            });
            makeBackgroundGreenIfRequired(currentParam, itemView, itemView.getContext());
        }
    }

    /**
     * Signature row. The value is a Base64 string of a PNG drawn on a signature pad.
     */
    static class SignatureInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextInput;
        @BindView(R.id.signature_image)
        ImageView imageView;

        SignatureInputViewHolder(View v){
            super(v);
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String descText = currentParam.getString("description");
            descTextInput.setText(descText);
            if(data.has(descText)) {
                // The stored Base64 text is decoded back into a bitmap on every bind; with no
                // entry the preview is cleared so the previous parameter's signature is not shown.
                byte[] decodedBase64 = Base64.decode(data.getString(descText), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBase64, 0, decodedBase64.length);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(null);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSignaturePad(descText, data);
                }
            });
        }

        /**
         * Opens a full-screen pad. Cancel only closes it, leaving data and the preview as they
         * were.
         */
        private void openSignaturePad(final String descText, final JSONObject data){
            final Dialog dialog = new Dialog(itemView.getContext());
            dialog.setContentView(R.layout.dialog_signature);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final SignaturePad sigPad = dialog.findViewById(R.id.signaturePad);
            Button btnOk = dialog.findViewById(R.id.confirm_button);
            Button btnCancel = dialog.findViewById(R.id.cancel_button);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the pad yields no bitmap, confirming clears both the preview and the
                    // stored entry.
                    Bitmap signatureBitmap = sigPad.getTransparentSignatureBitmap(true);
                    if (signatureBitmap != null){
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // encoded bytes.
                        signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] binByte = stream.toByteArray();
                        String encoded = Base64.encodeToString(binByte, Base64.DEFAULT);
                        try {
                            data.put(descText, encoded);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        imageView.setImageBitmap(signatureBitmap);
                    } else {
                        imageView.setImageBitmap(null);
                        data.remove(descText);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Task row. The spinner lists the favourite tasks from the app database, and the value is an
     * object with the chosen task's "id" and "place".
     */
    static class TaskInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.input_spinner)
        Spinner spinner;

        TaskInputViewHolder(View v){
            super(v);
        }

        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            String descText = currentParam.getString("description");
            descTextView.setText(descText);
            // Every favourite task is read again on each bind and listed in the order the query
            // returns.
            final List<FavouriteTask> tasks = AppDatabase.getInstance(itemView.getContext()).favouriteTaskDao().getAllFavouriteTasks();
            // With no favourite tasks the row only shows a long toast; no adapter or listener is
            // set and data gets no entry for this parameter.
            if (!tasks.isEmpty()){
                TaskInputSpinnerAdapter taskInputSpinnerAdapter = new TaskInputSpinnerAdapter(itemView.getContext(), R.layout.spinner_dropdown_item_task_input, tasks);
                spinner.setAdapter(taskInputSpinnerAdapter);
                // This one record object is shared by the default branch and the listener: a
                // selection overwrites its fields and puts it under the key again. When a saved
                // entry exists, the record stays empty until the user picks an item.
                final JSONObject taskRecord = new JSONObject();
                // The saved object's "id" and "place" must both match a task, place compared
                // ignoring case; the last matching task wins, and position 0 is used when none
                // matches.
                if (data.has(descText)) {
                    int taskId = data.getJSONObject(descText).getInt("id");
                    String place = data.getJSONObject(descText).getString("place");
                    int savedPosition = 0;
                    for (int i = 0; i < tasks.size(); i++){
                        FavouriteTask task = tasks.get(i);
                        if (taskId == task.getTaskId() && place.equalsIgnoreCase(task.getPlace())){
                            savedPosition = i;
                        }
                    }
                    spinner.setSelection(savedPosition, false);
                } else {
                    taskRecord.put("id", tasks.get(0).getTaskId());
                    taskRecord.put("place", tasks.get(0).getPlace());
                    data.put(descText, taskRecord);
                }

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            taskRecord.put("id", tasks.get(position).getTaskId());
                            taskRecord.put("place", tasks.get(position).getPlace());
                            data.put(descText, taskRecord);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                Toast.makeText(itemView.getContext(), R.string.no_task_no_send, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Barcode row. The scanned text is stored as a string, and results arrive through
     * onBarcodeResult after the scanner dialog closes.
     */
    static class BarcodeInputViewHolder extends InputViewHolder implements BarcodeResultListener {

        @BindView(R.id.code)
        TextView codeTextView;
        @BindView(R.id.description_text)
        TextView descTextView;

        /**
         * descText and data are kept in fields because onBarcodeResult runs after bind has
         * returned and needs the key and object of the parameter shown last.
         */
        private String descText;
        private JSONObject data;
        private Fragment fragment;

        BarcodeInputViewHolder(View view, Fragment fragment){
            super(view);
            this.fragment = fragment;
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            descText = currentParam.getString("description");
            descTextView.setText(descText);
            this.data = data;
            if (data.has(descText)){
                codeTextView.setText(data.getString(descText));
            } else {
                codeTextView.setText("");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openBarcodeScanner();
                }
            });
        }

        /**
         * Does nothing when the fragment has no context. Screen rotation is locked while the
         * scanner dialog is open, and onBarcodeResult restores full-sensor rotation.
         */
        private void openBarcodeScanner(){
            if (fragment.getContext() != null) {
                fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                OwnBarcodeAlertDialogKt.showBarcodeAlertDialog(fragment.getContext(), fragment, this, new ArrayList<>(), false);
            }
        }

        @Override
        public boolean onBarcodeResult(Result result) {
            // A result whose text is "Nope" leaves the stored code and the shown text unchanged;
            // rotation is restored and true returned in every case.
            if (!result.getText().equals("Nope")) {
                try {
                    data.put(descText, result.getText());
                    codeTextView.setText(result.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "onBarcodeResult: Result" + result);
            fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            return true;
        }
    }

    /**
     * Photo row. The value is a JSON array of objects, each with a "uuid" and Base64 PNG
     * "image_data", and the matching bitmaps are kept in images for display.
     */
    public static class ImageInputViewHolder extends InputViewHolder{

        @BindView(R.id.description_text)
        TextView descTextView;
        @BindView(R.id.image1)
        ImageView imageView1;
        @BindView(R.id.image2)
        ImageView imageView2;
        @BindView(R.id.image3)
        ImageView imageView3;
        @BindView(R.id.image4)
        ImageView imageView4;
        @BindView(R.id.image5)
        ImageView imageView5;

        /**
         * Bitmaps of this row, keyed by the same uuid stored beside each Base64 copy in data.
         */
        Map<String, Bitmap> images = new HashMap<>();
        private String descText;
        private ZewisDataCallbackFragment fragment;

        ImageInputViewHolder(View view, ZewisDataCallbackFragment f){
            super(view);
            fragment = f;
            // The click listener is set once here rather than in bind, because startCamera reads
            // the row's state only when it is tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startCamera();
                }
            });
        }

        /**
         * Starts the camera only while the row holds no image, so at most one photo is taken per
         * row. The holder registers itself with the fragment before the capture activity starts
         * under request code 1888.
         */
        void startCamera() {
            if (images.size() < 1){
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fragment.setImageViewHolder(this);
                fragment.startActivityForResult(cameraIntent, 1888);
            }
        }

        /**
         * Needs descText from a previous bind. Appends {uuid, image_data} to the JSON array under
         * this row's key, creating the array on first use, keeps the bitmap under the same uuid,
         * then refreshes the views.
         */
        public void addImage(Bitmap image, JSONObject data){
            String uuid = UUID.randomUUID().toString();
            images.put(uuid, image);
            try {
                if (!data.has(descText)){
                    data.put(descText, new JSONArray());
                }
                JSONArray jsonArray = data.getJSONArray(descText);

                JSONObject jsonImage = new JSONObject();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] binByte = stream.toByteArray();
                String encoded = Base64.encodeToString(binByte, Base64.DEFAULT);
                jsonImage.put("uuid", uuid);
                jsonImage.put("image_data", encoded);
                jsonArray.put(jsonImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateImages();
        }

        /**
         * Fills at most five views in the map's iteration order, which for a HashMap is not
         * capture order; views beyond the map's size keep whatever picture they had.
         */
        private void updateImages(){
            int imageIt = 0;
            for (Map.Entry<String, Bitmap> entry: images.entrySet()) {
                Bitmap image = entry.getValue();
                switch (imageIt){
                    case 0:
                        imageView1.setImageBitmap(image);
                        break;
                    case 1:
                        imageView2.setImageBitmap(image);
                        break;
                    case 2:
                        imageView3.setImageBitmap(image);
                        break;
                    case 3:
                        imageView4.setImageBitmap(image);
                        break;
                    case 4:
                        imageView5.setImageBitmap(image);
                        break;
                }
                imageIt++;
                if (imageIt > 4){
                    break;
                }
            }
        }

        @Override
        void bind(JSONObject currentParam, JSONObject data) throws JSONException {
            descText = currentParam.getString("description");
            descTextView.setText(descText);
            // A reused row drops the photo of the parameter it was last bound to. One photo is
            // taken per row, so only the first view can show one.
            images.clear();
            imageView1.setImageDrawable(null);

            // Rebuilds images from the stored array, decoding each Base64 PNG and reusing its uuid
            // as the map key.
            if (data.has(descText)){
                JSONArray jsonArray = data.getJSONArray(descText);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonImage = jsonArray.getJSONObject(i);
                    byte[] decodedBase64 = Base64.decode(jsonImage.getString("image_data"), Base64.DEFAULT);
                    Bitmap image = BitmapFactory.decodeByteArray(decodedBase64, 0, decodedBase64.length);
                    String uuid = jsonImage.getString("uuid");
                    images.put(uuid, image);
                }
                updateImages();
            }
        }
    }

    /**
     * Returns "" to reject the whole inserted chunk and null to accept it unchanged.
     */
    private static class NumberInputFilter implements InputFilter{

        private boolean decimalAllowed;

        NumberInputFilter(boolean decimalAllowed){
            this.decimalAllowed = decimalAllowed;
        }

        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects a '.' typed into an empty field or inserted at the start, so "5" cannot
            // become ".5". A dot elsewhere passes, and the filter sets no limit on how many dots
            // appear.
            if ((dest.length() == 0 && src.length() > 0 && src.charAt(0) == '.') || (dstart == 0 && src.length() > 0 && src.charAt(0) == '.')){
                // Don't start with a '.'
                return "";
            }
            // Any non-digit in the chunk, or any '.' when decimals are off, rejects the whole
            // chunk: pasting "12a" inserts nothing.
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(src.charAt(i)) && !((src.charAt(i) == '.') && decimalAllowed)) {
                    return "";
                }
            }
            // Keep original
            return null;
        }
    }

    /**
     * Used only for the toast shown when a bind fails.
     */
    private Context context;
    private JSONArray parameters;
    /**
     * The shared object every holder reads its shown value from and writes the user's input into.
     */
    private JSONObject data;
    /**
     * Passed to the barcode and image holders, which need it to start the scanner dialog and the
     * camera activity.
     */
    private ZewisDataCallbackFragment fragment;

    abstract static class InputViewHolder extends RecyclerView.ViewHolder{
        InputViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        abstract void bind(JSONObject param, JSONObject data) throws JSONException;

        /**
         * Colours the row when the parameter's "required" is true and makes it transparent
         * otherwise, so a reused row loses the previous parameter's colour. A missing "required"
         * throws JSONException out of bind.
         */
        void makeBackgroundGreenIfRequired(JSONObject param, View v, Context context) throws JSONException {
            if (v != null){
                if (param.getBoolean("required")){
                    v.setBackgroundColor(context.getResources().getColor(R.color.requiredTaskColor));
                } else {
                    v.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        }
    }

    /**
     * Keeps the caller's data object itself rather than a copy, so values entered in the rows
     * appear in it directly.
     */
    public ZewisDataRowAdapter(Context context, JSONArray parameters, JSONObject data, ZewisDataCallbackFragment fragment){
        this.context = context;
        this.parameters = parameters;
        this.data = data;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return parameters.length();
    }

    /**
     * A parameter without a numeric "type" yields -1, which onCreateViewHolder sends to its
     * default row.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return parameters.getJSONObject(position).getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public InputViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type number selects a layout and holder; time rows reuse the date layout and task
        // rows reuse the spinner layout.
        switch (viewType){

            case 0: // Text Input
                view = inflater.inflate(R.layout.input_row_text,parent,false);
                return new TextInputViewHolder(view);

            case 1: // Checkbox
                view = inflater.inflate(R.layout.input_row_checkbox,parent,false);
                return new CheckBoxInputViewHolder(view);

            case 2: // Date Picker
                view = inflater.inflate(R.layout.input_row_date,parent,false);
                return new DatePickerInputViewHolder(view);

            case 3: // Integer Input
                view = inflater.inflate(R.layout.input_row_number,parent,false);
                return new IntegerInputViewHolder(view);

            case 4: // Spinner Input
                view = inflater.inflate(R.layout.input_row_spinner,parent,false);
                return new SpinnerInputViewHolder(view);

            case 5: // Time Picker
                view = inflater.inflate(R.layout.input_row_date,parent,false);
                return new TimeInputViewHolder(view);

            case 6: // Float Input
                view = inflater.inflate(R.layout.input_row_decimal,parent,false);
                return new FloatInputViewHolder(view);

            case 7: // Task Selection
                view = inflater.inflate(R.layout.input_row_spinner,parent,false);
                return new TaskInputViewHolder(view);

            case 8: // Signature
                view = inflater.inflate(R.layout.input_row_signature, parent, false);
                return new SignatureInputViewHolder(view);

            case 9: // Barcode Selection
                // The barcode holder needs the fragment for its context, its activity's
                // orientation and hosting the scanner dialog.
                view = inflater.inflate(R.layout.input_row_barcode,parent,false);
                return new BarcodeInputViewHolder(view, fragment);

            case 10: // One image
                view = inflater.inflate(R.layout.input_row_images,parent,false);
                return new ImageInputViewHolder(view, fragment);

            // Unknown types, including -1, get the date layout with a bind that does nothing, so
            // the row shows nothing from its parameter and stores nothing.
            default:
                view = inflater.inflate(R.layout.input_row_date,parent,false);
                return new InputViewHolder(view) {
                    @Override
                    void bind(JSONObject param, JSONObject data) {
                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(InputViewHolder holder, int position) {
        try {
            // Holders change data in place; nothing is handed back to the adapter.
            holder.bind(parameters.getJSONObject(position), data);
        } catch (JSONException e) {
            // A JSON error from any bind shows a short malformed-response toast and leaves the row
            // as far as that bind got.
            Toast.makeText(context, R.string.malformed_response, Toast.LENGTH_SHORT).show();
        }
    }
}
