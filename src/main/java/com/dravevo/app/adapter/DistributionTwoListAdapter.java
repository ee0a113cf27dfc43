/*
 * Binds each DistributionBean to a row of name, return amount, invited-member count and order
 * count, and forwards row clicks to an optional listener. The caller's list is kept by reference,
 * so getItemCount and onBindViewHolder always see its current contents, and changes need the usual
 * notify calls. onCreateViewHolder inflates item_list_distribution_two and wraps it in ViewHolder.
 * onBindViewHolder then sets all four texts, so a recycled holder keeps nothing from its previous
 * item.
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

public class DistributionTwoListAdapter extends RecyclerView.Adapter<DistributionTwoListAdapter.ViewHolder> {
    private final ArrayList<DistributionBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public DistributionTwoListAdapter(ArrayList<DistributionBean> arrayList) {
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
        // Both counts are turned into Strings by concatenation before setText, so a numeric value
        // is shown as text rather than taken as a resource id. For an invite count of 3 the view
        // shows 3.
        String inviteMan = "" + distributionBean.getInviteMan();
        String orderNumber = "" + distributionBean.getInviteNum();

        viewHolder.nameTextView.setText(distributionBean.getMemberName());
        // The fixed prefix is set first, which resets the recycled view, and the amount is
        // appended after it. For 8.8 this gives 返￥8.8.
        viewHolder.moneyTextView.setText("返￥");
        viewHolder.moneyTextView.append("" + distributionBean.getInviteAmount());
        viewHolder.numberTextView.setText(inviteMan);
        viewHolder.orderTextView.setText(orderNumber);

        // The click reports the position and bean captured at bind time, and the listener is read
        // when the click happens, so clicks before a listener is set do nothing.
        viewHolder.mainLinearLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, distributionBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_distribution_two, viewGroup, false);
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
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.numberTextView)
        private AppCompatTextView numberTextView;
        @ViewInject(R.id.orderTextView)
        private AppCompatTextView orderTextView;
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
