/*
 * Lists travel cost entries with one extra row on top that starts a new entry. Adapter position 0
 * is that header row; position n above 0 shows entry n−1 of the list. onCreateViewHolder inflates
 * a layout by view type, onBindViewHolder fills the holder and attaches a click listener, so each
 * click reaches one of the two listener interfaces the caller passes in.
 */
package de.norvolor.zewismobile.travelcost;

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

import java.util.List;

public class TravelCostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as given; every count and bind reads this list directly.
     */
    private List<TravelCost> travelCosts;
    private OnTravelCostClickListener travelCostListener;
    private OnNewTravelCostClickListener newTravelCostListener;

    TravelCostAdapter(List<TravelCost> travelCosts, OnTravelCostClickListener travelCostClickListener, OnNewTravelCostClickListener newTravelCostClickListener) {
        this.travelCosts = travelCosts;
        travelCostListener = travelCostClickListener;
        newTravelCostListener = newTravelCostClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // viewType 0 is the header item for creating a new travel cost.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_item_new_travel, parent, false);
            return new HeaderViewHolder(view);
        }
        // Every nonzero view type, one per entry row, gets the entry layout.
        view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_travel_cost, parent, false);
        return new TravelCostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type equals the adapter position (see getItemViewType), so 0 marks the header
        // and position minus one indexes the entry list.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            ((HeaderViewHolder) holder).bind(newTravelCostListener);
        } else {
            ((TravelCostViewHolder) holder).bind(travelCosts.get(position - 1), travelCostListener);
        }
    }

    /**
     * One extra item for the header that creates a new travel cost.
     */
    @Override
    public int getItemCount() {
        return travelCosts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself as view type, so each entry row has a type of its own and
        // only 0 is tested; for example position 3 gives type 3, the entry layout, and binds entry
        // 2.
        return position;
    }

    /**
     * Holder for one entry row; ButterKnife fills its three text views at construction.
     */
    static class TravelCostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.travel_place) TextView travelPlaceTextView;
        @BindView(R.id.travel_date) TextView travelDateTextView;
        @BindView(R.id.travel_state) TextView travelStateTextView;

        TravelCostViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Writes date, place and state, then colors the state text by the entry's color code, e.g.
         * 3 gives the green color resource and 7 falls to the platform's dark-theme primary text
         * color. The click listener is set anew on each bind, so a recycled row reports the entry
         * it shows now.
         */
        void bind(final TravelCost item, final OnTravelCostClickListener listener) {
            travelDateTextView.setText(item.getDate());
            travelPlaceTextView.setText(item.getPlace());
            travelStateTextView.setText(item.getState());
            Context context = itemView.getContext();
            switch (item.getColor()) {
                case 1:
                    travelStateTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    break;
                case 2:
                    travelStateTextView.setTextColor(context.getResources().getColor(R.color.cancelled_yellow));
                    break;
                case 3:
                    travelStateTextView.setTextColor(context.getResources().getColor(R.color.accepted_green));
                    break;
                case 4:
                    travelStateTextView.setTextColor(context.getResources().getColor(R.color.changed_red));
                    break;
                default:
                    travelStateTextView.setTextColor(context.getResources().getColor(android.R.color.primary_text_dark));
                    break;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }

    /**
     * Holder for the top row; it has no data views, only the click listener set in bind.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(final View view) {
            super(view);
        }

        void bind(final OnNewTravelCostClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick();
                }
            });
        }
    }

    /**
     * Receives the entry of a clicked list row.
     */
    public interface OnTravelCostClickListener {
        void onItemClick(TravelCost travelCost);
    }

    /**
     * Receives clicks on the top row, which carries no entry.
     */
    public interface OnNewTravelCostClickListener {
        void onItemClick();
    }
}
