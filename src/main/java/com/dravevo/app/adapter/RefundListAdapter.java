/*
 * Shows the member's refund or return records, each a flat String map, as a row with the record
 * number, a status line, the goods image and name, the amount and the apply time. Each text line
 * is built by setting a fixed label and then appending the map's value. A row tap hands the
 * listener the position and the same map object the list holds.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * Refunds or returns of the member (member_refund/get_refund_list, member_return/get_return_list),
 * one flat key/value map per item.
 */
public class RefundListAdapter extends RecyclerView.Adapter<RefundListAdapter.ViewHolder> {
    /**
     * Each map is read by key at bind time: refund_sn, seller_state, admin_state, goods_image_url,
     * goods_name, refund_amount and add_time.
     */
    private final ArrayList<HashMap<String, String>> arrayList;
    private OnItemClickListener onItemClickListener;

    public RefundListAdapter(ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HashMap<String, String> hashMap = arrayList.get(position);
        holder.snTextView.setText("退款编号：");
        // setText first resets whatever a recycled row still shows, so appended values never pile
        // up from one bind to the next.
        holder.snTextView.append(hashMap.get("refund_sn"));
        // The same status line as RefundDetailedActivity: the seller's state until the seller
        // agrees, then the admin's.
        if ("同意".equals(hashMap.get("seller_state"))) {
            holder.stateTextView.setText("管理员");
            // With seller_state "同意" the line reads "管理员" followed by the admin_state text;
            // otherwise it reads "商家" followed by the seller_state text.
            holder.stateTextView.append(hashMap.get("admin_state"));
        } else {
            holder.stateTextView.setText("商家");
            holder.stateTextView.append(hashMap.get("seller_state"));
        }
        BaseImageLoader.get().display(hashMap.get("goods_image_url"), holder.mainImageView);
        holder.nameTextView.setText(hashMap.get("goods_name"));
        holder.moneyTextView.setText("退款金额：￥");
        // The amount is appended as the server's string with no formatting, right after the "￥"
        // sign.
        holder.moneyTextView.append(hashMap.get("refund_amount"));
        holder.timeTextView.setText("申请时间：");
        holder.timeTextView.append(hashMap.get("add_time"));
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener gets the map object held in the list, not a copy, so changes it
                // makes appear after the adapter is notified.
                onItemClickListener.onClick(position, hashMap);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_refund, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces any earlier listener; passing null makes row taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Called only from the row's mainLinearLayout.
         */
        void onClick(int position, HashMap<String, String> hashMap);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.snTextView)
        private AppCompatTextView snTextView;
        @ViewInject(R.id.stateTextView)
        private AppCompatTextView stateTextView;
        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
