/*
 * Lists withdrawal records, one DistributionRecordBean per row, showing the number, amount, time
 * and payment state as text taken from the bean. Rows come from item_list_distribution_record, and
 * a tap on the row's main layout goes to the optional listener.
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
import com.dravevo.app.bean.DistributionRecordBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 提现记录
 */
public class DistributionRecordListAdapter extends RecyclerView.Adapter<DistributionRecordListAdapter.ViewHolder> {
    private final ArrayList<DistributionRecordBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public DistributionRecordListAdapter(ArrayList<DistributionRecordBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DistributionRecordBean bean = arrayList.get(position);
        // A label followed by the appended value, e.g. a pdcSn of "123" shows "提现单号：123". setText
        // first clears whatever a recycled row showed.
        holder.snTextView.setText("提现单号：");
        holder.snTextView.append(bean.getPdcSn());
        // The amount is "￥" plus the bean's string unchanged, so any rounding has to come from the
        // bean.
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(bean.getPdcAmount());
        // Time and state are set straight from the bean's text getters, with no formatting here.
        holder.timeTextView.setText(bean.getPdcAddTimeText());
        holder.stateTextView.setText(bean.getPdcPaymentStateText());
        // The handler holds this bind's position and bean; a rebind replaces it.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_distribution_record, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.snTextView)
        private AppCompatTextView snTextView;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;
        @ViewInject(R.id.stateTextView)
        private AppCompatTextView stateTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, DistributionRecordBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
