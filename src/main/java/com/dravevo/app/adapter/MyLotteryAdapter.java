/*
 * Shows the member's prize records, one row per MyLotteryBean, with the prize name, circle name,
 * winning time and a claim line whose text and color follow the bean's claim flag. The adapter
 * handles no taps itself: the row and the claim line each pass the bound bean and its position to
 * the one OnItemClickListener set by the screen. While no listener is set, taps do nothing. The
 * list is kept by reference, so changes to it show after the adapter is notified.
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
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.MyLotteryBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的中奖记录：点击一项看奖品详情，点击按钮领取奖品
 */
public class MyLotteryAdapter extends RecyclerView.Adapter<MyLotteryAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private final List<MyLotteryBean> list;
    /**
     * Null until setItemClickListener is called; each click handler reads it at tap time, so a
     * listener set after binding still gets taps from rows already shown.
     */
    private OnItemClickListener onItemClickListener;

    public MyLotteryAdapter(List<MyLotteryBean> list) {
        this.list = list;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bean and the position are captured by both click lambdas below, so a tap reports the
        // values from this holder's last bind.
        final MyLotteryBean bean = list.get(position);
        holder.nameTextView.setText(bean.getPrize_name());
        holder.circleTextView.setText(bean.getCircle_name());
        holder.timeTextView.setText(bean.getWinning_time());
        // "0" means not yet claimed.
        if (bean.getIs_awards().equals("0")) {
            holder.awardsTextView.setText("领取奖品");
            holder.awardsTextView.setTextColor(BaseApplication.get().getColors(R.color.primary));
        } else {
            // Any flag other than exactly "0" shows the claimed text in grey.
            holder.awardsTextView.setText("已领取");
            holder.awardsTextView.setTextColor(BaseApplication.get().getColors(R.color.grey));
        }
        // The handler does not look at the claim flag, so a claimed row still reaches onClick; the
        // listener can read is_awards on the bean to tell the cases apart.
        holder.awardsTextView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(bean, position);
            }
        });
        // A tap on the row outside the claim line opens the record through onLotteryDetails.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onLotteryDetails(bean, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_my_lottery, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.circleTextView)
        private AppCompatTextView circleTextView;
        @ViewInject(R.id.timeTextView)
        private AppCompatTextView timeTextView;
        @ViewInject(R.id.awardsTextView)
        private AppCompatTextView awardsTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * onClick claims the prize (the button); onLotteryDetails opens the record (the row).
     */
    public interface OnItemClickListener {
        void onClick(MyLotteryBean bean, int position);

        void onLotteryDetails(MyLotteryBean bean, int position);
    }

    /**
     * Replaces any earlier listener; passing null makes both taps do nothing.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
