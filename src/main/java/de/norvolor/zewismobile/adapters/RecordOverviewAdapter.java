/*
 * Feeds a list of Record objects into a RecyclerView, one list_item_record row per record.
 * onCreateViewHolder inflates a row, and ButterKnife binds its text views into a ViewHolder.
 * onBindViewHolder passes the record at that position, the shared click listener and the context
 * to ViewHolder.bind. bind fills the texts, colours the status and registers the click. The
 * adapter keeps the caller's list as given, so its size and order are what the list shows.
 */
package de.norvolor.zewismobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.models.Record;

import java.util.List;

public class RecordOverviewAdapter extends RecyclerView.Adapter<RecordOverviewAdapter.ViewHolder> {

    private final List<Record> records;
    private final OnItemClickListener listener;
    /**
     * Used only to resolve the status colours in bind.
     */
    private final Context context;

    public RecordOverviewAdapter(List<Record> records, OnItemClickListener listener, Context context) {
        this.records = records;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding also replaces the row's click listener, so a recycled row always reports the
        // record it currently shows.
        holder.bind(records.get(position), listener, context);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Record record);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time_type)
        TextView timeType;

        @BindView(R.id.date)
        TextView date;

        @BindView(R.id.id)
        TextView id;

        @BindView(R.id.status)
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Record record, OnItemClickListener listener, Context context) {

            // This first date text is overwritten below in both branches.
            date.setText(record.getDate());

            String timeTypeAndId = record.getTimeType() + " " + record.getId();
            timeType.setText(timeTypeAndId);

            String fromTo = record.getFrom() + " - " + record.getTo();

            // " - " alone is three characters, so the range is shown only when from and to
            // together have at least two characters. For example, from "08:00" and to "12:00" give
            // "08:00 - 12:00" (13 characters), and the row shows the date followed by that range.
            // Two empty values give " - " (3 characters), and the row shows only the date.
            if(fromTo.length() > 4) {
                String dateAndRange = record.getDate() + " " + fromTo;
                date.setText(dateAndRange);
            } else {
                date.setText(record.getDate());
            }

            status.setText(record.getStatus());

            // making different colours for states
            switch (record.getStatus()) {
                case "ge\u00e4ndert":
                    status.setTextColor(context.getResources().getColor(R.color.changed_red));
                    break;
                case "genehmigt":
                    status.setTextColor(context.getResources().getColor(R.color.accepted_green));
                    break;
                case "storniert":
                    status.setTextColor(context.getResources().getColor(R.color.cancelled_yellow));
                    break;
                default:
                    status.setTextColor(context.getResources().getColor(android.R.color.black));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(record);
                }
            });

        }

    }

}
