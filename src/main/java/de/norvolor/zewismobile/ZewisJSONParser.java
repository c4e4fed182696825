/*
 * Turns server JSON into the app's list and table models, with one static method per response
 * shape and no shared state. Each method walks its array or object in order and builds models from
 * fixed keys. A missing required key, or a value that cannot be converted, throws JSONException to
 * the caller, while a few keys are optional and fall back to empty values. The table methods split
 * JSON into headers and rows of Cell objects for the time and vacation tables.
 */
package de.norvolor.zewismobile;

import android.util.Log;

import de.norvolor.zewismobile.data.datamodels.Task;
import de.norvolor.zewismobile.models.Record;
import de.norvolor.zewismobile.models.Request;
import de.norvolor.zewismobile.models.RequestListItem;
import de.norvolor.zewismobile.times.TimeTableModel;
import de.norvolor.zewismobile.times.model.Cell;
import de.norvolor.zewismobile.times.model.ColumnHeader;
import de.norvolor.zewismobile.times.model.RowHeader;
import de.norvolor.zewismobile.travelcost.TravelCost;
import de.norvolor.zewismobile.vacation.LowerTableModel;
import de.norvolor.zewismobile.vacation.UpperTableModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZewisJSONParser {

    /**
     * Each element becomes a Request titled by time_type with state as subtitle; color, id and the
     * three button flags are required.
     */
    public static List<RequestListItem> parseRequestList(JSONArray jsonArray) throws JSONException {
        Log.d("zewis_parser", "parseRequestList: " + jsonArray.toString());
        List<RequestListItem> items = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject obj = jsonArray.getJSONObject(index);
            String title = obj.getString("time_type");
            String date = obj.getString("date");
            String subtitle = obj.getString("state");
            int color = obj.getInt("color");
            int id = obj.getInt("id");
            boolean propose = obj.getBoolean("button_propose");
            boolean delete = obj.getBoolean("button_delete");
            boolean withdraw = obj.getBoolean("button_withdraw");
            JSONObject additionalInfo;
            // additional_info is optional: when it is absent or not an object, an empty object is
            // used, so the Request gets at least the text {}.
            try {
                additionalInfo = obj.getJSONObject("additional_info");
            } catch (JSONException e) {
                additionalInfo = new JSONObject();
            }
            // The constructor takes id before color, although the JSON is read color first.
            Request request = new Request(title, date, subtitle, id, color, propose, delete, withdraw, additionalInfo.toString());
            items.add(request);
        }
        return items;
    }

    /**
     * Collects only each object's time_type, in array order; duplicates are kept.
     */
    public static List<String> parseTypesFromParams(JSONArray jsonArray) throws JSONException {
        List<String> types = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject obj = jsonArray.getJSONObject(index);
            String title = obj.getString("time_type");
            types.add(title);
        }
        return types;
    }

    public static TimeTableModel parseTimeInfo(JSONObject jsonObject) throws JSONException {
        JSONArray columnHeaders = jsonObject.getJSONArray("columnHeaders");
        // The first header labels the top-left corner, and the rest become column headers:
        // ["Date","Start","End"] gives corner Date and headers Start and End. An empty array
        // throws here.
        String topLeftTitle = columnHeaders.getString(0);
        List<ColumnHeader> mainColumnHeaders = new ArrayList<>();
        for (int index = 1; index < columnHeaders.length(); index++) {
            ColumnHeader columnHeader = new ColumnHeader(columnHeaders.getString(index));
            mainColumnHeaders.add(columnHeader);
        }

        JSONArray entries = jsonObject.getJSONArray("entries");
        List<List<Cell>> items = new ArrayList<>();
        List<RowHeader> rowHeaders = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            List<Cell> cells = new ArrayList<>();
            JSONArray entry = entries.getJSONArray(i);
            for (int j = 0; j < entry.length(); j++) {
                // Element 0 of each entry is the row header and the rest are cells, so
                // ["Mon","8:00","16:00"] yields header Mon and two cells under Start and End.
                if (j == 0) {
                    rowHeaders.add(new RowHeader(entry.getString(j)));
                } else {
                    Cell cell = new Cell(entry.getString(j));
                    cells.add(cell);
                }
            }
            // An empty entry gets an empty row header, so the rows after it keep their own headers.
            if (entry.length() == 0) rowHeaders.add(new RowHeader(""));
            items.add(cells);
        }

        return new TimeTableModel(mainColumnHeaders, rowHeaders, items, topLeftTitle);
    }

    public static UpperTableModel parseUpperTableVacationInfo(JSONArray jsonArray) throws JSONException {

        List<RowHeader> rowHeaders = new ArrayList<>();
        List<List<Cell>> items = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each object yields one row: rowHeader as its header and rowItem as that row's single
            // cell.
            RowHeader rowHeader = new RowHeader(jsonArray.getJSONObject(i).getString("rowHeader"));
            rowHeaders.add(rowHeader);
            List<Cell> list = new ArrayList<>();
            Cell cell = new Cell(jsonArray.getJSONObject(i).getString("rowItem"));
            list.add(cell);
            items.add(list);
        }

        return new UpperTableModel(rowHeaders, items);
    }

    public static LowerTableModel parseLowerTableVacationInfo(JSONObject object) throws JSONException {

        // Unlike parseTimeInfo, every header here is a column header and every entry element a
        // cell; no corner title or row headers are read.
        JSONArray columnHeaders = object.getJSONArray("columnHeaders");
        List<ColumnHeader> mainColumnHeaders = new ArrayList<>();
        for (int index = 0; index < columnHeaders.length(); index++) {
            ColumnHeader columnHeader = new ColumnHeader(columnHeaders.getString(index));
            mainColumnHeaders.add(columnHeader);
        }

        JSONArray entries = object.getJSONArray("entries");
        List<List<Cell>> items = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            List<Cell> cells = new ArrayList<>();
            JSONArray entry = entries.getJSONArray(i);
            for (int j = 0; j < entry.length(); j++) {
                Cell cell = new Cell(entry.getString(j));
                cells.add(cell);
            }
            items.add(cells);
        }

        return new LowerTableModel(mainColumnHeaders, items);
    }


    public static List<Record> parseRecordList(JSONArray jsonArray) throws JSONException {
        List<Record> items = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject obj = jsonArray.getJSONObject(index);
            // Datum, Zeitart and Status are required; Auftragsnummer becomes an empty string when
            // absent.
            String date = obj.getString("Datum");
            String type = obj.getString("Zeitart");
            String state = obj.getString("Status");
            String jobNumber = "";
            if (obj.has("Auftragsnummer")) {
                jobNumber = obj.getString("Auftragsnummer");
            }
            String from, to;

            // Times are taken only when both keys exist; if either is missing, both are left
            // empty, so a record never has just one of them.
            if (obj.has("Von-Zeit") && obj.has("Bis-Zeit")) {
                from = obj.getString("Von-Zeit");
                to = obj.getString("Bis-Zeit");
                // The whole object is also passed as text, so fields not mapped here stay
                // available to the Record.
                Record record = new Record(type, date, state, from, to, obj.toString(), jobNumber);
                items.add(record);
            } else {
                Record record = new Record(type, date, state, "", "", obj.toString(), jobNumber);
                items.add(record);
            }
        }
        return items;
    }

    public static List<Task> parseTaskList(JSONArray jsonArray) throws JSONException {
        List<Task> items = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject object = jsonArray.getJSONObject(index);
            // id is read as a long; name and place are required.
            Task task = new Task(object.getLong("id"), object.getString("name"), object.getString("place"));
            items.add(task);
        }
        return items;
    }

    public static List<TravelCost> parseTravelCostOverview(JSONArray jsonArray) throws JSONException {
        List<TravelCost> items = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject object = jsonArray.getJSONObject(index);
            // The place value fills the TravelCost's first argument, and additional_info falls
            // back to an empty object as in parseRequestList.
            String task = object.getString("place");
            String date = object.getString("date");
            String state = object.getString("state");
            int color = object.getInt("color");
            JSONObject additionalInfo;
            try {
                additionalInfo = object.getJSONObject("additional_info");
            } catch (JSONException e) {
                additionalInfo = new JSONObject();
            }
            TravelCost travelCost = new TravelCost(task, date, state, color, additionalInfo.toString());
            items.add(travelCost);
        }
        return items;
    }

    public static List<String> parseVoucherTypes(JSONArray jsonArray) throws JSONException {
        List<String> voucherTypes = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Expects a flat array; getString turns non-string elements such as numbers into their
            // text form.
            String voucherType = jsonArray.getString(i);
            voucherTypes.add(voucherType);
        }
        return voucherTypes;
    }
}
