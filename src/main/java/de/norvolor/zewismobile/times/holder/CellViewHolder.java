/*
 * Shows one table cell: the constructor has ButterKnife fill the two view fields from the item
 * view, and setCell writes the cell's data as text, resets the container to wrap content and
 * requests a new layout.
 */
package de.norvolor.zewismobile.times.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import de.norvolor.zewismobile.R;
import de.norvolor.zewismobile.times.model.Cell;

public class CellViewHolder extends AbstractViewHolder {
    @BindView(R.id.cell_data) public TextView cellTextView;
    @BindView(R.id.cell_container) public LinearLayout cellContainer;

    public CellViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void setCell(Cell cell) {
        // A null data value shows as the text "null", because String.valueOf takes the Object
        // overload.
        cellTextView.setText(String.valueOf(cell.getData()));
        // It is necessary to remeasure itself.
        cellContainer.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        cellTextView.requestLayout();
    }

}
