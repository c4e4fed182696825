/*
 * Connects the fragment's two annotated fields to views in its inflated layout and later clears
 * them. The constructor looks up each id and casts the view to the field's type, failing with the
 * given field description if it is missing or of another type. unbind nulls the target first, so a
 * second call throws.
 */
package de.norvolor.zewismobile.recordoverview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.norvolor.zewismobile.R;

public class RecordOverviewFragment_ViewBinding implements Unbinder {
    private RecordOverviewFragment target;

    @UiThread
    public RecordOverviewFragment_ViewBinding(RecordOverviewFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_overview_list, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.record_overview_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordOverviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
