package de.norvolor.zewismobile.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import de.norvolor.zewismobile.R;

/**
 * The settings: server address, SSL, upload on WiFi only and the user's login data. They are
 * stored in the default shared preferences, under the keys NetworkController,
 * IdentificationUtil and UploadImageJobService read.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
