/*
 * Covers the record overview, request and travel cost screens: their list rows, the detail
 * activities they open, the detail actions and what is posted back, pull to refresh, state colours
 * and error toasts. Each test registers JSON replies per endpoint and opens a screen through
 * startAndClick or makeFragmentTransaction. It reads rows through list, text and pairs; list waits
 * until the adapter has the expected count and the last row is bound. openDetail builds each
 * detail activity from the intent the row tap recorded. Posts are checked through server.lastPost
 * and server.posts.
 */
package de.norvolor.zewismobile;

import static android.os.Looper.getMainLooper;
import static de.norvolor.zewismobile.TestServer.idleUntil;
import static de.norvolor.zewismobile.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.norvolor.zewismobile.detailviewrecord.DetailViewRecordActivity;
import de.norvolor.zewismobile.newTravelCost.NewTravelCostFragment;
import de.norvolor.zewismobile.requestdetail.RequestDetailActivity;
import de.norvolor.zewismobile.requestnew.NewRequestFragment;
import de.norvolor.zewismobile.travelcost.TravelCostDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Record overview, requests and travel costs: lists, their details and the details' actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall screen: every row of the lists and details is laid out
public class ListsAndDetailsTest {

    /**
     * The identity every post is expected to carry in its "id" field.
     */
    private static final String IMEI = "490154203237518";
    private TestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.answer("person/getPersonName.php", "{\"name\":\"Jonas Keller\"}");
        app = server.phone(IMEI);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void recordOverviewOpensTheDetailWhichCancelsTheRecord() throws Exception {
        // The template's two %s slots are the Status text and the cancelable flag. The same record
        // is formatted once as open and cancelable, and later as cancelled.
        String record = "{\"Datum\":\"12.03.2026\",\"Von-Zeit\":\"08:00\",\"Bis-Zeit\":\"16:30\","
                + "\"Auftragsnummer\":\"A-17\",\"Zeitart\":\"Arbeitszeit\",\"Status\":\"%s\",\"ID\":\"5\",\"cancelable\":%s}";
        server.answer("record/getRecordOverview.php", "[" + String.format(record, "offen", "true") + "]");
        server.answer("record/saveCancellation.php", "{\"status\":true}");
        StartActivity start = startAndClick(R.id.record_overview_button);
        // The record overview has no header row, so one record means one row at position 0.
        RecyclerView list = list(start, R.id.record_overview_list, 1);
        assertEquals("Arbeitszeit A-17", text(list, 0, R.id.time_type));
        // The date row joins the date with the from and to times, as "date from - to".
        assertEquals("12.03.2026 08:00 - 16:30", text(list, 0, R.id.date));
        assertEquals("offen", text(list, 0, R.id.status));

        DetailViewRecordActivity detail = openDetail(start, list, 0, DetailViewRecordActivity.class);
        // The detail lists each field of the record in the reply's order, except cancelable.
        assertEquals(List.of("Datum=12.03.2026", "Von-Zeit=08:00", "Bis-Zeit=16:30", "Auftragsnummer=A-17",
                "Zeitart=Arbeitszeit", "Status=offen", "ID=5"), pairs(detail.findViewById(R.id.recyclerView)));
        detail.findViewById(R.id.cancel_button).performClick();
        // The cancellation posts the record's ID as record_id together with the IMEI.
        assertEquals("5", server.lastPost("record/saveCancellation.php").get("record_id"));
        assertEquals(IMEI, server.lastPost("record/saveCancellation.php").get("id"));
        idleUntil(() -> app.getString(R.string.cancellation_success).equals(ShadowToast.getTextOfLatestToast()));

        // Back in the overview, a pull to refresh asks the server again and shows the new state.
        server.answer("record/getRecordOverview.php", "[" + String.format(record, "storniert", "false") + "]");
        pullToRefresh(start.findViewById(R.id.record_overview_swipe_layout));
        // The second post shows the refresh reached the server. The list is then looked up again
        // on each poll until the row shows the new status.
        idleUntil(() -> server.posts("record/getRecordOverview.php").size() == 2);
        idleUntil(() -> "storniert".equals(text(list(start, R.id.record_overview_list, 1), 0, R.id.status)));
    }

    @Test
    public void requestListOpensTheDetailWhichProposesTheRequest() throws Exception {
        server.answer("request/getRequests.php", "[{\"id\":7,\"time_type\":\"Urlaub\",\"date\":\"03.08.2026\","
                + "\"state\":\"geplant\",\"color\":1,\"button_propose\":true,\"button_delete\":true,\"button_withdraw\":false,"
                + "\"additional_info\":{\"Von\":\"03.08.2026\",\"Bis\":\"07.08.2026\",\"Tage\":\"5\"}}]");
        server.answer("request/saveRequestChange.php", "{\"status\":true}");
        StartActivity start = startAndClick(R.id.requests_button);
        // The request list starts with a header row, so one request gives two rows and sits at
        // position 1.
        RecyclerView list = list(start, R.id.requestRecyclerView, 2);
        assertEquals("Urlaub", text(list, 1, R.id.request_time_type));
        assertEquals("03.08.2026", text(list, 1, R.id.request_date));
        assertEquals("geplant", text(list, 1, R.id.request_state));

        RequestDetailActivity detail = openDetail(start, list, 1, RequestDetailActivity.class);
        // The first three pairs use fixed labels for time_type, date and state. They are followed
        // by the additional_info entries in reply order.
        assertEquals(List.of("Time type=Urlaub", "Date=03.08.2026", "State=geplant", "Von=03.08.2026",
                "Bis=07.08.2026", "Tage=5"), pairs(detail.findViewById(R.id.request_info_recycler)));
        detail.findViewById(R.id.propose_request_button).performClick();
        // Proposing posts a content JSON with the request id and state 2.
        assertEquals("{\"request_id\":7,\"state\":2}", server.lastPost("request/saveRequestChange.php").get("content"));
        idleUntil(() -> app.getString(R.string.data_sent).equals(ShadowToast.getTextOfLatestToast()));
        // After the server confirms, the propose button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.propose_request_button).getVisibility());

        // Pulled down, the list asks the server again.
        pullToRefresh(start.findViewById(R.id.requestSwipeRefreshLayout));
        idleUntil(() -> server.posts("request/getRequests.php").size() == 2);

        // The header row opens the new request screen.
        list(start, R.id.requestRecyclerView, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the header row replaces the content fragment, and the idle lets that transaction
        // run.
        shadowOf(getMainLooper()).idle();
        assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof NewRequestFragment);
    }

    @Test
    public void travelCostListOpensTheDetail() throws Exception {
        server.answer("travel_cost/getTravelCostOverview.php", "[{\"place\":\"Hamburg\",\"date\":\"10.03.2026\","
                + "\"state\":\"eingereicht\",\"color\":1,\"additional_info\":{\"toDate\":\"12.03.2026\",\"distance\":\"120\"}}]");
        StartActivity start = startAndClick(R.id.travel_cost_button);
        // Like the request list, the travel cost list has a header row at position 0.
        RecyclerView list = list(start, R.id.travel_cost_recycler, 2);
        assertEquals("Hamburg", text(list, 1, R.id.travel_place));
        assertEquals("10.03.2026", text(list, 1, R.id.travel_date));
        assertEquals("eingereicht", text(list, 1, R.id.travel_state));

        TravelCostDetailActivity detail = openDetail(start, list, 1, TravelCostDetailActivity.class);
        // The detail's action bar title is the trip's place.
        assertEquals("Hamburg", detail.getSupportActionBar().getTitle());
        assertEquals(List.of("Place=Hamburg", "Date=10.03.2026", "State=eingereicht", "toDate=12.03.2026",
                "distance=120"), pairs(detail.findViewById(R.id.travel_cost_detail_recycler)));

        pullToRefresh(start.findViewById(R.id.travel_cost_srl));
        idleUntil(() -> server.posts("travel_cost/getTravelCostOverview.php").size() == 2);
        list(start, R.id.travel_cost_recycler, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // The travel cost header row opens NewTravelCostFragment in the content frame.
        assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof NewTravelCostFragment);
    }

    @Test
    public void aRecordThatCannotBeCancelledShowsNoCancelButtonAndSendsNothing() {
        // The record is not cancelable, and the detail is checked for a hidden cancel button.
        server.answer("record/getRecordOverview.php", "[{\"Datum\":\"12.03.2026\",\"Zeitart\":\"Arbeitszeit\","
                + "\"Status\":\"storniert\",\"ID\":\"5\",\"cancelable\":false}]");
        StartActivity start = startAndClick(R.id.record_overview_button);
        DetailViewRecordActivity detail = openDetail(start, list(start, R.id.record_overview_list, 1), 0,
                DetailViewRecordActivity.class);

        View cancel = detail.findViewById(R.id.cancel_button);
        assertEquals(View.GONE, cancel.getVisibility());
        // Clicking the hidden button anyway must send nothing. settle runs before the post list is
        // checked.
        cancel.performClick();
        settle();
        assertTrue(server.posts("record/saveCancellation.php").isEmpty());
    }

    @Test
    public void theDetailShowsTheButtonsTheRequestAllowsAndSendsTheirStates() {
        // The three %s slots are the propose, delete and withdraw flags. Request 1 allows delete
        // and withdraw; request 2 allows nothing.
        String request = "{\"id\":%d,\"time_type\":\"Gleittag\",\"date\":\"01.04.2026\",\"state\":\"s\",\"color\":2,"
                + "\"button_propose\":%s,\"button_delete\":%s,\"button_withdraw\":%s}";
        server.answer("request/getRequests.php", "[" + String.format(request, 1, "false", "true", "true") + ","
                + String.format(request, 2, "false", "false", "false") + "]");
        server.answer("request/saveRequestChange.php", "{\"status\":true}");
        StartActivity start = startAndClick(R.id.requests_button);
        // Header row plus two requests gives three rows. Request 1 is at position 1 and request 2
        // at position 2.
        RecyclerView list = list(start, R.id.requestRecyclerView, 3);

        RequestDetailActivity none = openDetail(start, list, 2, RequestDetailActivity.class);
        assertEquals("GONE GONE GONE", buttons(none));

        RequestDetailActivity first = openDetail(start, list, 1, RequestDetailActivity.class);
        assertEquals("GONE VISIBLE VISIBLE", buttons(first));
        first.findViewById(R.id.delete_request_button).performClick();
        // Deleting posts state 3 for request 1 and hides all three buttons once it is sent.
        assertEquals("{\"request_id\":1,\"state\":3}", server.lastPost("request/saveRequestChange.php").get("content"));
        assertEquals("GONE GONE GONE", buttons(first));

        // A withdrawal the server refuses: its toast, and the allowed buttons come back.
        server.answer("request/saveRequestChange.php", 400, "{\"error\":\"cannot change\"}");
        // A fresh detail for request 1 shows delete and withdraw again because its data comes from
        // the list.
        RequestDetailActivity again = openDetail(start, list, 1, RequestDetailActivity.class);
        again.findViewById(R.id.withdraw_request_button).performClick();
        // When the server refuses, the buttons the request allows come back. The posted state is
        // 4, and the toast joins the HTTP status with the contact_tech_support text.
        idleUntil(() -> "GONE VISIBLE VISIBLE".equals(buttons(again)));
        assertEquals("{\"request_id\":1,\"state\":4}", server.lastPost("request/saveRequestChange.php").get("content"));
        assertEquals("400 " + app.getString(R.string.contact_tech_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statesAreColouredByTheirWordOrCode() {
        // Four records differ only in the day and status word and carry no times or ID.
        String record = "{\"Datum\":\"0%d.03.2026\",\"Zeitart\":\"Arbeitszeit\",\"Status\":\"%s\"}";
        server.answer("record/getRecordOverview.php", "[" + String.format(record, 1, "ge\u00e4ndert") + ","
                + String.format(record, 2, "genehmigt") + "," + String.format(record, 3, "storniert") + ","
                + String.format(record, 4, "offen") + "]");
        StartActivity start = startAndClick(R.id.record_overview_button);
        RecyclerView records = list(start, R.id.record_overview_list, 4);
        // The status word picks the colour: geändert red, genehmigt green, storniert yellow, and
        // offen black.
        assertEquals(List.of(color(R.color.changed_red), color(R.color.accepted_green), color(R.color.cancelled_yellow),
                color(android.R.color.black)), stateColors(records, R.id.status));
        assertEquals("01.03.2026", text(records, 0, R.id.date)); // no times: the date alone

        // %1$d reuses the id as the colour code, so request i gets colour i: 1 black, 2 yellow, 3
        // green, 4 red.
        String request = "{\"id\":%d,\"time_type\":\"Urlaub\",\"date\":\"d\",\"state\":\"s\",\"color\":%1$d,"
                + "\"button_propose\":false,\"button_delete\":false,\"button_withdraw\":false}";
        server.answer("request/getRequests.php", "[" + String.format(request, 1) + "," + String.format(request, 2) + ","
                + String.format(request, 3) + "," + String.format(request, 4) + "]");
        start.makeFragmentTransaction(R.id.nav_requests);
        // Header plus four requests gives five rows. subList(1, 5) drops the header, whose colour
        // entry is 0.
        RecyclerView requests = list(start, R.id.requestRecyclerView, 5);
        assertEquals(List.of(color(android.R.color.black), color(R.color.cancelled_yellow), color(R.color.accepted_green),
                color(R.color.changed_red)), stateColors(requests, R.id.request_state).subList(1, 5));
    }

    @Test
    public void malformedListsGiveTheDataError() {
        // A body that is not JSON gives the malformed_response toast.
        server.answer("record/getRecordOverview.php", "<html>oops</html>");
        StartActivity start = startAndClick(R.id.record_overview_button);
        idleUntil(() -> app.getString(R.string.malformed_response).equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // Requests missing their fields give the same toast, and the request list is left without
        // an adapter.
        server.answer("request/getRequests.php", "[{\"id\":1}]");
        start.makeFragmentTransaction(R.id.nav_requests);
        idleUntil(() -> app.getString(R.string.malformed_response).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) start.findViewById(R.id.requestRecyclerView)).getAdapter());

        ShadowToast.reset();
        // A travel cost entry with only a place is rejected the same way.
        server.answer("travel_cost/getTravelCostOverview.php", "[{\"place\":\"Kiel\"}]");
        start.makeFragmentTransaction(R.id.nav_travel_cost);
        idleUntil(() -> app.getString(R.string.malformed_response).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) start.findViewById(R.id.travel_cost_recycler)).getAdapter());
    }

    @Test
    public void anUnknownPersonGetsTheWrongCredentialsToast() {
        // A 401 reply gives a toast that joins the status code with the wrong_credentials text.
        server.answer("record/getRecordOverview.php", 401, "{\"error\":\"unknown identification\"}");
        startAndClick(R.id.record_overview_button);
        idleUntil(() -> ("401 " + app.getString(R.string.wrong_credentials)).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** Starts the app (IMEI known, permissions granted: the icon menu) and taps an icon menu button. */
    private StartActivity startAndClick(int button) {
        // setup() reaches resumed. The idles run posted work before the click and the work the
        // click posts.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The list with the given id once it shows that many rows. */
    private static RecyclerView list(Activity activity, int id, int rows) {
        // The view is looked up again on each poll because fragment transactions can replace it.
        // Waiting for a holder at rows - 1 ensures the last row is bound, not just counted.
        idleUntil(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.findViewHolderForAdapterPosition(rows - 1) != null;
        });
        return activity.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Reads one bound row's TextView. The row must be laid out, which the tall screen and list
        // make sure of.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static List<Integer> stateColors(RecyclerView list, int id) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            // Rows without the given view, such as a header row, record 0 so positions still line
            // up with the adapter.
            colors.add(view == null ? 0 : view.getCurrentTextColor());
        }
        return colors;
    }

    private int color(int id) {
        return app.getResources().getColor(id);
    }

    /** Taps the row and builds the activity it starts, as the app would. */
    private static <T extends Activity> T openDetail(StartActivity start, RecyclerView list, int position, Class<T> type) {
        // The tap records the intent on the start activity. The assertion checks its target before
        // that class is built with the intent.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T detail = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return detail;
    }

    /** The detail rows as "left=right". */
    private static List<String> pairs(RecyclerView list) {
        // Detail rows are bound after the activity is set up, so the wait lasts until the last one
        // has a view holder.
        idleUntil(() -> list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            pairs.add(((TextView) row.findViewById(R.id.left_text)).getText() + "="
                    + ((TextView) row.findViewById(R.id.right_text)).getText());
        }
        return pairs;
    }

    private static String buttons(Activity detail) {
        StringBuilder visibility = new StringBuilder();
        for (int id : new int[]{R.id.propose_request_button, R.id.delete_request_button, R.id.withdraw_request_button}) {
            // The order is propose, delete, withdraw. Any visibility other than VISIBLE, INVISIBLE
            // included, is written as GONE.
            visibility.append(visibility.length() > 0 ? " " : "")
                    .append(detail.findViewById(id).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
        }
        return visibility.toString();
    }

    /**
     * What the layout does when the list is pulled down: it calls its refresh listener once its
     * spinner has moved into place (a view animation, which Robolectric does not draw).
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The refresh listener is read from the layout's private mListener field by reflection
        // because the layout offers no getter.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is then called directly.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
