// Stand-in for com.evrencoskun.tableview.TableView (no registry serves it): shows the attached
// adapter's items as a plain grid (a TableLayout that scrolls both ways).
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;

public class TableView extends LinearLayout {
    private final TableLayout grid;
    private AbstractTableAdapter<?, ?, ?> adapter;

    public TableView(Context context) { this(context, null); }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new TableLayout(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView vertical = new ScrollView(context);
        vertical.addView(horizontal, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Attaches the adapter; it fills the grid now and again whenever its items are set. */
    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        if (this.adapter != null) this.adapter.attachGrid(null);
        grid.removeAllViews();
        this.adapter = adapter;
        if (adapter != null) adapter.attachGrid(grid);
    }

    /** The stand-in has no selection highlighting, so there are no colours to ignore. */
    public void setIgnoreSelectionColors(boolean ignoreSelectionColors) {
    }
}
