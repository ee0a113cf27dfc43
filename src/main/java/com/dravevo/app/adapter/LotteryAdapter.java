/*
 * Lists lottery entries, one row per business circle showing its name and remaining draw count,
 * and reports taps to an optional listener. The entries are held as a List by reference, and its
 * size is the item count.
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
import com.dravevo.app.bean.LotteryBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 抽奖列表（每个商圈一项，显示剩余抽奖次数）
 */
public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.ViewHolder> {
    private final List<LotteryBean> list;
    /**
     * Null until setItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public LotteryAdapter(List<LotteryBean> list) {
        this.list = list;
        this.onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LotteryBean bean = list.get(position);
        holder.nameTextView.setText(bean.getCircle_name());
        holder.numberTextView.setText("剩余抽奖次数：");
        // The count and " 次" are appended after the label, so a prize_number of 3 shows "剩余抽奖次数：3
        // 次".
        holder.numberTextView.append(bean.getPrize_number() + " 次");
        // Taps land on the whole row. The listener is read at tap time, so with none set the tap
        // is ignored.
        holder.mainLinearLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(bean, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_lottery, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;
        @ViewInject(R.id.nameTextView)
        private AppCompatTextView nameTextView;
        @ViewInject(R.id.numberTextView)
        private AppCompatTextView numberTextView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Note the (bean, position) order.
     */
    public interface OnItemClickListener {
        void onClick(LotteryBean bean, int position);
    }

    /**
     * This is named setItemClickListener, unlike the setOnItemClickListener of the other adapters.
     * A later call replaces the listener for every row, bound or not.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
