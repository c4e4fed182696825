/*
 * Holds the views of one column header in the table. ButterKnife fills the text view and its
 * container from the item view at construction; setColumnHeader shows the header's data as text
 * and asks the container to lay out again so it can resize.
 */
package de.norvolor.zewismobile.times.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.times.model.ColumnHeader;

public class ColumnHeaderViewHolder extends AbstractViewHolder {
    @BindView(R.id.column_header_textView) public TextView columnHeaderTextView;
    @BindView(R.id.column_header_container) ConstraintLayout columnHeaderContainer;

    public ColumnHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void setColumnHeader(ColumnHeader columnHeader) {
        // A null data value shows as the text "null", since the Object overload of String.valueOf
        // is used.
        columnHeaderTextView.setText(String.valueOf(columnHeader.getData()));

        columnHeaderContainer.requestLayout();
    }
}
