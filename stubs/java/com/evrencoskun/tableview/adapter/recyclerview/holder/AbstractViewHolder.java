// Stand-in for com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder: the base
// holder of every table item view.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    public AbstractViewHolder(View itemView) { super(itemView); }
}
