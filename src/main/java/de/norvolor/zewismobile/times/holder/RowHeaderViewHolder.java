/*
 * Holds the text view of one row header; the constructor has ButterKnife fill it from the item
 * view. The field is public, so other classes set its text directly.
 */
package de.norvolor.zewismobile.times.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import de.norvolor.zewismobile.R;

public class RowHeaderViewHolder extends AbstractViewHolder {
    @BindView(R.id.row_header_textview) public TextView rowHeaderTextView;


    public RowHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);

    }


}
