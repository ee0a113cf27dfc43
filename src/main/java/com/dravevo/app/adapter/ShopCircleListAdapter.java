/*
 * Binds circle categories to rows from item_list_shop_cirlce, each showing the category image and
 * name. On every bind the image height is recomputed from the app width so the image scales with
 * the screen. Taps on the row's main layout go to an optional listener along with the position and
 * bean. The list is held by reference, so outside changes need the adapter to be notified.
 */
package com.dravevo.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevo.app.R;
import com.dravevo.app.base.BaseApplication;
import com.dravevo.app.base.BaseImageLoader;
import com.dravevo.app.base.BaseViewHolder;
import com.dravevo.app.bean.ShopCircleBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 店铺圈列表的适配器
 *
 */

public class ShopCircleListAdapter extends RecyclerView.Adapter<ShopCircleListAdapter.ViewHolder> {

    /**
     * 列表数据集合
     */
    private final ArrayList<ShopCircleBean.ClassListBean> arrayList;

    /**
     * 列表数据点击监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Uses the caller's list as is; taps do nothing until a listener is set.
     */
    public ShopCircleListAdapter(ArrayList<ShopCircleBean.ClassListBean> arrayList) {
        this.arrayList = arrayList;
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ShopCircleBean.ClassListBean itemBean = arrayList.get(position);
        BaseImageLoader.get().display(itemBean.getCircleImg(), holder.mainImageView);
        holder.mainTextView.setText(itemBean.getCircleName());
        // The params are non-null here because the view was inflated with the RecyclerView as
        // parent.
        ViewGroup.LayoutParams layoutParams = holder.mainImageView.getLayoutParams();
        // Height is a quarter-style split: half the app width minus dipToPx(16), halved again with
        // integer division. For a width of 1080 and dipToPx(16) returning 48 it gives (540 - 48) /
        // 2 = 246.
        layoutParams.height = (BaseApplication.get().getWidth() / 2 - BaseApplication.get().dipToPx(16)) / 2;
        holder.mainImageView.setLayoutParams(layoutParams);
        // The bind-time position and bean are captured, and a missing listener makes the tap a
        // no-op.
        holder.mainLinearLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position, itemBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_shop_cirlce, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the listener for every row, including rows already bound, since the lambda reads
     * the field on each tap.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder {

        @ViewInject(R.id.mainLinearLayout)
        private LinearLayoutCompat mainLinearLayout;

        @ViewInject(R.id.mainImageView)
        private AppCompatImageView mainImageView;

        @ViewInject(R.id.mainTextView)
        private AppCompatTextView mainTextView;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, ShopCircleBean.ClassListBean itemBean);
    }
}
