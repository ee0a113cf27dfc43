/*
 * Shows a list of group-buy entries, each row with a buyer name and a countdown whose text
 * includes how many buyers are still needed. RecyclerView calls onCreateViewHolder to inflate
 * item_list_pintuan_goods and onBindViewHolder to fill a recycled holder from the bean at that
 * index. Row taps are forwarded to an optional OnItemClickListener that the owner registers with
 * setOnItemClickListener after construction.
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
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.PintuanListBean;
import com.dravevo.app.view.CountdownTextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class PintuanGoodsListAdapter extends RecyclerView.Adapter<PintuanGoodsListAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so changes the owner makes appear once it calls
     * a RecyclerView notify method.
     */
    private final ArrayList<PintuanListBean> arrayList;
    private OnItemClickListener onItemClickListener;

    public PintuanGoodsListAdapter(ArrayList<PintuanListBean> arrayList) {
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
        // The countdown is re-initialised on every bind so a recycled row drops the previous
        // item's deadline; with 3 buyers missing, the third argument becomes 还差3人成拼, a line break,
        // then 剩余.
        holder.infoTextView.init("", item.getPintuanDownTimeVal(), "还差" + item.getPintuanBuyers() + "人成拼\n剩余", "");
        holder.infoTextView.start(0);
        // A new listener is attached on each bind so the captured position and item always match the
        // row currently shown.
        holder.mainRelativeLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onClick(position, item);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_pintuan_goods, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position, PintuanListBean item);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;
        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;
        @ViewInject(R.id.infoTextView)
        private CountdownTextView infoTextView;

        private ViewHolder(View view) {
            super(view);
        }
    }
}
