/*
 * Binds a list of red packet beans to rows inflated from item_list_red_packet. Each row shows the
 * bean's title, price, spending limit and end date. The state field switches the row between a
 * usable look and a greyed used look. A tap on the row's main layout is passed to an optional
 * listener with the row position and its bean. The caller's list is stored by reference, so
 * changes to it show only after the adapter is notified.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.RedPacketBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 优惠券列表的适配器
 *
 */

public class RedPacketListAdapter extends RecyclerView.Adapter<RedPacketListAdapter.ViewHolder> {

    /**
     * 列表数据集合
     */
    private final ArrayList<RedPacketBean> arrayList;

    /**
     * 列表数据点击监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list itself, not a copy. The listener starts null, so taps do nothing
     * until setOnItemClickListener is called.
     */
    public RedPacketListAdapter(ArrayList<RedPacketBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position must lie in 0..getItemCount()-1, otherwise ArrayList.get throws.
        final RedPacketBean itemBean = arrayList.get(position);
        holder.titleTextView.setText(itemBean.getRpacketGc());
        holder.moneyTextView.setText(itemBean.getRpacketPrice());
        // setText first clears any text left on a recycled holder, then the appends build the
        // sentence; for example a limit of "100" gives "订单满100使用".
        holder.limitTextView.setText("订单满");
        holder.limitTextView.append(itemBean.getRpacketLimit());
        holder.limitTextView.append("使用");
        holder.timeTextView.setText("有效期至：");
        holder.timeTextView.append(itemBean.getRpacketEndDateText());
        // Only the exact string "1" gets the usable style; any other value, such as "0", falls
        // into the used branch. A null state throws from equals. Both branches set the same five
        // properties, so a recycled row never keeps the other state's colours or backgrounds.
        if (itemBean.getRpacketState().equals("1")) {
            holder.useTextView.setText("立即\n使用");
            holder.useTextView.setBackgroundResource(R.mipmap.ic_voucher_normal);
            holder.mainRelativeLayout.setBackgroundResource(R.mipmap.bg_voucher);
            holder.useTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
            holder.yangTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
            holder.moneyTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        } else {
            holder.useTextView.setText("已使用");
            holder.useTextView.setBackgroundResource(R.mipmap.ic_voucher_use);
            holder.mainRelativeLayout.setBackgroundResource(R.mipmap.bg_voucher_use);
            holder.useTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));
            holder.yangTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));
            holder.moneyTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));
        }
        // The lambda captures the position and bean at bind time, so it reports stale values if
        // items move without rebinding. The listener field is read at tap time.
        holder.mainRelativeLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, itemBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_red_packet, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Takes effect for rows already bound, because each click lambda reads this field when tapped;
     * passing null turns taps off again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each field is marked for xUtils view injection by its layout id and is read only in
     * onBindViewHolder.
     */
    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;

        @ViewInject(R.id.titleTextView)
        private AppCompatTextView titleTextView;

        @ViewInject(R.id.limitTextView)
        private AppCompatTextView limitTextView;

        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;

        @ViewInject(R.id.yangTextView)
        private AppCompatTextView yangTextView;

        @ViewInject(R.id.useTextView)
        private AppCompatTextView useTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, RedPacketBean itemBean);
    }
}
