/*
 * Shows eight image buttons that each open another screen through the hosting StartActivity, and
 * puts a subtitle into the action bar taken from menu parameters. onCreateView sets the title and
 * inflates the layout. onViewCreated then binds the buttons, gives all of them one shared click
 * listener that dispatches on the clicked view's id, and starts observing the IconViewModel's
 * LiveData. The subtitle becomes the "name" value of each JSON object received, or a
 * connection-failure text when the object is null or has no name. The host must be an
 * AppCompatActivity with a support action bar, and a StartActivity for onViewCreated's cast to
 * succeed.
 */
package de.norvolor.zewismobile.iconmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.StartActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IconMenu extends Fragment {

    @BindView(R.id.tasks_button) ImageButton taskButton;
    @BindView(R.id.record_button) ImageButton recordButton;
    @BindView(R.id.record_overview_button) ImageButton recordOverViewButton;
    @BindView(R.id.vacation_account_button) ImageButton vacationAccountButton;
    @BindView(R.id.times_account_button) ImageButton timesAccountButton;
    @BindView(R.id.requests_button) ImageButton requestButton;
    @BindView(R.id.travel_cost_button) ImageButton travelCostButton;
    @BindView(R.id.settings_button) ImageButton settingsButton;
    /**
     * Set in onViewCreated and used by openSelectedOption to switch to the chosen screen.
     */
    private StartActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.zewis_mobile_title);
        return inflater.inflate(R.layout.icon_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding has to happen before the listeners are attached below, because the button fields
        // stay null until then.
        ButterKnife.bind(this, view);
        activity = (StartActivity) getActivity();
        // One listener serves all eight buttons; the id of the tapped button picks the destination
        // in openSelectedOption.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectedOption(v.getId());
            }
        };
        taskButton.setOnClickListener(listener);
        recordButton.setOnClickListener(listener);
        recordOverViewButton.setOnClickListener(listener);
        vacationAccountButton.setOnClickListener(listener);
        timesAccountButton.setOnClickListener(listener);
        requestButton.setOnClickListener(listener);
        travelCostButton.setOnClickListener(listener);
        settingsButton.setOnClickListener(listener);
        // ViewModelProviders.of(this) scopes the model to this fragment, so the LiveData it
        // fetched in its constructor is reused when the view is recreated.
        observeViewModel(ViewModelProviders.of(this).get(IconViewModel.class));
    }

    private void observeViewModel(IconViewModel viewModel) {
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so a recreated view does not add a second observer on top of the old one.
        viewModel.getParamsObservable().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject jsonObject) {
                // A null object, or one without "name", counts as a failed connection:
                // {"name":"X"} shows X, while {} shows the connection_failure text.
                if (jsonObject != null && jsonObject.has("name")) {
                    try {
                        IconMenu.this.setSubtitle(jsonObject.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    IconMenu.this.setSubtitle(getString(R.string.connection_failure));
                }
            }
        });
    }

    /**
     * Maps a button id to the navigation id handed to StartActivity.makeFragmentTransaction; an id
     * outside these eight cases does nothing.
     */
    private void openSelectedOption(int viewId) {
        switch (viewId) {
            case R.id.tasks_button:
                activity.makeFragmentTransaction(R.id.nav_fav_tasks);
                break;
            case R.id.record_button:
                activity.makeFragmentTransaction(R.id.nav_recording);
                break;
            case R.id.record_overview_button:
                activity.makeFragmentTransaction(R.id.nav_overview);
                break;
            case R.id.vacation_account_button:
                activity.makeFragmentTransaction(R.id.nav_vacation_account);
                break;
            case R.id.times_account_button:
                activity.makeFragmentTransaction(R.id.nav_time_account);
                break;
            case R.id.requests_button:
                activity.makeFragmentTransaction(R.id.nav_requests);
                break;
            case R.id.travel_cost_button:
                activity.makeFragmentTransaction(R.id.nav_travel_cost);
                break;
            case R.id.settings_button:
                activity.makeFragmentTransaction(R.id.nav_settings);
                break;
        }
    }

    private void setSubtitle(String str) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(str);
    }
}
