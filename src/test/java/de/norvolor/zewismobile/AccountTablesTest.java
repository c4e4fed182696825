/*
 * Drives StartActivity under Robolectric against replies registered on a TestServer and checks
 * what the time account and vacation account screens render. Each test registers a JSON reply for
 * an endpoint path and taps an icon menu button through startAndClick. It then reads the rendered
 * TableLayout back through table, which waits for the expected row count before it walks the rows
 * and cells. setUp registers the person name reply before phone builds the app. tearDown closes
 * the server after each test. Replies missing their keys are checked through the latest toast, not
 * through the tables.
 */
package de.norvolor.zewismobile;

import static android.os.Looper.getMainLooper;
import static de.norvolor.zewismobile.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The time account table and the vacation account tables show what the server answers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTablesTest {

    private TestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.answer("person/getPersonName.php", "{\"name\":\"Jonas Keller\"}");
        // The returned Application is used only to resolve string resources for the expected
        // titles and toasts.
        app = server.phone("490154203237518");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void timeAccountShowsTheServersTable() {
        server.answer("times/getTimesInfo.php", "{\"columnHeaders\":[\"Datum\",\"Von\",\"Bis\",\"Stunden\"],"
                + "\"entries\":[[\"12.03.2026\",\"08:00\",\"16:30\",\"8.50\"],[\"13.03.2026\",\"07:00\",\"15:00\",\"8.00\"]]}");
        Activity start = startAndClick(R.id.times_account_button);
        // The expected string is List.toString of the rows: the header row first, then one row per
        // entry. Two entries give three rows, which is why table is asked to wait for 3.
        assertEquals("[[Datum, Von, Bis, Stunden], [12.03.2026, 08:00, 16:30, 8.50], [13.03.2026, 07:00, 15:00, 8.00]]",
                table(start, R.id.times_table, 3));
        // Besides the table, the action bar title must switch to the time account label.
        assertEquals(app.getString(R.string.time_account), ((StartActivity) start).getSupportActionBar().getTitle());
    }

    @Test
    public void vacationAccountShowsBothTablesWithTheirTitles() {
        // Each rowHeader/rowItem pair becomes a two-cell row of the upper table. The lower table
        // gets a header row plus one row per entry, so 3 and 2 rows are awaited below.
        server.answer("vacation/getVacationInfo.php", "{\"upperTable\":[{\"rowHeader\":\"Urlaubstage pro Jahr\","
                + "\"rowItem\":\"28\"},{\"rowHeader\":\"beantragt\",\"rowItem\":\"5\"},{\"rowHeader\":\"Resttage\",\"rowItem\":\"23\"}],"
                + "\"lowerTable\":{\"columnHeaders\":[\"Von\",\"Bis\",\"Tage\",\"Status\"],"
                + "\"entries\":[[\"03.08.2026\",\"07.08.2026\",\"5\",\"beantragt\"]]}}");
        Activity start = startAndClick(R.id.vacation_account_button);
        assertEquals("[[Urlaubstage pro Jahr, 28], [beantragt, 5], [Resttage, 23]]", table(start, R.id.upper_table, 3));
        assertEquals("[[Von, Bis, Tage, Status], [03.08.2026, 07.08.2026, 5, beantragt]]", table(start, R.id.lower_table, 2));

        TextView upperTitle = start.findViewById(R.id.title_upper_table);
        TextView lowerTitle = start.findViewById(R.id.title_lower_table);
        // The expected upper title is built from the current year at test time, so it follows the
        // clock of the machine that runs the test.
        assertEquals(app.getString(R.string.vacation) + " " + Calendar.getInstance().get(Calendar.YEAR), upperTitle.getText().toString());
        assertEquals(app.getString(R.string.vacation_requests), lowerTitle.getText().toString());
        assertEquals(View.VISIBLE, upperTitle.getVisibility());
        assertEquals(View.VISIBLE, lowerTitle.getVisibility());
    }

    @Test
    public void answersWithoutTheirKeysGiveTheDataError() {
        // The reply has entries but no columnHeaders, so the screen must give the
        // malformed_response toast instead of a table.
        server.answer("times/getTimesInfo.php", "{\"entries\":[]}");
        StartActivity start = startAndClick(R.id.times_account_button);
        idleUntil(() -> app.getString(R.string.malformed_response).equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toast shadow keeps the second wait from being satisfied by the first
        // toast.
        ShadowToast.reset();
        server.answer("vacation/getVacationInfo.php", "{\"upperTable\":[]}");
        // The vacation screen is opened by a fragment transaction in the same activity, not by a
        // fresh start.
        start.makeFragmentTransaction(R.id.nav_vacation_account);
        idleUntil(() -> app.getString(R.string.malformed_response).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEntryWithNoValuesKeepsTheOtherRowsInLine() {
        server.answer("times/getTimesInfo.php", "{\"columnHeaders\":[\"Datum\",\"Stunden\"],"
                + "\"entries\":[[\"12.03.2026\",\"8.50\"],[],[\"14.03.2026\",\"6.00\"]]}");
        Activity start = startAndClick(R.id.times_account_button);
        // The empty entry still becomes a row, shown as "[]" because it has no cells. The rows
        // after it keep their places: 1 header plus 3 entries gives 4 rows.
        assertEquals("[[Datum, Stunden], [12.03.2026, 8.50], [], [14.03.2026, 6.00]]", table(start, R.id.times_table, 4));
    }

    // ---- helpers ----

    /** Starts the app (IMEI known, permissions granted: the icon menu) and taps an icon menu button. */
    private static StartActivity startAndClick(int button) {
        // setup() takes the activity through create, start and resume. The idle runs posted
        // main-thread work so the button exists and reacts before the click.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The texts of the table's grid, row by row, once it has that many rows. */
    private static String table(Activity activity, int id, int rows) {
        // The table fills after the server reply arrives, so the wait polls the row count. It
        // looks the view up again on each poll.
        idleUntil(() -> grid(activity.findViewById(id)).getChildCount() == rows);
        TableLayout grid = grid(activity.findViewById(id));
        List<List<String>> texts = new ArrayList<>();
        // Each TableRow becomes a list of cell texts. For example, a header row of four TextViews
        // gives [Datum, Von, Bis, Stunden].
        for (int r = 0; r < grid.getChildCount(); r++) {
            TableRow row = (TableRow) grid.getChildAt(r);
            List<String> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView text = firstText(row.getChildAt(c));
                // A cell holding no TextView at any depth is recorded as an empty string, not
                // skipped, so columns stay aligned.
                cells.add(text == null ? "" : text.getText().toString());
            }
            texts.add(cells);
        }
        return texts.toString();
    }

    /**
     * Depth-first, pre-order search that returns the first TableLayout found, or null if there is
     * none. Views that are not ViewGroups fail the loop condition at once and end the search on
     * that branch.
     */
    private static TableLayout grid(View view) {
        if (view instanceof TableLayout) return (TableLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TableLayout grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) return grid;
        }
        return null;
    }

    /**
     * Same depth-first search as grid, but it stops at the first TextView. That lets a cell wrap
     * its text in nested layouts.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }
}
