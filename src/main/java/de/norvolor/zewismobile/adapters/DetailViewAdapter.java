/*
 * Binds a list of DetailViewPair objects to a RecyclerView, one inflated row per pair, with the
 * left and right values set into two text views. The list is kept as passed, so its size and order
 * drive both getItemCount and binding.
 */
package de.norvolor.zewismobile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.models.DetailViewPair;

import java.util.List;

/**
 * One row per pair: its left value as the label, its right value beside it.
 */
public class DetailViewAdapter extends RecyclerView.Adapter<DetailViewAdapter.ViewHolder> {

    /**
     * Not copied, so later changes to the list show only after the adapter is notified.
     */
    private final List<DetailViewPair> pairs;

    public DetailViewAdapter(List<DetailViewPair> pairs) {
        this.pairs = pairs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_detail_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.leftTextView.setText(pairs.get(position).getLeft());
        holder.rightTextView.setText(pairs.get(position).getRight());
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView leftTextView;
        final TextView rightTextView;

        /**
         * Both text views are looked up once per row view, so binding does not search the view
         * tree again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            leftTextView = itemView.findViewById(R.id.left_text);
            rightTextView = itemView.findViewById(R.id.right_text);
        }
    }
}
