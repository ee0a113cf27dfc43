/*
 * Shows red-packet rows with a price, the order minimum they require, an expiry date, an optional
 * category label and a use button. onCreateViewHolder inflates item_list_red_packet_buy;
 * onBindViewHolder builds each text from the bean at that position by setting a prefix and
 * appending the values, and styles the button from isCheck. Row taps go to an OnItemClickListener
 * registered after construction, which receives the position and bean; before registration taps
 * are ignored.
 */
package com.dravevo.app.adapter;

import android.text.TextUtils;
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
import com.dravevo.app.util.TimeUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class RedPacketBuyListAdapter extends RecyclerView.Adapter<RedPacketBuyListAdapter.ViewHolder> {

    /**
     * Kept by reference, so if the owner changes a bean and notifies the adapter, the next bind
     * reflects it.
     */
    private final ArrayList<RedPacketBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public RedPacketBuyListAdapter(ArrayList<RedPacketBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RedPacketBean item = arrayList.get(position);
        // Each text is set first and then appended to, which clears what a recycled row showed
        // before; a price of 10 reads ￥10.
        holder.moneyTextView.setText("￥");
        holder.moneyTextView.append(item.getRpacketPrice());
        holder.limitTextView.setText("订单满");
        holder.limitTextView.append(item.getRpacketLimit());
        holder.limitTextView.append("使用（不含运费）");
        holder.timeTextView.setText("有效期至：");
        // The end date is a numeric string parsed to a long stamp and formatted by TimeUtil; a
        // non-numeric or null value makes Long.parseLong throw NumberFormatException during bind.
        holder.timeTextView.append(TimeUtil.stamp2Time(Long.parseLong(item.getRpacketEndDate())));
        // An empty or null description hides the label with GONE so it takes no layout space;
        // otherwise the label is made visible with the text.
        if (TextUtils.isEmpty(item.getRpacketClassDesc())) {
            holder.typeTextView.setVisibility(View.GONE);
            holder.typeTextView.setText(item.getRpacketClassDesc());
        } else {
            holder.typeTextView.setVisibility(View.VISIBLE);
            holder.typeTextView.setText(item.getRpacketClassDesc());
        }
        // Both branches set text, background and colour, so a recycled row never keeps the other
        // state's styling.
        if (item.isCheck()) {
            holder.useTextView.setText("已使用");
            holder.useTextView.setBackgroundResource(R.drawable.selector_border_primary);
            holder.useTextView.setTextColor(BaseApplication.get().getColors(R.color.white));
        } else {
            holder.useTextView.setText("使用");
            holder.useTextView.setBackgroundResource(R.drawable.border_redpacket_buy);
            holder.useTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        }
        holder.mainRelativeLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onClick(position, item);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_red_packet_buy, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, RedPacketBean item);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.moneyTextView)
        private AppCompatTextView moneyTextView;
        @ViewInject(R.id.limitTextView)
        private AppCompatTextView limitTextView;
        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;
        @ViewInject(R.id.useTextView)
        private AppCompatTextView useTextView;
        @ViewInject(R.id.typeTextView)
        private AppCompatTextView typeTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
