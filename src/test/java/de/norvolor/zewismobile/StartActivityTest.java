/*
 * Tests StartActivity under Robolectric: first start with the phone permission, navigation through
 * drawer, icon menu and options menu, the settings and the error toasts. setUp gives a phone
 * without a stored IMEI and lets the TelephonyManager shadow report one, so tests that need the
 * menu at once store it first through startWithMenu. shown idles the main looper before reading
 * the fragment in flContent, so it sees finished transactions. The tests check the name request
 * posted to TestServer and the toasts shown for each way that request can fail.
 */
package de.norvolor.zewismobile;

import static de.norvolor.zewismobile.TestServer.idleUntil;
import static de.norvolor.zewismobile.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import de.norvolor.zewismobile.favtask.FavTaskFragment;
import de.norvolor.zewismobile.iconmenu.IconMenu;
import de.norvolor.zewismobile.newTravelCost.NewTravelCostFragment;
import de.norvolor.zewismobile.record.RecordFragment;
import de.norvolor.zewismobile.recordoverview.RecordOverviewFragment;
import de.norvolor.zewismobile.request.RequestFragment;
import de.norvolor.zewismobile.requestnew.NewRequestFragment;
import de.norvolor.zewismobile.settings.SettingsFragment;
import de.norvolor.zewismobile.times.TimesFragment;
import de.norvolor.zewismobile.travelcost.TravelCostFragment;
import de.norvolor.zewismobile.vacation.VacationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, navigation, icon menu, settings and the error messages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The IMEI the TelephonyManager shadow reports; the first-start test expects it stored in
     * preferences and posted as "id".
     */
    static final String IMEI = "490154203237518";
    private TestServer server;
    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The phone is set up with null here and the IMEI is given through the shadow below
        // instead, so the first start has to read it from the phone.
        app = server.phone(null);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A start after the first one: the IMEI is stored, so the icon menu shows at once. */
    private StartActivity startWithMenu() {
        // Stored before the activity is built so the start finds an IMEI and opens the icon menu
        // without asking for a permission.
        preferences.edit().putString("imei", IMEI).apply();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(StartActivity activity) {
        // Idles first so a pending fragment transaction has been committed before flContent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Lets the screen's loads finish while it is shown: the favourites' database reads first. */
    private static void waitForLoads(StartActivity activity) throws InterruptedException {
        // The favourites list gets its adapter only after a database read; waiting for it keeps
        // that read from finishing after back has left the screen.
        if (shown(activity) instanceof FavTaskFragment) {
            ListView list = shown(activity).getView().findViewById(R.id.list_view);
            idleUntil(() -> list.getAdapter() != null);
        }
        settle();
    }

    private void awaitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstStartAsksForPermissionsStoresTheImeiAndShowsTheNameInTheMenu() {
        server.answer("person/getPersonName.php", "{\"name\":\"Erika Mustermann\"}");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Before any permission is granted the activity asks for READ_PHONE_STATE with request
        // code 1 and shows no screen yet.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shown(activity));

        // The grant is simulated by calling the result method directly with the same request code.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Granting reads the IMEI, stores it, opens the icon menu and shows the server's name as
        // the toolbar subtitle.
        idleUntil(() -> "Erika Mustermann".equals(activity.getSupportActionBar().getSubtitle()));
        assertTrue(shown(activity) instanceof IconMenu);
        assertEquals(IMEI, preferences.getString("imei", null));
        assertEquals(IMEI, server.lastPost("person/getPersonName.php").get("id"));
        // A job with id 123 is scheduled and persisted.
        assertTrue(app.getSystemService(JobScheduler.class).getPendingJob(123).isPersisted());
    }

    @Test
    public void anImeiThatCannotBeReadIsReported() {
        // With no IMEI to read, a literal toast is shown and no screen opens.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("IMEI couldn't be read!", ShadowToast.getTextOfLatestToast());
        assertNull(shown(activity));
    }

    @Test
    public void drawerIconMenuAndOptionsMenuOpenEachScreenAndBackReturnsToTheMenu() throws Exception {
        StartActivity activity = startWithMenu();
        // Each entry gives the drawer item, the screen it must open and the title it must set; the
        // last returns to the icon menu.
        Object[][] drawer = {
                {R.id.nav_recording, RecordFragment.class, R.string.recording},
                {R.id.nav_overview, RecordOverviewFragment.class, R.string.overview_recordings},
                {R.id.nav_time_account, TimesFragment.class, R.string.time_account},
                {R.id.nav_fav_tasks, FavTaskFragment.class, R.string.favourite_tasks},
                {R.id.nav_vacation_account, VacationFragment.class, R.string.vacation_account},
                {R.id.nav_requests, RequestFragment.class, R.string.requests},
                {R.id.nav_new_requests, NewRequestFragment.class, R.string.new_request},
                {R.id.nav_travel_cost, TravelCostFragment.class, R.string.travel_cost},
                {R.id.nav_new_travel_cost, NewTravelCostFragment.class, R.string.new_travel_cost},
                {R.id.nav_settings, SettingsFragment.class, R.string.settings},
                {R.id.nav_menu, IconMenu.class, R.string.zewis_mobile_title}};
        for (Object[] item : drawer) {
            activity.navigationView.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(item[1], shown(activity).getClass());
            assertEquals(app.getString((Integer) item[2]), activity.getSupportActionBar().getTitle());
            waitForLoads(activity);
            // Back from any of these screens returns to the icon menu.
            activity.onBackPressed();
            assertTrue(shown(activity) instanceof IconMenu);
        }

        // Icon menu buttons and the screens they open.
        Object[][] buttons = {
                {R.id.tasks_button, FavTaskFragment.class}, {R.id.record_button, RecordFragment.class},
                {R.id.record_overview_button, RecordOverviewFragment.class},
                {R.id.vacation_account_button, VacationFragment.class},
                {R.id.times_account_button, TimesFragment.class}, {R.id.requests_button, RequestFragment.class},
                {R.id.travel_cost_button, TravelCostFragment.class}, {R.id.settings_button, SettingsFragment.class}};
        for (Object[] button : buttons) {
            shown(activity).getView().findViewById((Integer) button[0]).performClick();
            assertEquals(button[1], shown(activity).getClass());
            waitForLoads(activity);
            activity.onBackPressed();
        }

        // The toolbar's settings item opens the settings screen as well.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertTrue(shown(activity) instanceof SettingsFragment);
        activity.onBackPressed();

        // Back on the icon menu asks through a dialog before leaving; the activity finishes only
        // after the positive button.
        activity.onBackPressed();
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exitDialog.isShowing());
        assertFalse(activity.isFinishing());
        exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMenuKeepsItsSubtitleWhenTheServerAnswersWrong() throws Exception {
        // A name answer that is not JSON leaves the subtitle unset and shows no toast on this
        // start.
        server.answer("person/getPersonName.php", "Wrong!");
        StartActivity activity = startWithMenu();
        // Used to make sure the name request was sent before settling.
        server.lastPost("person/getPersonName.php");
        settle();
        assertNull(activity.getSupportActionBar().getSubtitle());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsDecideWhereRequestsGoAndHowTheUserIsIdentified() {
        StartActivity activity = startWithMenu();
        activity.makeFragmentTransaction(R.id.nav_settings);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) shown(activity);
        ((EditTextPreference) settings.findPreference("username")).setText("jkeller");
        ((EditTextPreference) settings.findPreference("hashedPassword")).setText("winter25");
        ((EditTextPreference) settings.findPreference("client_nr")).setText("2");
        // Upload over WiFi only is on by default.
        assertTrue(((SwitchPreferenceCompat) settings.findPreference("upload_with_WiFi_only")).isChecked());

        server.answer("person/getPersonName.php", "{\"name\":\"Jonas Keller\"}");
        activity.onBackPressed();
        idleUntil(() -> "Jonas Keller".equals(activity.getSupportActionBar().getSubtitle()));
        java.util.Map<String, String> posted = server.lastPost("person/getPersonName.php");
        assertEquals("jkeller", posted.get("username"));
        assertEquals("winter25", posted.get("password"));
        assertEquals("2", posted.get("client_nr"));
        assertFalse(posted.containsKey("id"));

        // The URL uses the server's address with http, and https once secure_connection is
        // switched on.
        assertEquals("http://" + server.address(), NetworkController.getURLFromPreferences(app));
        ((SwitchPreferenceCompat) settings.findPreference("secure_connection")).setChecked(true);
        assertEquals("https://" + server.address(), NetworkController.getURLFromPreferences(app));
    }

    @Test
    public void httpErrorsAndUnreadableAnswersGiveTheirToasts() {
        StartActivity activity = startWithMenu();
        Object[][] cases = {
                {400, app.getString(R.string.contact_tech_support)},
                {401, app.getString(R.string.wrong_credentials)},
                {500, app.getString(R.string.server_error)},
                {503, app.getString(R.string.unexpected_error)}};
        for (Object[] item : cases) {
            // Each status comes with an empty body; the toast text is the code, a space, then the
            // message for that code.
            server.answer("person/getPersonName.php", (Integer) item[0], "");
            activity.makeFragmentTransaction(R.id.nav_menu);
            awaitToast(item[0] + " " + item[1]);
        }

        server.answer("person/getPersonName.php", "<html>no json</html>");
        activity.makeFragmentTransaction(R.id.nav_menu);
        awaitToast(app.getString(R.string.malformed_response));

        // With the server closed the request cannot connect, which shows url_invalid.
        server.close();
        activity.makeFragmentTransaction(R.id.nav_menu);
        awaitToast(app.getString(R.string.url_invalid));
    }

    @Test
    public void savingARecordWithoutAServerAsksForItAndSendsNothing() {
        StartActivity activity = startWithMenu();
        // Without a stored server URL, opening Record time shows set_ip_prompt and not
        // url_invalid.
        preferences.edit().remove("pref_key_server_url").apply();
        activity.makeFragmentTransaction(R.id.nav_recording);
        Fragment recordFragment = shown(activity);
        settle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_ip_prompt)));
        assertFalse(ShadowToast.showedToast(app.getString(R.string.url_invalid)));
        ShadowToast.reset();
        // Submitting shows the prompt again and posts nothing to the save endpoint.
        recordFragment.getView().findViewById(R.id.submit_button).performClick();

        assertEquals(app.getString(R.string.set_ip_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(server.posts("record/saveRecord.php").isEmpty());
    }
}
