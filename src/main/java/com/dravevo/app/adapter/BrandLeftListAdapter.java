/*
 * Shows a vertical list of shop class names in which the selected entry is drawn differently, and
 * reports taps to an optional listener. The list passed to the constructor is held directly, so
 * its size and contents drive getItemCount and onBindViewHolder. Selection comes only from each
 * bean's isClick flag, which the adapter reads but never changes. A caller that moves the
 * selection has to update the flags in that list and refresh the adapter for the look to change.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.ShopClassBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class BrandLeftListAdapter extends RecyclerView.Adapter<BrandLeftListAdapter.ViewHolder> {
    /**
     * 主相关
     */
    private final ArrayList<ShopClassBean> arrayList;

    /**
     * 监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 构造方法
     */
    public BrandLeftListAdapter(ArrayList<ShopClassBean> arrayList) {
        this.arrayList = arrayList;
        // Starts with no listener, so taps are ignored until setOnItemClickListener is called.
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ShopClassBean bean = arrayList.get(position);
        viewHolder.normalTextView.setText(bean.getScName());
        viewHolder.pressTextView.setText(bean.getScName());
        // Selected rows swap the plain label for the pressed one, show the dot and clear the
        // divider colour, and unselected rows do the reverse. Every branch sets all four views
        // because a recycled holder keeps the last row's state.
        if (bean.isClick()) {
            viewHolder.normalTextView.setVisibility(View.GONE);
            viewHolder.pressTextView.setVisibility(View.VISIBLE);
            viewHolder.dotImageView.setVisibility(View.VISIBLE);
            viewHolder.lineView.setBackgroundResource(R.color.transparent);
        } else {
            viewHolder.normalTextView.setVisibility(View.VISIBLE);
            viewHolder.pressTextView.setVisibility(View.GONE);
            viewHolder.dotImageView.setVisibility(View.GONE);
            viewHolder.lineView.setBackgroundResource(R.color.greySub);
        }
        // The lambda captures the position at bind time, so the list must be re-bound after items
        // are added or removed for taps to report the right index.
        viewHolder.mainRelativeLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, bean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_brand_left, viewGroup, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * 主相关
         */
        @ViewInject(R.id.mainRelativeLayout)
        private RelativeLayout mainRelativeLayout;

        @ViewInject(R.id.normalTextView)
        private AppCompatTextView normalTextView;

        @ViewInject(R.id.pressTextView)
        private AppCompatTextView pressTextView;

        @ViewInject(R.id.dotImageView)
        private AppCompatImageView dotImageView;

        @ViewInject(R.id.lineView)
        private View lineView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ShopClassBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
