/*
 * Shows a list of vouchers in a RecyclerView, one list_item_voucher row per voucher with its date
 * and amount. The adapter keeps the caller's list rather than a copy, so changes to that list
 * appear only after the caller notifies the adapter.
 */
package de.norvolor.zewismobile.newTravelCost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.norvolor.zewismobile.R;

import java.util.List;

/**
 * RecyclerView Adapter for a list of vouchers.
 */
public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    private List<Voucher> vouchers;

    public VoucherAdapter(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_voucher, parent, false);
        return new VoucherViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        holder.bind(vouchers.get(position));
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    static class VoucherViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.voucherDate)
        TextView voucherDate;
        @BindView(R.id.voucherAmount)
        TextView voucherAmount;

        VoucherViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder; bind then only sets text for whichever
            // voucher the holder is reused for.
            ButterKnife.bind(this, itemView);
        }

        void bind(Voucher voucher) {
            // The amount is shown exactly as entered, since Voucher stores it as a string.
            voucherDate.setText(voucher.getDate());
            voucherAmount.setText(voucher.getAmount());
        }
    }
}
