/*
 * Hosts the app's navigation drawer and swaps one content fragment at a time into the content
 * frame. On a fresh start it requests phone, storage and camera permissions, stores the device
 * IMEI in the default shared preferences once they are granted, and only then shows the icon menu;
 * if the permissions and a stored IMEI already exist, it shows the menu directly. Drawer taps, the
 * options menu and the back button all go through makeFragmentTransaction, which records the shown
 * fragment so back handling can tell whether the menu is on screen. It also schedules the periodic
 * image upload job when that service is not found running.
 */
package de.norvolor.zewismobile;

import android.Manifest;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;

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

/**
 * Started first -  holds and initializes all the viewable fragments
 * onCreate(android.os.Bundle) - init method which sets the fragment, initialises ButterKnife and checks permissions
 */

public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Fragment most recently placed by makeFragmentTransaction, read by onBackPressed. After the
     * activity is recreated from saved state it stays null until the next transaction, so a back
     * press then goes to the icon menu, because null is not an IconMenu.
     */
    private Fragment fragment;
    private static final String TAG = "StartActivity";

    /**
     * Assigned by ButterKnife.bind in onCreate through the generated binding class, which writes
     * the field directly, so it cannot be private.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Inflates UI
         */
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the toolbar, drawer and
        // navigation view in this window; setSupportActionBar then needs the bound toolbar.
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The toggle ties the drawer to the toolbar's home button; syncState sets its indicator to
        // match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        /**
         * Shows the first fragment or asks for the needed permissions
         */
        if (savedInstanceState == null) {
            // checkSelfPermission returns 0 when granted and -1 when denied, so the sum is
            // negative if either permission is missing, e.g. granted phone state plus denied
            // storage gives 0 + -1 = -1.
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Same preference key and "Nope" default as IdentificationUtil.getIMEI, so a missing
            // IMEI also triggers the permission request and, through it, the IMEI read in
            // onRequestPermissionsResult.
            String imeiFromIdentification = PreferenceManager.getDefaultSharedPreferences(this).getString("imei", "Nope");

            if (permissionState < 0 || imeiFromIdentification.equalsIgnoreCase("Nope")) {
                /**
                 * Demands the permissions, the camera's too, since the camera's own request below
                 * is refused while this one is open
                 */
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, }, 1);
            } else {
                // Only on a fresh start; after recreation the fragment manager restores the
                // previous content fragment itself.
                setupFirstFragment();
            }
        }

        /**
         * If we need the access the camera, we have to ask for the permission
         */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request code 2 has no branch in onRequestPermissionsResult, so the answer to this
            // request is not acted on there.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 2);
        }

        /**
         * Checks whether the service is running, creates the service if not
         */
        if (!checkServiceRunning(UploadImageJobService.class)) {
            Log.d(TAG, "UploadImageJobService: starts Service");
            // Calls this class's own startService, which schedules a JobScheduler job rather than
            // starting a service directly.
            startService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; for request 1 that is READ_PHONE_STATE, the first
        // permission in the array, so storage or camera denials do not stop the IMEI path.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                String imei = null;
                try {
                    TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

                    // getImei is used from Android O on; older versions use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (manager != null) imei = manager.getImei();
                    } else {
                        if (manager != null) imei = manager.getDeviceId();
                    }

                    // The IMEI is stored before the menu is shown so that later IdentificationUtil
                    // calls find it; when none is returned, only a toast appears and no fragment
                    // is placed.
                    if (imei != null) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("imei", imei).apply();
                        setupFirstFragment();
                    } else {
                        Toast.makeText(this, "IMEI couldn't be read!", Toast.LENGTH_SHORT).show();
                    }
                } catch (SecurityException e) {
                    // If reading the IMEI throws SecurityException, the menu is still shown but no
                    // IMEI is stored, so the next fresh start asks for permissions again.
                    setupFirstFragment();
                }
            }
        }
    }

    private void setupFirstFragment() {
        makeFragmentTransaction(R.id.nav_menu);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to the menu, and only from the menu
        // offers to leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!(fragment instanceof IconMenu)) {
            makeFragmentTransaction(R.id.nav_menu);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.exit)
                    .setMessage(R.string.sure_exit)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // StartActivity.super targets the inherited back handling and skips
                            // this override, so confirming leaves the activity instead of
                            // reopening the dialog.
                            StartActivity.super.onBackPressed();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * The empty body writes nothing for this persistable variant of state saving.
     */
    @Override
    public void onSaveInstanceState(Bundle out, PersistableBundle outPersistentState) {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        // Returning true makes the inflated settings menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item opens settings, whichever item was chosen, and the default handling
        // still runs afterwards.
        makeFragmentTransaction(R.id.nav_settings);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes after the switch; returning true marks the tapped item as selected.
        makeFragmentTransaction(item.getItemId());
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Each known menu id replaces the content frame with a new fragment under its own tag, stores
     * it in the fragment field and checks the matching drawer item so the drawer highlights the
     * current screen. An unknown id matches no case, so an empty transaction is committed and the
     * field keeps its old fragment.
     */
    public void makeFragmentTransaction(int menuItem) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (menuItem) {
            case R.id.nav_menu:
                fragment = new IconMenu();
                fragmentTransaction.replace(R.id.flContent, fragment, "MenuTag");
                navigationView.getMenu().findItem(R.id.nav_menu).setChecked(true);
                break;

            case R.id.nav_recording:
                fragment = new RecordFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "RecordTag");
                navigationView.getMenu().findItem(R.id.nav_recording).setChecked(true);
                break;

            case R.id.nav_overview:
                fragment = new RecordOverviewFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "RecordOverviewTag");
                navigationView.getMenu().findItem(R.id.nav_overview).setChecked(true);
                break;

            case R.id.nav_time_account:
                fragment = new TimesFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "TimesTag");
                navigationView.getMenu().findItem(R.id.nav_time_account).setChecked(true);
                break;

            case R.id.nav_fav_tasks:
                fragment = FavTaskFragment.newInstance();
                fragmentTransaction.replace(R.id.flContent, fragment, "FavTaskTag");
                navigationView.getMenu().findItem(R.id.nav_fav_tasks).setChecked(true);
                break;

            case R.id.nav_vacation_account:
                fragment = new VacationFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "VacationTag");
                navigationView.getMenu().findItem(R.id.nav_vacation_account).setChecked(true);
                break;

            case R.id.nav_requests:
                fragment = new RequestFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "RequestTag");
                navigationView.getMenu().findItem(R.id.nav_requests).setChecked(true);
                break;

            case R.id.nav_new_requests:
                fragment = new NewRequestFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "NewRequestTag");
                navigationView.getMenu().findItem(R.id.nav_new_requests).setChecked(true);
                break;

            case R.id.nav_travel_cost:
                fragment = new TravelCostFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "TravelCostTag");
                navigationView.getMenu().findItem(R.id.nav_travel_cost).setChecked(true);
                break;

            case R.id.nav_new_travel_cost:
                fragment = new NewTravelCostFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "NewTravelCostTag");
                navigationView.getMenu().findItem(R.id.nav_new_travel_cost).setChecked(true);
                break;

            case R.id.nav_settings:
                fragment = new SettingsFragment();
                fragmentTransaction.replace(R.id.flContent, fragment, "SettingsTag");
                navigationView.getMenu().findItem(R.id.nav_settings).setChecked(true);
                break;
        }

        // commit is asynchronous; the new fragment appears once the fragment manager runs its
        // pending transactions.
        fragmentTransaction.commit();
    }

    /**
     * Schedules the periodic UploadImageJobService (once per hour)
     */
    public void startService() {
        ComponentName serviceName = new ComponentName(this, UploadImageJobService.class);
        // Job id 123 is the same one cancelService cancels; 60*60*1000 = 3,600,000 milliseconds,
        // one hour. setPersisted keeps the job across device reboots.
        JobInfo jobInfo = new JobInfo.Builder(123 , serviceName)
                .setPersisted(true)
                .setPeriodic(60*60*1000)
                .build();

        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling under an id that is already scheduled replaces that job; the result is
        // RESULT_SUCCESS or RESULT_FAILURE and is only logged.
        int resultCode = scheduler.schedule(jobInfo);

        if (resultCode == JobScheduler.RESULT_SUCCESS) {
            Log.d(TAG, "UploadImageJobService: Job scheduled");
        } else {
            Log.d(TAG, "UploadImageJobService: Job scheduling failed");
        }
    }

    /**
     * Cancels the scheduled UploadImageJobService
     */
    public void cancelService() {
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling id 123 when no such job is scheduled has no effect.
        scheduler.cancel(123);
        Log.d(TAG, "UploadImageJobService: Job cancelled");
    }

    /**
     * Scans the running services reported by ActivityManager and matches on the fully qualified
     * class name; Integer.MAX_VALUE asks for the whole list. Returns false when nothing matches,
     * including when the list is empty.
     */
    public boolean checkServiceRunning(Class<?> serviceClass) {
        Log.d(TAG, "checkServiceRunning: UploadImageJobService");
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d(TAG, "checkServiceRunning: true");
                return true;
            }
        }

        Log.d(TAG, "checkServiceRunning: false");
        return false;
    }
}
