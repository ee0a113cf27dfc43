/*
 * Lists group-buy orders, one row per bean with the buyer name followed by 发起了拼单 and a countdown
 * to the order's end. onCreateViewHolder inflates item_list_pintuan_list and onBindViewHolder
 * fills each recycled holder from the bean at its position. Taps on a row reach the
 * OnItemClickListener registered via setOnItemClickListener; until one is set they are ignored.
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
import com.dravevo.app.bean.PintuanListBean;
import com.dravevo.app.view.CountdownTextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class PintuanListAdapter extends RecyclerView.Adapter<PintuanListAdapter.ViewHolder> {

    private final ArrayList<PintuanListBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public PintuanListAdapter(ArrayList<PintuanListBean> arrayList) {
        this.arrayList = arrayList;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PintuanListBean item = arrayList.get(position);
        holder.mainTextView.setText(item.getBuyerName());
        // append keeps the buyer name set on the line above, so buyer A reads A发起了拼单; swapping
        // these two calls would lose the name.
        holder.mainTextView.append("发起了拼单");
        // Re-initialised and restarted on each bind so a reused holder shows this item's deadline,
        // not the one it was last bound to.
        holder.timeTextView.init("", item.getPintuanDownTimeVal(), "", "后结束");
        holder.timeTextView.start(0);
        // A fresh listener per bind captures this row's position and item; clicks are dropped
        // while onItemClickListener is null.
        holder.mainLinearLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onClick(position, item);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_pintuan_list, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, PintuanListBean item);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;
        @ViewInject(R.id.timeTextView)
        private CountdownTextView timeTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
