package de.norvolor.zewismobile;

import static de.norvolor.zewismobile.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import de.norvolor.zewismobile.iconmenu.IconMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    static final String IMEI = "490154203237518";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_server_url", server.address()).apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The first start: permissions granted, the IMEI stored, the icon menu shows the person's name. */
    @Test
    public void startShowsTheIconMenuWithThePersonsName() {
        server.answer("person/getPersonName.php", "{\"name\":\"Erika Mustermann\"}");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        idleUntil(() -> "Erika Mustermann".equals(activity.getSupportActionBar().getSubtitle()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof IconMenu);
        assertEquals(IMEI, server.lastPost("person/getPersonName.php").get("id"));
    }
}
