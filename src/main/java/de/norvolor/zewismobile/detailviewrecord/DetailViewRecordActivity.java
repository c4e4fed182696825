/*
 * Displays one record's details and lets the user cancel it, split between this view and a
 * presenter. The activity binds its views and builds a DetailViewRecordPresenter from the
 * "record_data" intent extra and itself, then calls start. The presenter then pushes rows through
 * populateView and may call hideCancelButton or showToast. The cancel button forwards to
 * presenter.sendCancellation with this activity.
 */
package de.norvolor.zewismobile.detailviewrecord;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.adapters.DetailViewAdapter;
import de.norvolor.zewismobile.models.DetailViewPair;

import java.util.List;

/**
 * Shows one record of the overview, one row per key of its raw data, and offers its cancellation.
 */
public class DetailViewRecordActivity extends AppCompatActivity implements DetailViewRecordContract.View {

    @BindView(R.id.cancel_button)
    Button cancelButton;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Assigned in onCreate before the click listener or start can use it.
     */
    private DetailViewRecordContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view_record);
        // Bound before the presenter is built, because its constructor may hide the cancel button.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.record_details);
        }

        // getStringExtra gives null when the intent lacks "record_data". What happens then is up
        // to the presenter.
        setPresenter(new DetailViewRecordPresenter(getIntent().getStringExtra("record_data"), this));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.sendCancellation(DetailViewRecordActivity.this);
            }
        });
        // Called last, so every view the presenter touches is bound and the presenter field is
        // already set.
        presenter.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void populateView(List<DetailViewPair> pairs) {
        // Each call installs a fresh layout manager and adapter and adds one more divider
        // decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new DetailViewAdapter(pairs));
    }

    @Override
    public void hideCancelButton() {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(DetailViewRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int messageResourceId) {
        Toast.makeText(this, messageResourceId, Toast.LENGTH_SHORT).show();
    }
}
