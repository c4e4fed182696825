/*
 * Exercises favourite tasks end to end: picking tasks in ChooseTasksActivity, listing them in the
 * start activity's favourites list, removing them by long press, and offering them in the record
 * form. setUp registers the name and task list replies, builds the app, empties the database and
 * starts StartActivity through a kept ActivityController. Robolectric only records a started
 * intent, so openChooseTasks builds the chooser from it and pauses and stops the start activity.
 * backToStart then steps the start activity back to resumed. favourites waits for the list to
 * reach a given count before it reads each row as "description/place".
 */
package de.norvolor.zewismobile;

import static de.norvolor.zewismobile.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norvolor.zewismobile.choosetask.ChooseTasksActivity;
import de.norvolor.zewismobile.data.database.AppDatabase;
import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen keeps every list row laid out. The helpers read rows through getChildAt, which
 * only covers rows that currently exist as views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class FavouriteTasksTest {

    private static final String IMEI = "490154203237518";
    /** Tasks as the server lists them: task 101 at two places. */
    private static final String TASKS = "[{\"id\":101,\"name\":\"Wartung Heizung\",\"place\":\"Hamburg\"},"
            + "{\"id\":101,\"name\":\"Wartung Heizung\",\"place\":\"Luebeck\"},"
            + "{\"id\":102,\"name\":\"Montage Lueftung\",\"place\":\"Kiel\"}]";

    private TestServer server;
    private Application app;
    /**
     * The controller is kept so the start activity's lifecycle can be stepped by hand around the
     * chooser activity.
     */
    private ActivityController<StartActivity> controller;
    private StartActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.answer("person/getPersonName.php", "{\"name\":\"Jonas Keller\"}");
        server.answer("tasks/getTasks.php", TASKS);
        app = server.phone(IMEI);
        // Clearing the tables before the activity is built makes each test start from an empty
        // favourites list.
        AppDatabase.getInstance(app).clearAllTables();
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Choose tasks: the server's tasks listed, a tap keeps one; it shows in the favourites and the record form. */
    @Test
    public void aChosenTaskAppearsInTheFavouritesAndTheRecordForm() {
        // The tasks button opens the favourites screen, and its fab records an intent for the
        // chooser.
        activity.findViewById(R.id.tasks_button).performClick();
        idle();
        activity.findViewById(R.id.fab).performClick();
        ChooseTasksActivity choose = openChooseTasks();
        ListView tasks = choose.findViewById(R.id.tasks_list_view);
        // Position 2 is the third task of TASKS, labelled as "name - place".
        assertEquals("Montage Lueftung - Kiel", tasks.getAdapter().getItem(2));
        // The task list request carries the IMEI in its "id" field.
        assertEquals(IMEI, server.lastPost("tasks/getTasks.php").get("id"));

        // The tap stores the task and place as a favourite and confirms with the task_favoured
        // toast.
        tapTask(choose, 2);
        assertEquals(app.getString(R.string.task_favoured), ShadowToast.getTextOfLatestToast());
        backToStart();

        assertEquals(List.of("Montage Lueftung/Kiel"), favourites(1));

        // The record form reply defines one time type with a single parameter row. That row is
        // then checked for a spinner holding the favourites.
        server.answer("record/getRecordParams.php",
                "[{\"time_type\":\"Arbeitszeit\",\"parameter\":[{\"description\":\"Auftrag\",\"type\":7,\"required\":false}]}]");
        activity.makeFragmentTransaction(R.id.nav_recording);
        idle();
        Spinner types = activity.findViewById(R.id.time_type_spinner);
        // The spinner is filled after the reply arrives, so the test waits for two entries before
        // it selects the second one.
        idleUntil(() -> types.getCount() == 2);
        types.setSelection(1);
        idle();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        Spinner taskRow = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.input_spinner);
        // Only one favourite exists, so the row's spinner holds exactly that FavouriteTask, with
        // its id and place intact.
        assertEquals(1, taskRow.getCount());
        assertEquals(102, ((FavouriteTask) taskRow.getSelectedItem()).getTaskId());
        assertEquals("Kiel", ((FavouriteTask) taskRow.getSelectedItem()).getPlace());
    }

    /** A long press on a favourite removes that one from the list and the database. */
    @Test
    public void aLongPressRemovesAFavourite() {
        // The favourites are inserted straight through the DAO, bypassing the chooser, to set up a
        // known list.
        AppDatabase.getInstance(app).favouriteTaskDao().insertTask(new FavouriteTask("Montage Lueftung", 102, "Kiel"));
        AppDatabase.getInstance(app).favouriteTaskDao().insertTask(new FavouriteTask("Verwaltung", 103, "Hamburg"));
        activity.makeFragmentTransaction(R.id.nav_fav_tasks);
        idle();
        assertEquals(List.of("Montage Lueftung/Kiel", "Verwaltung/Hamburg"), favourites(2));

        // Position 0 is the first row shown. After the removal only the other row is left, both in
        // the list and in the DAO count.
        longPress(0);
        assertEquals(app.getString(R.string.fav_task_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Verwaltung/Hamburg"), favourites(1));
        assertEquals(1, AppDatabase.getInstance(app).favouriteTaskDao().countFavouriteTasks());
    }

    /** Two quick long presses, the second before the first delete is done, remove exactly those two favourites. */
    @Test
    public void twoQuickLongPressesRemoveThoseTwo() {
        AppDatabase.getInstance(app).favouriteTaskDao().insertTask(new FavouriteTask("Montage Lueftung", 102, "Kiel"));
        AppDatabase.getInstance(app).favouriteTaskDao().insertTask(new FavouriteTask("Verwaltung", 103, "Hamburg"));
        AppDatabase.getInstance(app).favouriteTaskDao().insertTask(new FavouriteTask("Wartung Heizung", 101, "Luebeck"));
        activity.makeFragmentTransaction(R.id.nav_fav_tasks);
        idle();
        // The rows are captured as shown rather than in insertion order, so the check below does
        // not depend on the list's sort.
        List<String> shown = favourites(3);
        // settle is called before the presses and again before the final read, so the two presses
        // start from a loaded list.
        TestServer.settle();
        ListView list = activity.findViewById(R.id.list_view);
        // The two long clicks run back to back with no idle in between. The second one therefore
        // arrives while the first delete is still pending.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performLongClick();
        // The wait goes on the database count because the deletes finish apart from the UI. The
        // remaining row must be the third one shown.
        idleUntil(() -> AppDatabase.getInstance(app).favouriteTaskDao().countFavouriteTasks() == 1);
        TestServer.settle();
        assertEquals(List.of(shown.get(2)), favourites(1));
    }

    /**
     * The list's rules: none gives a hint; one task at two places is two favourites, removed one
     * by one; choosing the same favourite again keeps one row.
     */
    @Test
    public void favouritesAreKeptPerTaskAndPlace() {
        activity.makeFragmentTransaction(R.id.nav_fav_tasks);
        idle();
        // With no favourites, opening the screen gives the no_task_favoured toast and an empty
        // adapter.
        idleUntil(() -> app.getString(R.string.no_task_favoured).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());

        activity.findViewById(R.id.fab).performClick();
        ChooseTasksActivity choose = openChooseTasks();
        // Taps 0 and 1 pick task 101 at two places, which gives two favourites. The second tap on
        // 0 repeats a pair already kept and must not add a third row.
        tapTask(choose, 0);
        tapTask(choose, 1);
        tapTask(choose, 0);
        backToStart();
        // Only membership is asserted because the list's order is not fixed here. The index is
        // therefore looked up before the long press.
        List<String> shown = favourites(2);
        assertTrue(shown.contains("Wartung Heizung/Hamburg"));
        assertTrue(shown.contains("Wartung Heizung/Luebeck"));

        longPress(shown.indexOf("Wartung Heizung/Hamburg"));
        assertEquals(List.of("Wartung Heizung/Luebeck"), favourites(1));
        // After the Hamburg row is removed, the lookup by task id 101 finds the remaining Luebeck
        // favourite.
        assertEquals("Luebeck", AppDatabase.getInstance(app).favouriteTaskDao().selectTaskById(101).getPlace());
    }

    // ---- helpers ----

    /** Opens the activity the fab started, as the system would, over the paused start activity. */
    private ChooseTasksActivity openChooseTasks() {
        // Robolectric records the intent instead of launching it. The assertion ensures the fab
        // targeted ChooseTasksActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseTasksActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the start activity first matches the order the system uses when a
        // new activity covers it.
        controller.pause().stop();
        ChooseTasksActivity choose = Robolectric.buildActivity(ChooseTasksActivity.class, intent).setup().get();
        ListView tasks = choose.findViewById(R.id.tasks_list_view);
        // The chooser loads the three tasks from the server, so the wait lasts until all three
        // rows are laid out.
        idleUntil(() -> tasks.getAdapter() != null && tasks.getChildCount() == 3);
        return choose;
    }

    private static void tapTask(ChooseTasksActivity choose, int position) {
        ListView tasks = choose.findViewById(R.id.tasks_list_view);
        // performItemClick needs the row view, its position and its id so the list's item click
        // listener receives the same arguments as from a real tap.
        tasks.performItemClick(tasks.getChildAt(position), position, tasks.getItemIdAtPosition(position));
        idle();
    }

    private void backToStart() {
        // restart, start and resume bring the stopped activity back to resumed in lifecycle order.
        // That is when the favourites list reloads.
        controller.restart().start().resume();
        idle();
    }

    /** The favourites' rows as "description/place", once the list shows the given count. */
    private List<String> favourites(int count) {
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter may be set after the screen opens, so both the adapter and the row count are
        // polled.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.task_name)).getText() + "/"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.task_place)).getText());
        }
        return rows;
    }

    /** A long press as the list gets it: the row's long click reaches the list's item listener. */
    private void longPress(int position) {
        ListView list = activity.findViewById(R.id.list_view);
        list.getChildAt(position).performLongClick();
        idle();
    }

    /**
     * Runs every task queued on the main looper. This is needed after each click or transaction
     * before views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
