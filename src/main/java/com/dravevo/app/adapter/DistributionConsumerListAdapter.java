/*
 * Binds each DistributionBean to a row showing the member name, a return amount and an invite
 * count, and reports row clicks to an optional listener. The list is held by reference rather than
 * copied, so the item count and binding follow whatever the caller puts in it. onCreateViewHolder
 * inflates a row whose views are reached through ViewHolder's id-annotated fields.
 * onBindViewHolder rewrites every text each time a holder is reused, so no old values survive
 * recycling.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.DistributionBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class DistributionConsumerListAdapter extends RecyclerView.Adapter<DistributionConsumerListAdapter.ViewHolder> {
    private final ArrayList<DistributionBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public DistributionConsumerListAdapter(ArrayList<DistributionBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final DistributionBean distributionBean = arrayList.get(position);
        // Concatenating with an empty string turns the value into a String, so setText cannot
        // mistake a numeric value for a string resource id. A null reference would show as the
        // word null.
        String number = "" + distributionBean.getInviteNum();

        viewHolder.nameTextView.setText(distributionBean.getMemberName());
        // setText first clears whatever a recycled holder showed, and only then does append add
        // the amount. For an amount of 12.5 the view reads 返￥12.5.
        viewHolder.moneyTextView.setText("返￥");
        viewHolder.moneyTextView.append("" + distributionBean.getInviteAmount());
        viewHolder.orderTextView.setText(number);

        // The position and bean are fixed at bind time, while the listener is looked up at click
        // time, and the click is ignored while it is null.
        viewHolder.mainLinearLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, distributionBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_distribution_consumer, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, DistributionBean distributionBean);
    }

    @SuppressWarnings("unused")
    class ViewHolder extends BaseViewHolder {
        /**
         * Each field is tied to the view with the matching id in item_list_distribution_consumer,
         * so renaming an id in that layout must be mirrored here.
         */
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.orderTextView)
        private AppCompatTextView orderTextView;
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
