/*
 * Shows a list of requests in a RecyclerView with a "new request" row at the top. Position 0
 * always becomes a HeaderViewHolder from list_item_request_new, and clicking it calls the
 * new-request listener. Every other position becomes a RequestViewHolder from list_item_request,
 * which shows a Request and reports clicks to the request listener. getItemViewType returns the
 * position itself, and onBindViewHolder reads that type back to decide which holder to cast to.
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
import de.norvolor.zewismobile.models.Request;
import de.norvolor.zewismobile.models.RequestListItem;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index 0 is the slot taken by the header and is never read. Every later element must be a
     * Request, or the cast in onBindViewHolder throws a ClassCastException.
     */
    private List<RequestListItem> requests;
    private OnRequestClickListener requestListener;
    private OnNewRequestClickListener newRequestListener;

    public RequestAdapter(List<RequestListItem> requests, OnRequestClickListener requestListener, OnNewRequestClickListener newRequestListener) {
        this.requests = requests;
        this.requestListener = requestListener;
        this.newRequestListener = newRequestListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position, so only the first row gets the header layout.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_request_new, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_request, parent, false);
            return new RequestViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() != 0) {
            RequestViewHolder requestViewHolder = (RequestViewHolder) holder;
            // The list index is the adapter position itself, so list entry 1 appears as the second
            // row, directly beneath the header.
            requestViewHolder.bind((Request) requests.get(position), requestListener);
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(newRequestListener);
        }
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own type, so RecyclerView hands a recycled holder back only to the
        // position it was created for. This keeps header and request holders from being mixed up.
        return position;
    }

    public interface OnRequestClickListener {
        void onItemClick(Request request);
    }

    public interface OnNewRequestClickListener {
        void onItemClick();
    }

    static class RequestViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.request_time_type)
        TextView requestTimeTypeView;

        @BindView(R.id.request_date)
        TextView requestDateView;

        @BindView(R.id.request_state)
        TextView requestStateView;

        RequestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Request request, OnRequestClickListener listener) {
            requestTimeTypeView.setText(request.getTimeType());
            requestDateView.setText(request.getDate());
            requestStateView.setText(request.getState());

            Context context = itemView.getContext();
            // The request's colour code picks the state colour: 1 black, 2 yellow, 3 green, 4 red,
            // and any other value the platform's primary_text_dark. Every case sets a colour, so a
            // reused row never carries over an earlier one.
            switch(request.getColor()) {
                case 1:
                    requestStateView.setTextColor(context.getResources().getColor(android.R.color.black));
                    break;
                case 3:
                    requestStateView.setTextColor(context.getResources().getColor(R.color.accepted_green));
                    break;
                case 2:
                    requestStateView.setTextColor(context.getResources().getColor(R.color.cancelled_yellow));
                    break;
                case 4:
                    requestStateView.setTextColor(context.getResources().getColor(R.color.changed_red));
                    break;
                default:
                    requestStateView.setTextColor(context.getResources().getColor(android.R.color.primary_text_dark));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(request);
                }
            });
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The header shows no data, so binding only attaches the click that forwards to the
         * new-request listener.
         */
        void bind(OnNewRequestClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick();
                }
            });
        }
    }

}
